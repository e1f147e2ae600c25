package com.yy.leopard.business.data;

import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * The users the app marks as beauties; their nick names show with the mark.
 */
public class BeautyUsersProvider {
    private static final BeautyUsersProvider INSTANCE = new BeautyUsersProvider();
    private final Set<Long> beautyUsers = new HashSet<>();

    public static BeautyUsersProvider getInstance() {
        return INSTANCE;
    }

    public void addBeautyUser(long userId) {
        beautyUsers.add(userId);
    }

    public void setNickNameWithTag(TextView textView, long userId, String nickName) {
        textView.setText(beautyUsers.contains(userId) ? nickName + " ♛" : nickName);
    }
}
