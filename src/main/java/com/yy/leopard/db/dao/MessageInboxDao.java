/*
 * Room DAO for the per-user message inbox table: insert and update replace conflicting rows, and
 * two queries read one inbox or all of a user's inboxes.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.business.friends.MessageInboxBean;

import java.util.List;

@Dao
public interface MessageInboxDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(MessageInboxBean... inboxes);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(MessageInboxBean... inboxes);

    @Query("SELECT * FROM table_message_inbox WHERE userId = :userId AND otherId = :otherId")
    MessageInboxBean getMsgInbox(String userId, String otherId);

    /**
     * Newest lastTime comes first; the list is empty when the user has no inboxes.
     */
    @Query("SELECT * FROM table_message_inbox WHERE userId = :userId ORDER BY lastTime DESC")
    List<MessageInboxBean> getMsgInboxList(String userId);
}
