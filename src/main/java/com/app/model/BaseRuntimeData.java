package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.protocol.bean.User;

import java.lang.ref.WeakReference;

/**
 * The state shared by every screen: the application context, the activity on top, and the user
 * who is logged in. RuntimeData extends it with the app-wide settings; both names give the same
 * instance.
 */
public class BaseRuntimeData {
    protected static BaseRuntimeData baseInstance;
    protected Context context;
    private WeakReference<AppCompatActivity> currentActivity;
    private User user;
    private String userId = "";
    public boolean isLogin;

    protected BaseRuntimeData() {
        baseInstance = this;
    }

    public static BaseRuntimeData getInstance() {
        if (baseInstance == null) {
            return RuntimeData.getInstance();
        }
        return baseInstance;
    }

    public Context getContext() {
        return context;
    }

    public AppCompatActivity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        this.currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * Never null: before login the user is an empty one with id 0.
     */
    public User getUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        if (user != null && user.getId() > 0) {
            userId = String.valueOf(user.getId());
        }
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId) && user != null && user.getId() > 0) {
            return String.valueOf(user.getId());
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }

    public boolean getLoginStatus() {
        return isLogin;
    }

    public void setLoginStatus(boolean loginStatus) {
        this.isLogin = loginStatus;
    }
}
