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
    public String status;
    public String chatRoomTopic;
    public String token;
    public boolean read;
    public String avatar;
}
