/*
 * Wraps the Room notice table for the current user: lookups, unread counts, read-state changes,
 * inserts and updates. Most of them wrap a DAO call in a ThreadRequest that ThreadsUtil runs, and
 * its return value goes to a ResultCallBack. Every DAO call holds the NoticeBeanDaoUtil class
 * lock, either through a synchronized static method or a synchronized block inside the request, so
 * notice queries from different paths do not interleave. Writes that change rows post
 * RefreshNoticeEvent, and the per-notice writes also post RefreshChatEvent for the sender so the
 * screens reload. Read state is stored as the numeric form of STATE_UNREAD (0) and STATE_READ (1).
 */
package com.yy.leopard.db.utils;

import android.text.TextUtils;

import androidx.room.Delete;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ShareUtil;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.business.friends.MessagesInboxDaoUtil;
import com.yy.leopard.business.friends.RefreshChatEvent;
import com.yy.leopard.business.msg.notice.bean.ForcePopEvent;
import com.yy.leopard.business.msg.notice.bean.RefreshNoticeEvent;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.NoticeBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知表数据库操作封装类
 */
public class NoticeBeanDaoUtil {

    /**
     * 强行弹窗Key
     */
    public static final String FORCE_POP_KEY = "forcePop";
    /**
     * 强行弹窗内容Key
     */
    public static final String POP_CONTENT_KEY = "popContent";

    /**
     * 通知未读
     */
    public static final String STATE_UNREAD = "0";

    /**
     * 通知已读
     */
    public static final String STATE_READ = "1";

    public static final String STATE_DELETED = "2";

    /**
     * 开关关闭
     */
    public static final String FLAG_FALSE = "0";

    /**
     * 开关打开
     */
    public static final String FLAG_TRUE = "1";

    /**
     * 插入的信息Id重复后，会收到这个返回
     */
    public static final long DUPLICATE_ID = -10L;

    /**
     * Runs on the caller's thread under the class lock and returns the row straight from the DAO,
     * so the caller waits until the query finishes.
     */
    public static synchronized NoticeBean getNoticeByMsgId(String msgId) {
        return AppDatabase.getmInstance().noticeBeanDao().findNoticeByMsgId(msgId);
    }

