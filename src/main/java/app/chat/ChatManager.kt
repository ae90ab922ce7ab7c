package app.chat

/** The chat rooms' screens name the chat repository ChatManager. */
typealias ChatManager = ChatRepository
