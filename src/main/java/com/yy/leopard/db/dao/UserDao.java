/*
 * Room DAO over the users table: inserts replace rows by userId, deletes return the number of rows
 * removed, and queries list all users or find the current one.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.User;

import java.util.List;

@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(User... users);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(User... users);

    @Delete
    int delete(User user);

    @Query("DELETE FROM table_user WHERE userId = :userId")
    int deleteByUserId(long userId);

    @Query("SELECT * FROM table_user")
    List<User> getAllUser();

    /**
     * Room stores current as 1 or 0; LIMIT 1 yields one row when several are marked and null when
     * none is.
     */
    @Query("SELECT * FROM table_user WHERE current = 1 LIMIT 1")
    User getCurrentUser();
}
