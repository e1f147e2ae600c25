/*
 * Wraps the beckoning-user table of AppDatabase in static helpers scoped to the logged-in user.
 * Each method builds a ThreadRequest whose run() reads or writes through beckoningUserDao() and
 * hands it, with the caller's nullable callback, to ThreadsUtil.runWithCallback, so results come
 * back through the callback rather than as return values. The current uid from UserUtil.getUid()
 * is read inside run(), when the request executes, so each query and insert is tied to whoever is
 * logged in at that moment.
 */
package com.yy.leopard.db.utils;

import androidx.annotation.Nullable;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.BeckoningUser;

import java.util.List;

public class BeckoningDatabase {

    /**
     * 获取当前用户所有的招手用户
     */
    public static void getAllBeckoningUsers(@Nullable final ResultCallBack<List<BeckoningUser>> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<BeckoningUser>>() {
            @Override
            public List<BeckoningUser> run() {
                return AppDatabase.getmInstance().beckoningUserDao().findAllByCurrentUserId(UserUtil.getUid());
            }
        }, callBack);
    }

    /**
     * 按用户获取招手用户
     */
    public static void getBeckoningUsers(final long userId, @Nullable final ResultCallBack<List<BeckoningUser>> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<List<BeckoningUser>>() {
            @Override
            public List<BeckoningUser> run() {
                return AppDatabase.getmInstance().beckoningUserDao().findByUserIdAndCurrentUserId(UserUtil.getUid(), userId);
            }
        }, callBack);
    }

    /**
     * 获取招手数
     */
    public static void getBeckoningCount(final long userId, @Nullable final ResultCallBack<Integer> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // Counts by loading the same list getBeckoningUsers returns and taking its size,
                // so three matching rows give 3.
                return AppDatabase.getmInstance().beckoningUserDao().findByUserIdAndCurrentUserId(UserUtil.getUid(), userId).size();
            }
        }, callBack);
    }

    /**
     * 插入本地数据
     */
    public static void insert(final BeckoningUser user, @Nullable final ResultCallBack<long[]> callBack) {
        ThreadsUtil.runWithCallback(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                // Owner and creation time are stamped on the caller's own entity before the
                // insert, so the passed object is changed as well, and both values are taken when
                // run() executes rather than when insert is called.
                user.setCurrentUserId(UserUtil.getUid());
                user.setCreateTime(System.currentTimeMillis());
                return AppDatabase.getmInstance().beckoningUserDao().insert(user);
            }
        }, callBack);
    }

}
