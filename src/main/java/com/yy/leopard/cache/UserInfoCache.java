package com.yy.leopard.cache;

import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.entities.User;

/**
 * The signed-in user's info as the app holds it.
 */
public class UserInfoCache {
    private static final UserInfoCache INSTANCE = new UserInfoCache();

    public static UserInfoCache getInstance() {
        return INSTANCE;
    }

    public User getUserInfo() {
        return UserUtil.getUser();
    }
}
