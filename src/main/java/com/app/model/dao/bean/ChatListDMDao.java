/*
 * Maps ChatListDM to the CHAT_LIST_DM table for greenDAO. Six columns hold the values the list is
 * queried and sorted by, and the JSON column holds the whole row as ChatMsgDMDao.toJson renders
 * it. Reading parses the JSON into an entity first, then overwrites the column-backed fields from
 * their columns. Writing binds the columns in Properties order. The key is the auto-increment _id,
 * which is copied into localId after an insert.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.app.model.dao.DaoSession;

/**
 * greenDAO table of conversations: the columns the list sorts and finds by, plus the row as JSON.
 */
public class ChatListDMDao extends AbstractDao<ChatListDM, Long> {

    public static final String TABLENAME = "CHAT_LIST_DM";

    public static class Properties {
        /**
         * Ordinals 0 to 6 are the column positions that bindValues (ordinal plus one) and
         * readEntity (offset plus ordinal) rely on; keep all three in step when adding a column.
         */
        public static final Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public static final Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public static final Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public static final Property UpdatedAt = new Property(3, long.class, "updatedAt", false, "UPDATED_AT");
        public static final Property UnReadCount = new Property(4, int.class, "unReadCount", false, "UN_READ_COUNT");
        /**
         * Backed by status: stored as 1 when status is 1, otherwise as 0.
         */
        public static final Property ToTop = new Property(5, boolean.class, "toTop", false, "TO_TOP");
        public static final Property Json = new Property(6, String.class, "json", false, "JSON");
    }

    public ChatListDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"USER_ID\" INTEGER NOT NULL,"
                + "\"GROUP_ID\" INTEGER NOT NULL,"
                + "\"UPDATED_AT\" INTEGER NOT NULL,"
                + "\"UN_READ_COUNT\" INTEGER NOT NULL,"
                + "\"TO_TOP\" INTEGER NOT NULL,"
                + "\"JSON\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChatListDM entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        // With a null localId, slot 1 stays unbound after clearBindings, so SQLite assigns the
        // next _id on insert.
        if (localId != null) stmt.bindLong(1, localId);
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getUnReadCount());
        stmt.bindLong(6, entity.isTop() ? 1L : 0L);
        stmt.bindString(7, ChatMsgDMDao.toJson(entity));
    }

    /**
     * Same binding as the overload above, for the platform statement type; the two must stay
     * identical.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatListDM entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) stmt.bindLong(1, localId);
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getUpdatedAt());
        stmt.bindLong(5, entity.getUnReadCount());
        stmt.bindLong(6, entity.isTop() ? 1L : 0L);
        stmt.bindString(7, ChatMsgDMDao.toJson(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatListDM readEntity(Cursor cursor, int offset) {
        String json = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // SupportNonPublicField lets fastjson fill the private fields; a NULL JSON column, or a
        // parse that gives null, falls back to an empty entity.
        ChatListDM entity = json == null ? null : JSON.parseObject(json, ChatListDM.class, Feature.SupportNonPublicField);
        if (entity == null) entity = new ChatListDM();
        // The column values overwrite whatever the JSON held, so these six fields always come from
        // their own columns.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatListDM entity, int offset) {
        entity.setLocalId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setUpdatedAt(cursor.getLong(offset + 3));
        entity.setUnReadCount(cursor.getInt(offset + 4));
        // Status reads back only as 0 or 1: a status of 2 was stored as TO_TOP 0 and comes back as
        // 0.
        entity.setStatus(cursor.getShort(offset + 5) != 0 ? 1 : 0);
    }

    @Override
    protected Long updateKeyAfterInsert(ChatListDM entity, long rowId) {
        // Setting localId here makes the entity's later update() call dao().update instead of
        // inserting the row again.
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatListDM entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(ChatListDM entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
