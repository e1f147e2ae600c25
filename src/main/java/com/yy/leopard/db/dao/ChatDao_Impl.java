/*
 * Implements ChatDao on a Room database for rows of table_chat. The constructor builds three
 * statement adapters once, for insert, delete and update; each turns a Chat into bound SQL
 * parameters. Two read methods map cursor columns back into Chat objects. Every write method runs
 * inside its own transaction on the shared RoomDatabase. Every read acquires a pooled query, reads
 * it through a cursor, and closes and releases both in a finally block. The adapters bind
 * parameters by position, so the column order in each SQL string and the bind indexes in its bind
 * method must stay in step.
 */
package com.yy.leopard.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.leopard.entities.Chat;

import java.util.ArrayList;
import java.util.List;

/**
 * All state is final and set in the constructor, so the adapters are built once and reused by
 * every call on this instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl implements ChatDao {
    // Shared database: writes begin and end transactions on it, reads query it, and each adapter
    // below is built against this same instance.
    private final RoomDatabase db;

    // Prepares the INSERT OR REPLACE statement used by insert and binds one Chat per row.
    private final EntityInsertionAdapter<Chat> insertionAdapter;

    // Deletes by _id only, so every other field of the Chat passed in is ignored.
    private final EntityDeletionOrUpdateAdapter<Chat> deletionAdapter;

    // Rewrites all fourteen columns of the row whose _id matches the Chat's _id.
    private final EntityDeletionOrUpdateAdapter<Chat> updateAdapter;

    // Each adapter supplies its SQL through createQuery and fills the parameters through bind, one
    // Chat at a time.
    public ChatDao_Impl(RoomDatabase _db) {
        this.db = _db;
        this.insertionAdapter = new EntityInsertionAdapter<Chat>(_db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends NULL instead of an _id of 0, so a new Chat whose _id is still
                // 0 is not stored under key 0. A nonzero _id that already exists has its whole row
                // replaced because of OR REPLACE.
                return "INSERT OR REPLACE INTO `table_chat` (`_id`,`from`,`icon`,`nickname`,`toUser`,`type`,`targetId`,`msg`,`regTime`,`cTime`,`sex`,`msgId`,`pic`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                // Parameter k binds the k-th listed column (1 is _id, 10 is cTime, 11 is sex), so
                // moving a column in the SQL needs the same move here.
                stmt.bindLong(1, value.get_id());
                // bindString rejects null, so a null string goes through bindNull instead; every
                // string field below repeats this check.
                if (value.getFrom() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFrom());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNickname());
                }
                if (value.getToUser() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getToUser());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                if (value.getTargetId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTargetId());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsg());
                }
                if (value.getRegTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRegTime());
                }
                // cTime and sex are bound with bindLong and get no null check.
                stmt.bindLong(10, value.getCTime());
                stmt.bindLong(11, value.getSex());
                if (value.getMsgId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMsgId());
                }
                if (value.getPic() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPic());
                }
                if (value.getExt() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getExt());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Chat>(_db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `table_chat` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                // The only parameter is _id, matching the single placeholder in the DELETE
                // statement.
                stmt.bindLong(1, value.get_id());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Chat>(_db) {
            @Override
            public String createQuery() {
                // With UPDATE OR REPLACE, if the new values break a uniqueness constraint, SQLite
                // deletes the conflicting row and completes the update instead of failing.
                return "UPDATE OR REPLACE `table_chat` SET `_id` = ?,`from` = ?,`icon` = ?,`nickname` = ?,`toUser` = ?,`type` = ?,`targetId` = ?,`msg` = ?,`regTime` = ?,`cTime` = ?,`sex` = ?,`msgId` = ?,`pic` = ?,`ext` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chat value) {
                stmt.bindLong(1, value.get_id());
                if (value.getFrom() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFrom());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIcon());
                }
                if (value.getNickname() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNickname());
                }
                if (value.getToUser() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getToUser());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                if (value.getTargetId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTargetId());
                }
                if (value.getMsg() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getMsg());
                }
                if (value.getRegTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getRegTime());
                }
                stmt.bindLong(10, value.getCTime());
                stmt.bindLong(11, value.getSex());
                if (value.getMsgId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getMsgId());
                }
                if (value.getPic() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPic());
                }
                if (value.getExt() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getExt());
                }
                // Parameter 15 binds _id again for the WHERE clause, so the row is found by the
                // Chat's own _id and its key is written back unchanged in parameter 1.
                stmt.bindLong(15, value.get_id());
            }
        };
    }

    @Override
    public long[] insert(final Chat... chat) {
        // Room throws here if this thread holds a suspended coroutine transaction, before any
        // statement runs.
        this.db.assertNotSuspendingTransaction();
        // All chats go into one transaction: if any row throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row from this call.
        this.db.beginTransaction();
        try {
            // Returns one row id per input Chat in argument order; an empty argument array gives
            // an empty array.
            long[] _result = this.insertionAdapter.insertAndReturnIdsArray(chat);
            this.db.setTransactionSuccessful();
            return _result;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int delete(final Chat... chat) {
        this.db.assertNotSuspendingTransaction();
        int _total = 0;
        this.db.beginTransaction();
        try {
            // handleMultiple adds up the affected rows, so a Chat with no matching _id adds 0. For
            // example, deleting three chats of which one is absent returns 2.
            _total += this.deletionAdapter.handleMultiple(chat);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public int update(final Chat... chat) {
        this.db.assertNotSuspendingTransaction();
        int _total = 0;
        this.db.beginTransaction();
        try {
            // Counts the same way as delete: the result is the number of rows whose _id matched a
            // passed Chat.
            _total += this.updateAdapter.handleMultiple(chat);
            this.db.setTransactionSuccessful();
            return _total;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public Chat findByMsgId(String msgId) {
        // TABLE_CHAT matches table_chat because SQLite table names are case-insensitive.
        final String _sql = "SELECT * FROM TABLE_CHAT WHERE msgId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null msgId binds NULL, and msgId = NULL is never true in SQL, so the call then returns
        // null.
        if (msgId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, msgId);
        }
        this.db.assertNotSuspendingTransaction();
        // Queries without copying the cursor and without a cancellation signal, so the cursor must
        // be closed here.
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            // Columns are looked up by name because the query uses SELECT *; a missing column
            // throws instead of filling the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cTime");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            final Chat _result;
            // Only the first row is mapped: if several rows share the msgId the rest are ignored,
            // and no row gives null.
            if (_cursor.moveToFirst()) {
                _result = new Chat();
                _result.set_id(_cursor.getInt(_cursorIndexOfId));
                _result.setFrom(_cursor.getString(_cursorIndexOfFrom));
                _result.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _result.setNickname(_cursor.getString(_cursorIndexOfNickname));
                _result.setToUser(_cursor.getString(_cursorIndexOfToUser));
                _result.setType(_cursor.getString(_cursorIndexOfType));
                _result.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                _result.setMsg(_cursor.getString(_cursorIndexOfMsg));
                _result.setRegTime(_cursor.getString(_cursorIndexOfRegTime));
                _result.setCTime(_cursor.getLong(_cursorIndexOfCTime));
                _result.setSex(_cursor.getInt(_cursorIndexOfSex));
                _result.setMsgId(_cursor.getString(_cursorIndexOfMsgId));
                _result.setPic(_cursor.getString(_cursorIndexOfPic));
                _result.setExt(_cursor.getString(_cursorIndexOfExt));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement returned to Room's query pool even when
            // mapping throws, so the statement must not be touched after release.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Chat> getAllChat() {
        // There is no ORDER BY, so the list follows whatever order SQLite returns.
        final String _sql = "SELECT * FROM TABLE_CHAT";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from");
            final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
            final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
            final int _cursorIndexOfToUser = CursorUtil.getColumnIndexOrThrow(_cursor, "toUser");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
            final int _cursorIndexOfRegTime = CursorUtil.getColumnIndexOrThrow(_cursor, "regTime");
            final int _cursorIndexOfCTime = CursorUtil.getColumnIndexOrThrow(_cursor, "cTime");
            final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
            final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
            final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "pic");
            final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
            // The list is presized to the row count; an empty table yields an empty list, never
            // null.
            final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Chat _item;
                _item = new Chat();
                _item.set_id(_cursor.getInt(_cursorIndexOfId));
                _item.setFrom(_cursor.getString(_cursorIndexOfFrom));
                _item.setIcon(_cursor.getString(_cursorIndexOfIcon));
                _item.setNickname(_cursor.getString(_cursorIndexOfNickname));
                _item.setToUser(_cursor.getString(_cursorIndexOfToUser));
                _item.setType(_cursor.getString(_cursorIndexOfType));
                _item.setTargetId(_cursor.getString(_cursorIndexOfTargetId));
                _item.setMsg(_cursor.getString(_cursorIndexOfMsg));
                _item.setRegTime(_cursor.getString(_cursorIndexOfRegTime));
                _item.setCTime(_cursor.getLong(_cursorIndexOfCTime));
                _item.setSex(_cursor.getInt(_cursorIndexOfSex));
                _item.setMsgId(_cursor.getString(_cursorIndexOfMsgId));
                _item.setPic(_cursor.getString(_cursorIndexOfPic));
                _item.setExt(_cursor.getString(_cursorIndexOfExt));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup as findByMsgId, run whether the loop finishes or throws.
            _cursor.close();
            _statement.release();
        }
    }
}
