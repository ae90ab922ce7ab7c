package app.chat;

import java.io.Serializable;

/**
 * Chat message, a row of the ChatMessage table. createdAt is in seconds.
 */
public final class ChatMessage implements Serializable {
    public int id;
    public String message;
    public int roomId;
    public int createdBy;
    public int createdAt;
    public String photo;
    public String status;
    public String chatRoomTopic;
    public String token;

    public int getTimestamp() {
        return createdAt;
    }

    public void setTimestamp(int timestamp) {
        createdAt = timestamp;
    }

    /** The event-stream topic of the message's room and the token that subscribes to it. */
    public String getTopic() {
        return chatRoomTopic;
    }

    public String getSubscribeToken() {
        return token;
    }

    /** The sender's user id, the same value as createdBy. */
    public int getUserId() {
        return createdBy;
    }
}
