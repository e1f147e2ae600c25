package com.bravatro.kiwi.view;

import android.text.TextUtils;

import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;

import com.alibaba.fastjson.JSONObject;
import callback.DownloadCallback;
import app.threadpool.AppExecutors;

/**
 * Download callback for a noble entrance; it posts to the main thread because views must be
 * touched there.
 */
public class EnterSvgaCallback implements DownloadCallback {
    public final MemberComingView view;
    public final User user;
    public final MemberGroup group;

    public EnterSvgaCallback(MemberComingView view, User user, MemberGroup group) {
        this.view = view;
        this.user = user;
        this.group = group;
    }

    @Override
    public void weexCallback(final String path, JSONObject result) {
        // An empty path means no file: the entrance then shows without its effect, and the end of
        // its banner frees the queue for the next one.
        if (!TextUtils.isEmpty(path)) {
            AppExecutors.getInstance().getMainExecutor().execute(new ShowRunnable(EnterSvgaCallback.this, path));
        } else {
            AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    view.bindContent(user, group);
                    view.playComingAnimation(user);
                }
            });
        }
    }
}
