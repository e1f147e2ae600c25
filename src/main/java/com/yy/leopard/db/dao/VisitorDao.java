/*
 * Room DAO for visitors keyed by visiting user and signed-in user: it writes rows and counts or
 * lists them by accessTime, with some queries limited to one signed-in user and others reading the
 * whole table.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.Visitor;

import java.util.List;

@Dao
public interface VisitorDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(Visitor... visitors);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Visitor... visitors);

    @Query("SELECT COUNT(*) FROM table_visitor")
    int getCount();

    /**
     * Both bounds are strict, so a row whose accessTime equals time is counted neither here nor by
     * getCountAfter.
     */
    @Query("SELECT COUNT(*) FROM table_visitor WHERE accessTime < :time")
    int getCountBefore(long time);

    @Query("SELECT * FROM table_visitor WHERE accessTime > :time AND currentUserId = :currentUserId ORDER BY accessTime DESC")
    List<Visitor> getVisitorsAfter(long time, long currentUserId);

    @Query("SELECT COUNT(*) FROM table_visitor WHERE accessTime > :time AND currentUserId = :currentUserId")
    int getCountAfter(long time, long currentUserId);

    /**
     * Newest first, at most itemCount rows, taken from all signed-in users.
     */
    @Query("SELECT * FROM table_visitor ORDER BY accessTime DESC LIMIT :itemCount")
    List<Visitor> getVisitors(int itemCount);

    @Query("SELECT * FROM table_visitor WHERE userId = :userId AND currentUserId = :currentUserId")
    Visitor getVisitor(long userId, long currentUserId);
}
