/*
 * Static helpers over chatDao() of AppDatabase for ChatV2 records. Reads, inserts, updates and
 * deletes are each wrapped in a ThreadRequest and handed to ThreadsUtil.runWithCallback with the
 * caller's callback, which receives the dao's return value: the chat list, the inserted row ids or
 * the affected row count. getChatByMsgId alone skips this and returns its result directly.
 */
package com.yy.leopard.db.utils;

import androidx.annotation.Nullable;
import androidx.room.Delete;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.ChatV2;

import java.util.List;

/**
 * 聊天信息 dao 缓存
 */
public class ChatDaoUtil {

    public static void getAllChat(@Nullable final ResultCallBack<List<ChatV2>> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<ChatV2>>() {
            @Override
            public List<ChatV2> run() {
                return AppDatabase.getmInstance().chatDao().getAllChat();
            }
        }, callBack);
    }

    /**
     * Runs findByMsgId on the calling thread with no ThreadRequest or callback, so the caller's
     * thread carries the query.
     */
    public static ChatV2 getChatByMsgId(String msgId) {
        return AppDatabase.getmInstance().chatDao().findByMsgId(msgId);
    }

    @Delete
    public static void delete(final ChatV2 chatBean, ResultCallBack<Integer> callBack) {
        // 结果交给传入的回调
        ThreadsUtil.runWithCallback(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // The returned row count is passed to the caller's callback below.
                return AppDatabase.getmInstance().chatDao().delete(chatBean);
            }
        }, callBack);
    }

    public static void insert(final ChatV2 chatBean, @Nullable final ResultCallBack<long[]> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                return AppDatabase.getmInstance().chatDao().insert(chatBean);
            }
        }, callBack);
    }

    public static void update(final ChatV2 chatBean, ResultCallBack<Integer> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // The Integer passed to the callback is the dao's count of updated rows; unlike
                // getAllChat and insert, this callback parameter is not marked @Nullable.
                return AppDatabase.getmInstance().chatDao().update(chatBean);
            }
        }, callBack);
    }
}
