package pl.elnobex.mkonferencja.manager.log;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the Event table of LogDatabase: one logged action of a session. createdAt is in
 * seconds; module, eventType, eventDetail and eventId are the logAction parameters in order.
 */
@Entity(tableName = "Event")
public final class EventEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int sessionId;
    public int createdAt;
    public int module;
    public int eventType;
    public int eventDetail;
    public int eventId;
    public String conferenceGroup;
    public String conference;
    public String deviceCode;
    public String systemVersion;
    public String appVersion;
    public int deviceType;
}
