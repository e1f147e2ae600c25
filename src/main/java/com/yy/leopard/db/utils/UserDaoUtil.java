/*
 * Wraps the user table and keeps UserPreference's saved token and user id in step with it.
 * Inserting or updating a user with a non-empty token makes that user current; removing or
 * deleting a user clears the saved token first. These preference changes happen at once on the
 * caller's thread, except the user-id reset in delete. The table write goes through ThreadsUtil
 * and reports to the callback.
 */
package com.yy.leopard.db.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yy.leopard.bizutils.ResultCallBack;
import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.db.AppDatabase;
import com.yy.leopard.entities.User;
import com.yy.util.util.UserPreference;

import java.util.List;

public class UserDaoUtil {
    public static void removeUserById(final User user, ResultCallBack<Integer> resultCallBack) {
        // The token is cleared before the row is deleted, so the saved token is already empty even
        // if the delete later fails.
        UserPreference.saveCurrentToken("");
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().userDao().deleteByUserId(user.getUserId());
            }
        }, resultCallBack);
    }

    public static void getAllUsers(@Nullable ResultCallBack<List<User>> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<List<User>>() {
            @Override
            public List<User> run() {
                return AppDatabase.getmInstance().userDao().getAllUser();
            }
        }, resultCallBack);
    }

    public static void getCurrentUserAsync(@Nullable ResultCallBack<User> resultCallBack) {
        ThreadsUtil.execute(new ThreadRequest<User>() {
            @Override
            public User run() {
                return AppDatabase.getmInstance().userDao().getCurrentUser();
            }
        }, resultCallBack);
    }

    /**
     * 异步删除
     */
    public static void delete(User object, ResultCallBack<Integer> resultCallBack) {
        UserPreference.saveCurrentToken("");
        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                // Unlike the token, the saved user id is cleared inside the request, just before
                // the row is deleted.
                UserPreference.saveUserId("");
                return AppDatabase.getmInstance().userDao().delete(object);
            }
        }, resultCallBack);
    }

    /**
     * Queries synchronously on the caller's thread.
     */
    public static User getCurrentUser() {
        return AppDatabase.getmInstance().userDao().getCurrentUser();
    }

    /**
     * 异步插入.
     * 注意这里会将其设为当前用户.
     *
     * @param object 数据表结构
     */
    public static void insert(User object, final @Nullable ResultCallBack<long[]> resultCallBack) {

        //设置数据库事项为当前用户
        if (!TextUtils.isEmpty(object.getToken())) {
            // A user without a token is stored without touching preferences, so it does not become
            // current here. The userId is saved as text, for example 1001 becomes "1001".
            UserPreference.saveCurrentToken(object.getToken());
            UserPreference.saveUserId(object.getUserId() + "");
        }
        ThreadsUtil.execute(new ThreadRequest<long[]>() {
            @Override
            public long[] run() {
                return AppDatabase.getmInstance().userDao().insert(object);
            }
        }, resultCallBack);
    }

    /**
     * 异步更新
     */
    public static void update(final User object, ResultCallBack<Integer> resultCallBack) {
        // Follows the same rule as insert: only a non-empty token updates the saved token and user
        // id, and that happens before the row itself is updated.
        if (!TextUtils.isEmpty(object.getToken())) {
            UserPreference.saveCurrentToken(object.getToken());
            UserPreference.saveUserId(object.getUserId() + "");
        }

        ThreadsUtil.execute(new ThreadRequest<Integer>() {
            @Override
            public Integer run() {
                return AppDatabase.getmInstance().userDao().update(object);
            }
        }, resultCallBack);
    }

}
