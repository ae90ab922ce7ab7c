package app.chat

/**
 * Process-wide chat state, made once when the application starts (MKApp.statsHolder).
 */
class ChatStore
