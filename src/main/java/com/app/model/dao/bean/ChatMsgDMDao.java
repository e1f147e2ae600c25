/*
 * Maps ChatMsgDM onto a table that has one column for each field that queries filter or sort on,
 * plus a JSON column with the whole entity. bindValues writes those columns and the JSON.
 * readEntity first rebuilds the message from the JSON and then overwrites its column fields from
 * the cursor, so the columns win where both hold a value. The row key is the local autoincrement
 * _id, copied into localId after each insert.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.app.model.dao.DaoSession;

/**
 * greenDAO table of chat messages: the columns queries look at, plus the whole message as JSON.
 */
public class ChatMsgDMDao extends AbstractDao<ChatMsgDM, Long> {

    public static final String TABLENAME = "CHAT_MSG_DM";

    /**
     * Each ordinal matches the column's place in createTable, its bind index minus one in
     * bindValues and its cursor offset in readEntity; all of these must change together.
     */
    public static class Properties {
        public static final Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public static final Property Id = new Property(1, String.class, "id", false, "ID");
        public static final Property GroupId = new Property(2, int.class, "groupId", false, "GROUP_ID");
        public static final Property Created_at = new Property(3, long.class, "created_at", false, "CREATED_AT");
        public static final Property Type = new Property(4, int.class, "type", false, "TYPE");
        public static final Property Status = new Property(5, int.class, "status", false, "STATUS");
        public static final Property Read_status = new Property(6, int.class, "read_status", false, "READ_STATUS");
        public static final Property Sender_id = new Property(7, int.class, "sender_id", false, "SENDER_ID");
        /**
         * The entity has no json field; bindValues fills this column from toJson.
         */
        public static final Property Json = new Property(8, String.class, "json", false, "JSON");
    }

    public ChatMsgDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"ID\" TEXT,"
                + "\"GROUP_ID\" INTEGER NOT NULL,"
                + "\"CREATED_AT\" INTEGER NOT NULL,"
                + "\"TYPE\" INTEGER NOT NULL,"
                + "\"STATUS\" INTEGER NOT NULL,"
                + "\"READ_STATUS\" INTEGER NOT NULL,"
                + "\"SENDER_ID\" INTEGER NOT NULL,"
                + "\"JSON\" TEXT);");
        // The (GROUP_ID, CREATED_AT) index serves ChatMsgDM's per-conversation queries, which
        // filter by group and sort by time.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CHAT_MSG_DM_GROUP ON \"" + TABLENAME
                + "\" (\"GROUP_ID\",\"CREATED_AT\");");
    }

    static String toJson(Object entity) {
        // IgnoreErrorGetter skips a getter that throws, such as a payload getter on bad content.
        // IgnoreNonFieldGetter skips getters with no field behind them, so derived values like
        // isText or getTextContent stay out of the JSON.
        return JSON.toJSONString(entity, SerializerFeature.IgnoreErrorGetter, SerializerFeature.IgnoreNonFieldGetter);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ChatMsgDM entity) {
        // The statement is reused, so old bindings are cleared first; a null localId leaves _id
        // NULL, and SQLite then assigns the next autoincrement key.
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) stmt.bindLong(1, localId);
        if (entity.getId() != null) stmt.bindString(2, entity.getId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getCreated_at());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getRead_status());
        stmt.bindLong(8, entity.getSender_id());
        // The JSON holds the whole entity, including the fields also stored in their own columns.
        stmt.bindString(9, toJson(entity));
    }

    /**
     * Same bindings as the DatabaseStatement version; keep the two alike.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMsgDM entity) {
        stmt.clearBindings();
        Long localId = entity.getLocalId();
        if (localId != null) stmt.bindLong(1, localId);
        if (entity.getId() != null) stmt.bindString(2, entity.getId());
        stmt.bindLong(3, entity.getGroupId());
        stmt.bindLong(4, entity.getCreated_at());
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getRead_status());
        stmt.bindLong(8, entity.getSender_id());
        stmt.bindString(9, toJson(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatMsgDM readEntity(Cursor cursor, int offset) {
        String json = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        // SupportNonPublicField lets fastjson fill private fields that lack setters; a NULL JSON
        // column gives an empty message instead.
        ChatMsgDM entity = json == null ? null : JSON.parseObject(json, ChatMsgDM.class, Feature.SupportNonPublicField);
        if (entity == null) entity = new ChatMsgDM();
        // Runs after the JSON parse, so the column values replace what the JSON held.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMsgDM entity, int offset) {
        entity.setLocalId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroupId(cursor.getInt(offset + 2));
        entity.setCreated_at(cursor.getLong(offset + 3));
        // setType writes content_type only when the JSON left it empty, so a stored content_type
        // is kept while type comes from the column.
        entity.setType(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setRead_status(cursor.getInt(offset + 6));
        entity.setSender_id(cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(ChatMsgDM entity, long rowId) {
        // Copying the row id into localId makes later update() calls update the row instead of
        // inserting a new one.
        entity.setLocalId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMsgDM entity) {
        return entity != null ? entity.getLocalId() : null;
    }

    @Override
    public boolean hasKey(ChatMsgDM entity) {
        return entity.getLocalId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
