/*
 * Declares Room queries over TABLE_NOTICE for the notices addressed to one toUserId. Rows whose id
 * is '20004' are kept apart: the group queries and group updates exclude them, while
 * findSystemNotice, countUnreadSystemNotices and markSystemNoticeRead touch only them. `group` is
 * wrapped in backticks because GROUP is an SQL keyword.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.NoticeBean;

import java.util.List;

/**
 * markSystemNoticeRead takes isRead before toUserId, the reverse of markGroupNoticesRead, so
 * arguments must be passed in exactly that order. getFilteredGroupNotices differs from
 * getGroupNotices by also skipping sendId '3' and sorting oldest first.
 */
@Dao
public interface NoticeBeanDao {
    //获取某个分组下的所有通知
    @Query("SELECT * FROM TABLE_NOTICE WHERE toUserId = :toUserId AND id != '20004' AND `group` = :group ORDER BY sendTime DESC")
    List<NoticeBean> getGroupNotices(String toUserId, String group);

    //获取某个分组下的所有通知，按sendTime升序排列
    @Query("SELECT * FROM TABLE_NOTICE WHERE toUserId = :toUserId AND sendId != '3' AND id != '20004' AND `group` = :group ORDER BY sendTime ASC")
    List<NoticeBean> getFilteredGroupNotices(String toUserId, String group);

    //获取某个分组下的所有未读通知总数
    @Query("SELECT COUNT(*) FROM TABLE_NOTICE  WHERE toUserId = :toUserId AND id != '20004' AND `group` = :group AND isRead= :isRead")
    int countUnreadGroupNotices(String toUserId, int isRead, String group);

    //获取某个发送者的所有通知，通过sendId查询
    @Query("SELECT * FROM TABLE_NOTICE WHERE toUserId = :toUserId AND sendId = :sendId")
    List<NoticeBean> getNoticesBySender(String toUserId, String sendId);

    //获取系统通知
    @Query("SELECT * FROM TABLE_NOTICE WHERE toUserId = :toUserId AND sendId = :sendId AND id = '20004'")
    NoticeBean findSystemNotice(String toUserId, String sendId);

    //获取系统通知未读总数
    @Query("SELECT COUNT(*) FROM TABLE_NOTICE  WHERE toUserId = :toUserId AND id = '20004' AND isRead= :isRead")
    int countUnreadSystemNotices(String toUserId, String isRead);

    //获取消息通知通过msgId
    @Query("SELECT * FROM TABLE_NOTICE WHERE msgId = :msgId")
    NoticeBean findNoticeByMsgId(String msgId);

    //将某个分组下的所有通知标为已读
    @Query("UPDATE TABLE_NOTICE SET isRead = :isRead WHERE toUserId = :toUserId AND id != '20004' AND `group` = :group")
    int markGroupNoticesRead(String toUserId, int isRead, String group);

    //将系统通知标为已读
    @Query("UPDATE TABLE_NOTICE SET isRead = :isRead WHERE toUserId = :toUserId  AND id = '20004' ")
    int markSystemNoticeRead(String isRead, String toUserId);

    //更新某个sendID下所有通知的发送者信息
    @Query("UPDATE TABLE_NOTICE SET sendUserIcon = :icon, sendUserNickName = :name WHERE toUserId = :toUserId AND sendId =:sendId AND id != '20004' AND `group` = :group")
    int updateSenderInfo(String icon, String name, String toUserId, String sendId, String group);

    /**
     * REPLACE overwrites any row with the same key, and the returned value is the row id of the
     * stored notice.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(NoticeBean noticeBean);

    /**
     * Matches rows by primary key and returns how many were updated, 0 for notices that are not
     * stored.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(NoticeBean... noticeBean);

    /**
     * Deletes by primary key and reports nothing, so a notice that is not stored is a no-op.
     */
    @Delete
    void delete(NoticeBean noticeBean);
}
