/*
 * Reads and writes the key–value ObjectBean table and builds the keys stored in it. The key
 * helpers join a fixed prefix, the current uid and another user's id with no separator. The
 * asynchronous operations wrap a DAO call in a ThreadRequest and pass its result to the callback
 * through ThreadsUtil, while getObjectById, getObjectList, getObjectByIdAndExpiry and
 * deleteExpressObjects query directly on the caller's thread. GIF resources are stored as JSON in
 * rows whose id starts with EXPRESS_PREFIX; they are filtered by content and then parsed into
 * GifResouceBean objects, and no call here takes a lock.
 */
package com.yy.leopard.db.utils;

import androidx.annotation.Nullable;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.config.bean.GifResouceBean;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.ObjectBean;
import com.yy.leopard.socketio.utils.ChatUtils;

import util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ObjectsDaoUtil {
    public static void getAllObjects(@Nullable ResultCallBack<List<ObjectBean>> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<List<ObjectBean>>() {
            @Override
            public List<ObjectBean> run() {
                return AppDatabase.getmInstance().objectBeanDao().getAllObjects();
            }
        }, resultCallBack);
    }
    /**
     * oaid的pem证书文本内容
     */
    public static final String OAID_PEM_CERT_KEY = "object_dao_key_oaid_pem_cert";

    /**
     * 支付限制关键字前缀
     */
    private static final String PAY_LIMIT_KEY = "key_pay_limit";

    /**
     * 超级打赏关键字前缀
     */
    private static final String SUPER_REWARD_KEY_PREFIX = "key_super_reward";

    private static final String PURSUE_RED_KEY_PREFIX = "key_pursue_red";

    /**
     * For uid 1001 and toUserId 2002 this gives "key_super_reward10012002". The uid is read at
     * call time, so the key changes after a user switch.
     */
    public static String getSuperRewardKey(String toUserId) {
        return SUPER_REWARD_KEY_PREFIX + UserUtil.getUidString() + toUserId;
    }

    /**
     * Uses the same layout as the super reward key with PURSUE_RED_KEY_PREFIX, for example
     * "key_pursue_red10012002".
     */
    public static String getPursueRedKey(String otherUserId) {
        return PURSUE_RED_KEY_PREFIX + UserUtil.getUidString() + otherUserId;
    }

    /**
     * Gives one key per logged-in user, for example "key_pay_limit1001".
     */
    public static String getPayLimitId() {
        return PAY_LIMIT_KEY + UserUtil.getUidString();
    }

    public static final String AREA_KEY = "key_area";//地区
    public static final String LOCATION_KEY = "key_location";//定位

    public static final String NEW_LOCATION_KEY = "key_new_location";//定位
    public static final String CHAT_USER_INFO_KEY = "key_chat_userinfo";

    public static final String CHAT_BECKON_KEY = "key_chat_beckon";
    public static final String CHAT_VIP_INFO_KEY = "key_chat_vip_info";
    public static final String CHAT_NORMAL_INFO_KEY = "key_chat_normal_info";

    public static final String CHAT_GIFT_WALLET_KEY = "key_chat_gift_wallet";

    public static final String INTIMACY_CHANGE_KEY="key_intimacy_change";
    public static final String KMD_NUM_CHANGE_KEY="key_kmd_num_change";
    public static final String EXPRESS_PREFIX = "express_";

    public static final String VISITOR_NUMBER_PREFIX = "visitor_number_";

    public static ObjectBean getObjectById(String key) {
        return AppDatabase.getmInstance().objectBeanDao().findById(key);
    }

    /**
     * 异步删除
     */
    public static void delete(ObjectBean bean, ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().objectBeanDao().delete(bean);
            }
        }, resultCallBack);
    }

    /**
     * 异步删除指定Key
     */
    public static void delete(String key, ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().objectBeanDao().delete(key);
            }
        }, resultCallBack);
    }

    public static List<ObjectBean> getObjectList(String id) {
        return AppDatabase.getmInstance().objectBeanDao().findFirstByIdPrefix(id);
    }

    public static ObjectBean getObjectByIdAndExpiry(String key, long activeExpiry) {
        return AppDatabase.getmInstance().objectBeanDao().findFirstValidById(key, activeExpiry);
    }

    public static void insert(ObjectBean bean, final @Nullable ResultCallBack<long[]> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                LogUtil.info("ObjectsDaoUtil", "" + Thread.currentThread());
                return AppDatabase.getmInstance().objectBeanDao().insert(bean);
            }
        }, resultCallBack);
    }

    public static void update(ObjectBean bean, ResultCallBack<Integer> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().objectBeanDao().update(bean);
            }
        }, resultCallBack);
    }

    public static void insert(List<ObjectBean> objectBeans, final @Nullable ResultCallBack<long[]> resultCallBack) {
        // The list is copied into an array on the caller's thread, so changes made to the list
        // after this call do not reach the insert; an empty list yields an empty array.
        ObjectBean[] objectBeanss = objectBeans.toArray(new ObjectBean[objectBeans.size()]);
        ThreadsUtil.execute(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                LogUtil.info("ObjectsDaoUtil", "" + Thread.currentThread());
                return AppDatabase.getmInstance().objectBeanDao().insert(objectBeanss);
            }
        }, resultCallBack);
    }

    public static void deleteExpressObjects() {
        // Runs synchronously. The trailing "%" is passed as part of the pattern, so it matches any
        // id that begins with "express_".
        AppDatabase.getmInstance().objectBeanDao().deleteByIdPrefix(EXPRESS_PREFIX + "%");
    }

    /**
     * Filled on the first call that needs it and then reused for as long as the class stays
     * loaded.
     */
    private static List<String> emojiWhitelist;
    /**
     * 异步获取
     *
     * @param userId 为空或长度超过5时，只允许白名单中的值
     */
    public static void getGifResources(String userId, ResultCallBack<List<GifResouceBean>> resultCallBack) {
        // A null id, or one longer than five characters, passes only if it is in the whitelist.
        // For example, "12345" goes straight to the query, while "123456" or null is rejected.
        if (userId == null || userId.length() > 5) {
            if (emojiWhitelist == null) {
                emojiWhitelist = new ArrayList<>();
                emojiWhitelist.add("liaotianshiyouxibiaoqing1");
                emojiWhitelist.add("liaotianshiyouxibiaoqing2");
                emojiWhitelist.add("liaotianshiyouxibiaoqing3");
            }

            if (!emojiWhitelist.contains(userId)) {
                // A rejected id gets a null result at once on the caller's thread and no work is
                // scheduled, so resultCallBack must be non-null here.
                resultCallBack.result(null);
                return;
            }
        }
        ThreadsUtil.execute(new ThreadRequest<List<GifResouceBean>>() {
            @Override
            public List<GifResouceBean> run() {
                List<GifResouceBean> resouceBeens = null;
                // userId is matched against row content among the express rows, and each row's
                // JSON is parsed into a GifResouceBean; rows that do not parse are dropped.
                List<ObjectBean> objectBeens = AppDatabase.getmInstance().objectBeanDao().findByContentAndIdPrefix(userId, EXPRESS_PREFIX + "%");
                if (!CollectionUtils.isEmpty(objectBeens)) {
                    resouceBeens = new ArrayList<>();
                    for (ObjectBean bean : objectBeens) {
                        GifResouceBean resouceBean = ChatUtils.parseJson(bean.getJson(), GifResouceBean.class);
                        if (resouceBean != null) {
                            resouceBeens.add(resouceBean);
                        }
                    }
                }
                // Returns null rather than an empty list when no rows match.
                return resouceBeens;
            }
        }, resultCallBack);
    }
}
