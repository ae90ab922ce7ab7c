package pl.elnobex.mkonferencja.manager.log;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Row of the Session table of LogDatabase: one app session, from start to end in seconds.
 * ended and sent are stored as 1 or 0.
 */
@Entity(tableName = "Session")
public final class LogSession {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int start;
    public int end;
    public String conferenceGroup;
    public String conference;
    public String deviceCode;
    public String systemVersion;
    public String appVersion;
    public int deviceType;
    public boolean ended;
    public boolean sent;
}
