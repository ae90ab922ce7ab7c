/*
 * Implements EventDao against the Room Event table with explicit SQL. getAll maps each cursor row
 * onto a new EventEntity by column position. insert and delete each run a whole batch inside one
 * transaction through their nested statement adapters. The adapters hold the SQL text and bind
 * entity fields to positional parameters, so the column order in the select, the insert statement,
 * the binder and the cursor mapping must stay aligned.
 */
package pl.elnobex.mkonferencja.manager.log;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class EventDaoImpl implements EventDao {
    /**
     * Shared with both adapters; every DAO method checks and opens transactions on it.
     */
    public final RoomDatabase __db;
    public final EventInsertAdapter __insertionAdapterOfEventEntity;
    public final EventDeleteAdapter __deleteAdapterOfEventEntity;

    public EventDaoImpl(RoomDatabase baseDatabase) {
        this.__db = baseDatabase;
        this.__insertionAdapterOfEventEntity = new EventInsertAdapter(baseDatabase);
        this.__deleteAdapterOfEventEntity = new EventDeleteAdapter(baseDatabase);
    }

    @Override
    public final List<EventEntity> getAll() {
        // The second argument is the bind parameter count, zero here. Columns are listed
        // explicitly, so cursor indices 0 to 12 below follow this order: 0 is id and 12 is
        // deviceType.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT `Event`.`id` AS `id`, `Event`.`sessionId` AS `sessionId`, `Event`.`createdAt` AS `createdAt`, `Event`.`module` AS `module`, `Event`.`eventType` AS `eventType`, `Event`.`eventDetail` AS `eventDetail`, `Event`.`eventId` AS `eventId`, `Event`.`conferenceGroup` AS `conferenceGroup`, `Event`.`conference` AS `conference`, `Event`.`deviceCode` AS `deviceCode`, `Event`.`systemVersion` AS `systemVersion`, `Event`.`appVersion` AS `appVersion`, `Event`.`deviceType` AS `deviceType` FROM Event", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor query = this.__db.query(acquire);
        ArrayList<EventEntity> arrayList;
        try {
            // getCount sizes the list up front; an empty table gives an empty list, not null.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                EventEntity eventEntity = new EventEntity();
                // Integer columns are NOT NULL in the schema and are read without isNull checks.
                // The five text columns may be NULL and map to null fields.
                eventEntity.id = query.getInt(0);
                eventEntity.sessionId = query.getInt(1);
                eventEntity.createdAt = query.getInt(2);
                eventEntity.module = query.getInt(3);
                eventEntity.eventType = query.getInt(4);
                eventEntity.eventDetail = query.getInt(5);
                eventEntity.eventId = query.getInt(6);
                eventEntity.conferenceGroup = query.isNull(7) ? null : query.getString(7);
                eventEntity.conference = query.isNull(8) ? null : query.getString(8);
                eventEntity.deviceCode = query.isNull(9) ? null : query.getString(9);
                eventEntity.systemVersion = query.isNull(10) ? null : query.getString(10);
                eventEntity.appVersion = query.isNull(11) ? null : query.getString(11);
                eventEntity.deviceType = query.getInt(12);
                arrayList.add(eventEntity);
            }
        } finally {
            // The cursor is closed and the query released even if mapping a row throws. acquire
            // must not be used after release.
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    @Override
    public final void insert(EventEntity... eventEntityArr) {
        // Throws if the caller is inside a suspending Room transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfEventEntity.insert(eventEntityArr);
            // Reached only if every row was inserted. If one row fails, this is skipped and
            // endTransaction rolls back the whole batch, so no partial insert remains.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void delete(EventEntity... eventEntityArr) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entity is bound and executed in turn. Only its id matters, so an entity whose
            // id matches no row deletes nothing; the batch commits or rolls back as one.
            this.__deleteAdapterOfEventEntity.handleMultiple(eventEntityArr);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Deletes by primary key alone; all other fields of the entity are ignored.
     */
    public static final class EventDeleteAdapter extends EntityDeletionOrUpdateAdapter<EventEntity> {
        public EventDeleteAdapter(RoomDatabase baseDatabase) {
            super(baseDatabase);
        }

        @Override
        public final String createQuery() {
            return "DELETE FROM `Event` WHERE `id` = ?";
        }

        @Override
        public final void bind(SupportSQLiteStatement supportStatement, EventEntity entity) {
            supportStatement.bindLong(1, ((EventEntity) entity).id);
        }
    }

    public static final class EventInsertAdapter extends EntityInsertionAdapter<EventEntity> {
        public EventInsertAdapter(RoomDatabase baseDatabase) {
            super(baseDatabase);
        }

        @Override
        public final String createQuery() {
            // INSERT OR ABORT makes a duplicate id fail the statement. nullif(?, 0) turns id 0
            // into NULL, so AUTOINCREMENT assigns a fresh key: an entity with id 0 gets a new row
            // id, while one with id 7 is stored as 7.
            return "INSERT OR ABORT INTO `Event` (`id`,`sessionId`,`createdAt`,`module`,`eventType`,`eventDetail`,`eventId`,`conferenceGroup`,`conference`,`deviceCode`,`systemVersion`,`appVersion`,`deviceType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        }

        @Override
        public final void bind(SupportSQLiteStatement supportStatement, EventEntity entity) {
            // Parameters 1 to 13 follow the column list in createQuery. Absent strings are bound
            // with bindNull rather than bindString.
            EventEntity eventEntity = (EventEntity) entity;
            supportStatement.bindLong(1, eventEntity.id);
            supportStatement.bindLong(2, eventEntity.sessionId);
            supportStatement.bindLong(3, eventEntity.createdAt);
            supportStatement.bindLong(4, eventEntity.module);
            supportStatement.bindLong(5, eventEntity.eventType);
            supportStatement.bindLong(6, eventEntity.eventDetail);
            supportStatement.bindLong(7, eventEntity.eventId);
            String str = eventEntity.conferenceGroup;
            if (str == null) {
                supportStatement.bindNull(8);
            } else {
                supportStatement.bindString(8, str);
            }
            String str2 = eventEntity.conference;
            if (str2 == null) {
                supportStatement.bindNull(9);
            } else {
                supportStatement.bindString(9, str2);
            }
            String str3 = eventEntity.deviceCode;
            if (str3 == null) {
                supportStatement.bindNull(10);
            } else {
                supportStatement.bindString(10, str3);
            }
            String str4 = eventEntity.systemVersion;
            if (str4 == null) {
                supportStatement.bindNull(11);
            } else {
                supportStatement.bindString(11, str4);
            }
            String str5 = eventEntity.appVersion;
            if (str5 == null) {
                supportStatement.bindNull(12);
            } else {
                supportStatement.bindString(12, str5);
            }
            supportStatement.bindLong(13, eventEntity.deviceType);
        }
    }
}
