/*
 * Declares Room queries over TABLE_MESSAGE for a conversation between two users, plus insert,
 * update and delete; Room supplies the implementation. Most selects match the pair of ids in both
 * directions (sendId A with receiveId B, or the reverse), so the two id arguments may be given in
 * either order. They add isShow = 1 to keep shown rows or isShow = 0 for hidden ones. A method
 * returning one MessageBean gets the first row of its result, which under ORDER BY sendTime ASC is
 * the earliest match, or null when nothing matches.
 */
package com.yy.leopard.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.yy.leopard.entities.MessageBean;

import java.util.List;

/**
 * LIKE filters wrap the argument in % on both sides, so findGiftMessage and searchMessages match
 * the text anywhere in ext or content, and any % or _ inside the argument acts as a wildcard.
 * searchMessages matches every conversation of mUid, not one pair. updateShowStatus and
 * updateUserInfo change every row of the pair at once and return how many rows changed. insert and
 * update use REPLACE on conflict.
 */
@Dao
public interface MessageBeanDao {

    //查询与某人的聊天记录中isShow不为0的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1)ORDER BY sendTime ASC")
    List<MessageBean> getShownMessages(String mUid, String otherId);

    //查询与某人的全部聊天记录（含隐藏消息）
    @Query("SELECT * FROM TABLE_MESSAGE WHERE ((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid))ORDER BY sendTime ASC")
    List<MessageBean> getAllMessages(String mUid, String otherId);

    //查询与某人的聊天记录中typeId为-10121的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND typeId = '-10121')ORDER BY sendTime ASC")
    MessageBean findTypeMinus10121Message(String mUid, String otherId);

    //查询与某人的聊天记录中ext包含礼物包id的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND ext LIKE '%' || :giftPackageId || '%')")
    MessageBean findGiftMessage(String mUid, String otherId, String giftPackageId);

    //查询与某人的聊天记录中typeId为10041的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND typeId = '10041')ORDER BY sendTime ASC")
    MessageBean findType10041Message(String mUid, String otherId);

    //查询与某人的聊天记录中typeId为-10010的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND typeId = '-10010')ORDER BY sendTime ASC")
    MessageBean findTypeMinus10010Message(String mUid, String otherId);

    //查询与某人的聊天记录中typeId为10041或10049的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND (typeId = '10041' OR typeId = '10049'))ORDER BY sendTime ASC")
    MessageBean findType10041Or10049Message(String mUid, String otherId);

    //查询与某人的聊天记录中typeId为10049的信息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND typeId = '10049')ORDER BY sendTime ASC")
    MessageBean findType10049Message(String mUid, String otherId);

    //查询所有消息记录
    @Query("SELECT * FROM TABLE_MESSAGE")
    List<MessageBean> getAllMessageBean();

    //查询与某人的隐藏消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :sendId AND receiveId = :receiveId)OR(sendId = :receiveId AND receiveId = :sendId)) AND isShow = 0)")
    List<MessageBean> getHiddenMessages(String sendId, String receiveId);

    //获取最新的一条正常消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1)ORDER BY sendTime DESC LIMIT 1")
    MessageBean getLatestShownMessage(String mUid, String otherId);

    //插入消息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insert(MessageBean... messageBean);

    //更新消息
    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(MessageBean messageBean);

    //查询发送时间晚于time的消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE sendTime >:time")
    List<MessageBean> getRecentTenMinMsg(long time);

    /**
     * Room deletes by the entity's primary key and returns nothing, so deleting a message that is
     * not stored does nothing and reports nothing.
     */
    @Delete
    void delete(MessageBean messageBean);

    //通过msgId查询消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE msgId = :msgId")
    MessageBean findMessageByMsgId(String msgId);

    //通过clientMsgId查询消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE clientMsgId = :clientMsgId")
    MessageBean findMessageByClientMsgId(String clientMsgId);


    // 更新与某人的聊天记录中的显示状态
    @Query("UPDATE TABLE_MESSAGE SET isShow = :isShow WHERE ((sendId = :sendId AND receiveId = :receiveId) OR (sendId = :receiveId AND receiveId = :sendId))")
    int updateShowStatus(String sendId, String receiveId, int isShow);

    // 更新某人的头像和昵称
    @Query("UPDATE TABLE_MESSAGE SET avatar =:icon,nickName =:name WHERE ((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid))")
    int updateUserInfo(String icon, String name, String mUid, String otherId);

    //查询与某人的聊天记录中typeId为10061 13001 10062 10093 10083 -100094 10118的消息
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid AND receiveId = :otherId)OR(sendId = :otherId AND receiveId = :mUid)) AND isShow = 1 AND (typeId='10061' OR typeId='13001' OR typeId='10062' OR typeId='10093' OR typeId='10083' OR typeId='-100094' OR typeId='10118'))ORDER BY sendTime ASC")
    List<MessageBean> getSpecialTypeMessages(String mUid, String otherId);

    // 根据内容搜索聊天记录
    @Query("SELECT * FROM TABLE_MESSAGE WHERE (((sendId = :mUid)OR(receiveId = :mUid)) AND isShow = 1 AND (content LIKE '%' || :content || '%' OR ext LIKE '%' || :content || '%'))")
    List<MessageBean> searchMessages(String mUid, String content);
}
