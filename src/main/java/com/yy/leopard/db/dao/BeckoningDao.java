/*
 * Declares the Room queries on table_beckoning_user, scoped by currentUserId: batch upsert and
 * update, lookup or delete of the rows for one (userId, currentUserId) pair, and a listing of all
 * of one current user's rows, newest createTime first.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.BeckoningUser;

import java.util.List;

@Dao
public interface BeckoningDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(BeckoningUser... beckoningUsers);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(BeckoningUser... beckoningUsers);

    /**
     * Room matches :userId and :currentUserId by name, so the parameters can be declared
     * currentUserId first.
     */
    @Query("SELECT * FROM table_beckoning_user WHERE  userId = :userId AND currentUserId = :currentUserId")
    List<BeckoningUser> findByUserIdAndCurrentUserId(long currentUserId, long userId);

    @Query("DELETE FROM table_beckoning_user WHERE userId = :userId AND currentUserId = :currentUserId")
    int deleteByUserIdAndCurrentUserId(long currentUserId, long userId);

    @Query("SELECT * FROM table_beckoning_user WHERE  currentUserId = :currentUserId ORDER BY createTime DESC")
    List<BeckoningUser> findAllByCurrentUserId(long currentUserId);
}
