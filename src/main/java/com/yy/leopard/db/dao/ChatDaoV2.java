/*
 * Room DAO for TABLE_CHAT_V2 with the same operations on ChatV2 rows, except that insert uses
 * ROLLBACK. A conflicting row is kept and the insert fails with a constraint error, and
 * findByMsgId yields null when no row matches.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.ChatV2;

import java.util.List;

@Dao
public interface ChatDaoV2 {

    @Insert(onConflict = OnConflictStrategy.ROLLBACK)
    long[] insert(ChatV2... chat);
    
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(ChatV2... chat);
    
    @Delete
    int delete(ChatV2... chat);
    
    @Query("SELECT * FROM TABLE_CHAT_V2")
    List<ChatV2> getAllChat();
    
    @Query("SELECT * FROM TABLE_CHAT_V2 WHERE msgId = :msgId") 
    ChatV2 findByMsgId(String msgId);
    
}
