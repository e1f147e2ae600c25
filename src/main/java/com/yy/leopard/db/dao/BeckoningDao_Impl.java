/*
 * Implements BeckoningDao on a RoomDatabase, keeping one prepared adapter or statement per write
 * and building each read query per call. Writes run in a transaction that is marked successful
 * only after the statement finishes, so an exception ends it without committing. Reads bind their
 * arguments into a pooled query, run it and copy each cursor row into a new BeckoningUser field by
 * field. Every pooled statement or opened cursor is released or closed in a finally block, so
 * later calls can reuse it.
 */
package com.yy.leopard.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.yy.leopard.entities.BeckoningUser;

import java.util.ArrayList;
import java.util.List;

public final class BeckoningDao_Impl implements BeckoningDao {
  /**
   * Every operation runs against this database, and each write opens its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BeckoningUser> __insertionAdapterOfBeckoningUser;

  private final EntityDeletionOrUpdateAdapter<BeckoningUser> __updateAdapterOfBeckoningUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserIdAndCurrentUserId;

  public BeckoningDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Turns each BeckoningUser into one INSERT OR REPLACE, binding its eight fields in the column
    // order of the SQL below.
    this.__insertionAdapterOfBeckoningUser = new EntityInsertionAdapter<BeckoningUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that collides on a unique key and writes this one in its
        // place, so insert acts as an upsert and does not fail on duplicates.
        return "INSERT OR REPLACE INTO `table_beckoning_user` (`userId`,`currentUserId`,`nickName`,`userIcon`,`sex`,`age`,`isLove`,`createTime`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeckoningUser value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getCurrentUserId());
        // The two String fields go through bindNull when they are null, since bindString cannot
        // take one, while the numeric fields are bound with bindLong directly.
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getUserIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserIcon());
        }
        stmt.bindLong(5, value.getSex());
        stmt.bindLong(6, value.getAge());
        stmt.bindLong(7, value.getIsLove());
        stmt.bindLong(8, value.getCreateTime());
      }
    };
    // Builds an UPDATE for each entity that finds the stored row by its userId and currentUserId,
    // so those two values are bound twice: once in SET and again in WHERE.
    this.__updateAdapterOfBeckoningUser = new EntityDeletionOrUpdateAdapter<BeckoningUser>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `table_beckoning_user` SET `userId` = ?,`currentUserId` = ?,`nickName` = ?,`userIcon` = ?,`sex` = ?,`age` = ?,`isLove` = ?,`createTime` = ? WHERE `userId` = ? AND `currentUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BeckoningUser value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getCurrentUserId());
        if (value.getNickName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickName());
        }
        if (value.getUserIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserIcon());
        }
        stmt.bindLong(5, value.getSex());
        stmt.bindLong(6, value.getAge());
        stmt.bindLong(7, value.getIsLove());
        stmt.bindLong(8, value.getCreateTime());
        // Placeholders 9 and 10 feed the WHERE clause; they carry the same values as 1 and 2, so
        // the key columns are rewritten to themselves and only the other six columns change.
        stmt.bindLong(9, value.getUserId());
        stmt.bindLong(10, value.getCurrentUserId());
      }
    };
    // One compiled DELETE is shared across calls: acquire hands the statement out and release
    // returns it for reuse.
    this.__preparedStmtOfDeleteByUserIdAndCurrentUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM table_beckoning_user WHERE userId = ? AND currentUserId = ?";
        return _query;
      }
    };
  }

  @Override
  public long[] insert(final BeckoningUser... beckoningUsers) {
    // Throws if the current thread is inside one of Room's suspending transactions, before any
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row ID per entity in argument order, with the whole batch in a single
      // transaction, so if one insert throws none of them are committed; an empty argument array
      // gives an empty result.
      final long[] _result = __insertionAdapterOfBeckoningUser.insertAndReturnIdsArray(beckoningUsers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BeckoningUser... beckoningUsers) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows changed by each entity's UPDATE, and an entity with no
      // stored row adds 0; for example, updating three users of which one is not stored returns 2.
      _total +=__updateAdapterOfBeckoningUser.handleMultiple(beckoningUsers);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByUserIdAndCurrentUserId(final long currentUserId, final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserIdAndCurrentUserId.acquire();
    int _argIndex = 1;
    // Bind positions follow the placeholder order in the SQL, userId first, not the parameter
    // order, which lists currentUserId first.
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, currentUserId);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 when the pair is not stored.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, whether the delete succeeded or threw, so the shared
      // statement is never left held.
      __preparedStmtOfDeleteByUserIdAndCurrentUserId.release(_stmt);
    }
  }

  @Override
  public List<BeckoningUser> findByUserIdAndCurrentUserId(final long currentUserId, final long userId) {
    final String _sql = "SELECT * FROM table_beckoning_user WHERE  userId = ? AND currentUserId = ?";
    // Takes a pooled query object sized for two arguments; it goes back to the pool only in the
    // finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, currentUserId);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor from being copied into memory and null passes no cancellation signal,
    // so the query runs on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop, and a missing column throws instead
      // of reading the wrong data.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "userIcon");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfIsLove = CursorUtil.getColumnIndexOrThrow(_cursor, "isLove");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // The list is presized to the row count; when nothing matches, the method returns an empty
      // list, not null.
      final List<BeckoningUser> _result = new ArrayList<BeckoningUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeckoningUser _item;
        _item = new BeckoningUser();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpCurrentUserId;
        _tmpCurrentUserId = _cursor.getLong(_cursorIndexOfCurrentUserId);
        _item.setCurrentUserId(_tmpCurrentUserId);
        final String _tmpNickName;
        // getString gives null for a NULL column, so a stored null nickName or userIcon comes back
        // as null.
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpUserIcon;
        _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
        _item.setUserIcon(_tmpUserIcon);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final int _tmpIsLove;
        _tmpIsLove = _cursor.getInt(_cursorIndexOfIsLove);
        _item.setIsLove(_tmpIsLove);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BeckoningUser> findAllByCurrentUserId(final long currentUserId) {
    // Follows the same read path as the pair lookup with a single argument, and the SQL sorts by
    // createTime descending: rows with createTime 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM table_beckoning_user WHERE  currentUserId = ? ORDER BY createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentUserId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfCurrentUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentUserId");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfUserIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "userIcon");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfIsLove = CursorUtil.getColumnIndexOrThrow(_cursor, "isLove");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      // Rows are appended in cursor order, which keeps the descending createTime sort.
      final List<BeckoningUser> _result = new ArrayList<BeckoningUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BeckoningUser _item;
        _item = new BeckoningUser();
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final long _tmpCurrentUserId;
        _tmpCurrentUserId = _cursor.getLong(_cursorIndexOfCurrentUserId);
        _item.setCurrentUserId(_tmpCurrentUserId);
        final String _tmpNickName;
        _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        _item.setNickName(_tmpNickName);
        final String _tmpUserIcon;
        _tmpUserIcon = _cursor.getString(_cursorIndexOfUserIcon);
        _item.setUserIcon(_tmpUserIcon);
        final int _tmpSex;
        _tmpSex = _cursor.getInt(_cursorIndexOfSex);
        _item.setSex(_tmpSex);
        final int _tmpAge;
        _tmpAge = _cursor.getInt(_cursorIndexOfAge);
        _item.setAge(_tmpAge);
        final int _tmpIsLove;
        _tmpIsLove = _cursor.getInt(_cursorIndexOfIsLove);
        _item.setIsLove(_tmpIsLove);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
