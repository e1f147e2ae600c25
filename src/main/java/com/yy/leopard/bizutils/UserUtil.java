/*
 * Copies the runtime data's user into a new User on every call. Each helper below calls getUser
 * again, so each read builds a fresh object.
 */
package com.yy.leopard.bizutils;

import com.app.model.BaseRuntimeData;
import com.yy.leopard.entities.User;

/**
 * The signed-in user, as the app's runtime data holds it.
 */
public class UserUtil {
    public static final int SEX_MAN = 1;

    public static User getUser() {
        User user = new User();
        com.app.model.protocol.bean.User current = BaseRuntimeData.getInstance().getUser();
        // With no signed-in user, the User is returned as constructed, not null.
        if (current != null) {
            user.setUserId(current.getId());
            user.setNickName(current.getNickname());
            user.setUserIcon(current.getAvatar_url());
            user.setSex(current.getSex());
            user.setVipLevel(current.getNoble_level());
            user.setAvatarFrameUrl(current.getNoble_frame_url());
        }
        return user;
    }

    public static long getUid() {
        return getUser().getUserId();
    }

    public static String getUidString() {
        return String.valueOf(getUid());
    }

    public static String getUserNickname() {
        return getUser().getNickName();
    }

    public static String getUserHeadIcon() {
        return getUser().getUserIcon();
    }

    public static boolean isMan() {
        // Any sex value other than 1 counts as not a man.
        return getUser().getSex() == SEX_MAN;
    }

    public static boolean isVip() {
        // Any positive noble level counts as vip.
        return getUser().getVipLevel() > 0;
    }
}
