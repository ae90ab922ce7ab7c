package app.chat;

import java.io.Serializable;

/**
 * Chat room, a row of the ChatRoom table. type 0 is a direct chat, whose name and avatar are taken
 * from the other participant. lastMessageTs is in seconds; messageCount is the number of messages
 * not yet stored locally.
 */
public final class ChatRoom implements Serializable {
    public int id;
    public String name;
    public int type;
    public int position;
    public int messageCount;
    public int createdBy;
    public int interlocutor;
    public int lastMessageTs;
    /** "d" for a room the server removed; a room read from the local store is an open one, "1". */
    public String status = "1";
    public String chatRoomTopic;
    public String token;
    public boolean read;
    public String avatar;

    /** The name shown for the room (for a direct chat, the other participant's). */
    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        name = title;
    }

    public int getInterlocutorId() {
        return interlocutor;
    }

    /** The event-stream topic of the room and the token that subscribes to it. */
    public String getStreamId() {
        return chatRoomTopic;
    }

    public String getStreamToken() {
        return token;
    }

    /** A room the server has closed: it keeps its messages but shows no last-message date. */
    public boolean isArchived() {
        return "archived".equals(status);
    }

    /** 0 for a section header of the rooms list (negative id), 1 for a room. */
    public int getRoomType() {
        return id < 0 ? 0 : 1;
    }
}