    /**
     * Always returns null; the list for the current uid and the given type arrives only through
     * resultCallBack. The outer synchronized covers only the scheduling, and the inner block holds
     * the lock while the query runs.
     */
    public static synchronized List<NoticeBean> getNoticeList(final String type, ResultCallBack<List<NoticeBean>> resultCallBack) {
        // The uid is read when the method is called, so the request already scheduled keeps using
        // it.
        String uid = "" + UserUtil.getUid();
        ThreadsUtil.execute(new ThreadRequest<List<NoticeBean>>() {
            @Override
            public List<NoticeBean> run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    return AppDatabase.getmInstance().noticeBeanDao().getGroupNotices(uid, type);
                }
            }
        }, new ResultCallBack<List<NoticeBean>>() {
            @Override
            public void result(List<NoticeBean> entity) {
                // resultCallBack must be non-null, because it is invoked with whatever the DAO
                // returned, including an empty result.
                resultCallBack.result(entity);
            }
        });
        return null;
    }

    /**
     * 查询未读通知数量
     */
    public static int getUnReadCountByGroup(int group) {
        String uid = "" + UserUtil.getUid();
        synchronized (NoticeBeanDaoUtil.class) {
            // STATE_UNREAD is parsed to the int 0 and group becomes a string, so group 3 counts
            // rows with read state 0 and group "3" for the current uid. The count runs
            // synchronously on the caller's thread.
            return AppDatabase.getmInstance().noticeBeanDao().countUnreadGroupNotices(uid, Integer.parseInt(STATE_UNREAD), String.valueOf(group));
        }
    }

    /**
     * 标注通知为已读
     */
    public static void refreshUnreadNotices() {
        String uid = "" + UserUtil.getUid();
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    // Unlike the group methods, this one passes the read flag as the string "1"
                    // instead of a parsed int.
                    return AppDatabase.getmInstance().noticeBeanDao().markSystemNoticeRead(STATE_READ, uid);
                }
            }
        }, new ResultCallBack<Integer>() {
            @Override
            public void result(Integer integer) {
                // RefreshNoticeEvent is posted only for a positive row count, so calling this when
                // nothing is unread causes no reload.
                if (integer > 0) {
                    EventBus.getDefault().post(new RefreshNoticeEvent());
                }
            }
        });
    }

    @Delete
    public static synchronized void delete(NoticeBean noticeBean) {
        AppDatabase.getmInstance().noticeBeanDao().delete(noticeBean);
    }

    /**
     * Marks every notice of one group as read for the current uid, with STATE_READ parsed to 1 and
     * the group passed as text. RefreshNoticeEvent is posted only if some row changed.
     */
    public static synchronized void updateGroupStatus(final int group) {
        String uid = "" + UserUtil.getUid();
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    return AppDatabase.getmInstance().noticeBeanDao().markGroupNoticesRead(uid, Integer.parseInt(STATE_READ), String.valueOf(group));
                }
            }
        }, new ResultCallBack<Integer>() {
            @Override
            public void result(Integer integer) {
                if (integer > 0) {
                    EventBus.getDefault().post(new RefreshNoticeEvent());
                }
            }
        });
    }

    /**
     * Counts unread system notices for the current uid synchronously and holds the class lock
     * while querying.
     */
    public static int getUnReadAttendNoticeCount() {
        synchronized (NoticeBeanDaoUtil.class) {
            AppDatabase.getmInstance().noticeBeanDao();
            AppDatabase.getmInstance().noticeBeanDao().countUnreadSystemNotices(UserUtil.getUidString(), NoticeBeanDaoUtil.STATE_UNREAD);
            return AppDatabase.getmInstance().noticeBeanDao().countUnreadSystemNotices(UserUtil.getUidString(), NoticeBeanDaoUtil.STATE_UNREAD);
        }
    }

    /**
     * 插入通知
     *
     * @param bean 通知
     */
    public static void insert(NoticeBean bean) {
        final NoticeBean notice = bean;
        ThreadsUtil.execute(new ThreadRequest<Long>() {
            @Override
            public Long run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    // Notices with id "20004" keep one row per recipient and sender. If a row with
                    // a non-empty msgId already exists, it is only set back to unread and -10L,
                    // the DUPLICATE_ID value, is returned instead of inserting.
                    if ("20004".equals(notice.getId())) {//已经存在时不再插入，只重置为未读
                        NoticeBean oldBean = AppDatabase.getmInstance().noticeBeanDao().findSystemNotice("" + notice.getToUserId(), "" + notice.getSendId());
                        if (oldBean == null || TextUtils.isEmpty(oldBean.getMsgId())) {
                            // When there is no usable existing row, the sender's current icon and
                            // nickname are first written onto the user's rows from this sender in
                            // this group, and then the new notice is inserted.
                            AppDatabase.getmInstance().noticeBeanDao().updateSenderInfo(notice.getSendUserIcon(), notice.getSendUserNickName(), UserUtil.getUidString(), notice.getSendId(), String.valueOf(notice.getGroup()));
                            return AppDatabase.getmInstance().noticeBeanDao().insert(notice);
                        } else {
                            oldBean.setIsRead(Integer.valueOf(STATE_UNREAD));
                            AppDatabase.getmInstance().noticeBeanDao().update(oldBean);
                            return -10L;
                        }
                    }
                    // Every other id takes the same refresh-then-insert path, so older notices
                    // from the sender show the latest icon and nickname.
                    AppDatabase.getmInstance().noticeBeanDao().updateSenderInfo(notice.getSendUserIcon(), notice.getSendUserNickName(), UserUtil.getUidString(), notice.getSendId(), String.valueOf(notice.getGroup()));
                    return AppDatabase.getmInstance().noticeBeanDao().insert(notice);
                }
            }
        }, new ResultCallBack<Long>() {

            @Override
            public void result(Long entity) {

                // The returned id is not checked here, so a duplicate that was only reset to
                // unread still goes through the force-pop check, conversation creation and
                // refreshes below.
                LogUtil.debug(getClass().getSimpleName(), notice.toString());

                //通知组为1时，不需要插入Conversation
                if (notice.getGroup() != 1) {

                    //对是否需要强行弹窗消息进行存储
                    String ext = notice.getExt();
                    // ext is parsed only to look for the forcePop key. When the key is present,
                    // the raw ext string is saved under "ext_force_pop" before ForcePopEvent is
                    // posted, so the value is stored by the time the event goes out.
                    JSONObject jsonObject = JSON.parseObject(ext);
                    if (jsonObject != null && jsonObject.containsKey(FORCE_POP_KEY)) {
                        ShareUtil.saveString("ext_force_pop", ext);
                        EventBus.getDefault().post(new ForcePopEvent());
                    }
                    MessagesInboxDaoUtil.createConversationByNoticeBean(notice);
                }
                // These two refreshes fire for group 1 as well; only the pop check and
                // conversation creation are skipped for that group.
                EventBus.getDefault().post(new RefreshNoticeEvent());  //刷新通知列表
                EventBus.getDefault().post(new RefreshChatEvent(notice.getSendId())); //刷新聊天内容
            }
        });
    }

    /**
     * 根据msgId修改某条记录
     *
     * @param noticeBean 通知
     */
    public static synchronized void update(final NoticeBean noticeBean) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    return AppDatabase.getmInstance().noticeBeanDao().update(noticeBean);
                }
            }
        }, new ResultCallBack<Integer>() {
            @Override
            public void result(Integer integer) {
                //更新数据更新成功之后通知界面刷新
                if (integer > 0) {
                    // The events fire only when at least one row was updated, so an update that
                    // matches nothing stays silent.
                    EventBus.getDefault().post(new RefreshNoticeEvent());
                    EventBus.getDefault().post(new RefreshChatEvent(noticeBean.getSendId()));
                }
            }
        });
    }

    public static synchronized void update(final NoticeBean noticeBean, final ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                synchronized (NoticeBeanDaoUtil.class) {
                    return AppDatabase.getmInstance().noticeBeanDao().update(noticeBean);
                }
            }
        }, new ResultCallBack<Integer>() {
            @Override
            public void result(Integer integer) {
                //更新数据更新成功之后通知界面刷新
                if (integer > 0) {
                    // resultCallBack is called only when the update changed at least one row; with
                    // zero rows the caller never hears back.
                    resultCallBack.result(integer);
                    EventBus.getDefault().post(new RefreshNoticeEvent());
                    EventBus.getDefault().post(new RefreshChatEvent(noticeBean.getSendId()));
                }
            }
        });
    }

}
