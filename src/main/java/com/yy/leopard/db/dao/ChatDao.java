/*
 * Room DAO for TABLE_CHAT that inserts, updates and deletes Chat rows in batches, lists every row
 * and fetches one row by msgId. Insert replaces a conflicting row instead of failing.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.Chat;

import java.util.List;

@Dao
public interface ChatDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(Chat... chat);
    
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(Chat... chat);
    
    @Delete
    int delete(Chat... chat);
    
    @Query("SELECT * FROM TABLE_CHAT")
    List<Chat> getAllChat();
    
    @Query("SELECT * FROM TABLE_CHAT WHERE msgId = :msgId") 
    Chat findByMsgId(String msgId);
    
}
