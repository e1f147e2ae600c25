/*
 * Keeps the video-dating user list and refreshes it over time. refreshUsers and loadMoreUsers
 * request pages into userListCallback, which appends users and queues update_users in
 * pendingUsers. A null users field in userListData marks a fresh load. The first response after
 * that clears both lists and starts a background thread ticking each second: every updateInterval
 * ticks it moves one pending user to the top, and every refreshInterval ticks it requests another
 * page. Results reach the screen through callback.
 */
package app.dating;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.api.UserListLoader;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class VideoDatingRepository extends BaseAppController {

    public VideoDatingView callback;
    /**
     * The list the adapter displays; new users are appended, and pending ones are inserted at
     * index 0.
     */
    public List<User> users;
    /**
     * Users from update_users waiting to be moved one at a time to the top of users.
     */
    public List<User> pendingUsers;
    /**
     * Last page response. Its users field is nulled by refreshUsers, which tells the next response
     * to clear the lists.
     */
    public UserListP userListData;
    public UserListLoader userListLoader;

    public VideoDatingRepository(VideoDatingView callback) {
        this.callback = callback;
        users = new ArrayList<>();
        pendingUsers = new ArrayList<>();
        userListData = new UserListP();
        userListLoader = ApiFactory.getGiftApi();
        ringRequester = ApiFactory.getAccountApi();
    }


    @Override
    public BaseView getView() {
        return callback;
    }

    public UserListP getUserListData() {
        return userListData;
    }

    public void refreshUsers() {
        // The next response then replaces the list instead of appending to it.
        userListData.setUsers(null);
        if (TextUtils.isEmpty(searchUrl)) {
            // An empty searchUrl falls back to the default video-dating path; page argument 0.
            userListLoader.fetchUserListPaged(0, "/api/user_search/video_dating", userListData, userListCallback);
        } else {
            userListLoader.fetchUserListPaged(0, searchUrl, userListData, userListCallback);
        }
    }

    public void loadMoreUsers() {
        if (TextUtils.isEmpty(searchUrl)) {
            // Same request as refreshUsers with page argument 1 and without the reset, so results
            // are appended.
            userListLoader.fetchUserListPaged(1, "/api/user_search/video_dating", userListData, userListCallback);
        } else {
            userListLoader.fetchUserListPaged(1, searchUrl, userListData, userListCallback);
        }
    }

    /**
     * Alternative load path that also records the expiry time. Unlike userListCallback it leaves
     * pendingUsers and the update thread untouched.
     */
    public void onUserListLoaded(UserListP p) {
        if (p == null) {
            return;
        }
        setExpiredAt(p.getExpired_at());
        if (userListData.getUsers() == null) {
            users.clear();
        }
        userListData = p;
        if (p.getUsers() != null) {
            users.addAll(p.getUsers());
        }
        callback.showEmptyState(users.isEmpty());
    }

    public List<User> getUserList() {
        return users;
    }

    public ServerApi ringRequester;

    /**
     * Requests a ring for the user at position. On success it flags that same User object as
     * ringed and tells the view; otherwise it shows the server's error reason.
     */
    public void recommendUser(final int position) {
        final User user = getUser(position);
        if (user == null) {
            return;
        }

        ringRequester.getRingList("recommend", user.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring obj) {
                if (checkCallbackData(obj, true)) {
                    if (obj.isSuccess()) {
                        if (user != null) {
                            user.setIs_ringed(true);
                        }
                        callback.setRingedState(true, position);
                    } else {
                        callback.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * requestDataFinish is signalled for every response; the list changes only when
     * checkCallbackData passes and error is 0.
     */
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true, this) {
        @Override
        public void dataCallback(UserListP obj) {
            callback.requestDataFinish();
            if (checkCallbackData(obj, true)) {
                if (obj.getError() == 0) {
                    if (userListData.getUsers() == null) {
                        users.clear();
                        pendingUsers.clear();
                        // Starting here is harmless if the thread already runs, since
                        // startUpdateThread returns early.
                        startUpdateThread();
                    }
                    userListData = obj;
                    // Intervals change only for a positive update_time; refresh becomes the larger
                    // value. For example, refresh_time 5 and update_time 8 give 8 for both.
                    if (obj.getUpdate_time() > 0) {
                        updateInterval = obj.getUpdate_time();
                        // 取最大值
                        refreshInterval = Math.max(obj.getRefresh_time(), obj.getUpdate_time());
                    }
                    if (obj.getUsers() != null) {
                        users.addAll(obj.getUsers());
                    }
                    if (obj.getUpdate_users() != null) {
                        pendingUsers.addAll(obj.getUpdate_users());
                    }
                    callback.setTabs(obj.getTabs());
                    callback.showEmptyState(users.isEmpty());
                } else {
                    callback.showToast(obj.getError_reason());
                }
            }
        }
    };

    /**
     * Returns null for any position outside the list, including -1.
     */
    public User getUser(int position) {
        if (users == null || position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    public String searchUrl;
    public Thread updateThread;
    public int updateInterval = 3;//更新推新消息频次
    public int refreshInterval = 10;//拉取数据刷新频率
    /**
     * Seconds elapsed in the update loop; reset at each full cycle.
     */
    public long timeCounter = 0;//计数器

    /**
     * 添加到头部
     */
    public final void pushPendingUser() {
        // This runs on the main thread, so users and pendingUsers change on the same thread
        // as the list callbacks before notifyDataChanged is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (pendingUsers.isEmpty()) {
                    return;
                }
                // Above 75 pending users, the first 50 are dropped. For example, 80 pending leaves
                // 30, and one of those is moved below, leaving 29.
                if (pendingUsers.size() > (50 + 25)) {
                    pendingUsers = pendingUsers.subList(50, pendingUsers.size());
                }
                User user = null;
                try {
                    user = pendingUsers.remove(0);
                } catch (Exception e) {
                    MLog.e("VideoDating", "updateUserList " + e.getMessage());
                }
                if (user != null) {
                    // Insertion at index 0 shifts every existing position by one, so the whole
                    // list is refreshed.
                    users.add(0, user);
                    callback.notifyDataChanged();
                }
            }
        });
    }

    public void notifyItemClicked(int position) {
        callback.onItemClicked(position);
    }


    /**
     * 更新线程
     */
    public final void startUpdateThread() {
        // An existing thread that has not been interrupted is reused.
        if (updateThread != null && !updateThread.isInterrupted()) {
            return;
        }
        MLog.i("VideoDating", "VideoDating startUpdateThread ");
        updateThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop runs while logged in. An interrupt during sleep throws, which ends
                    // the thread through the catch below and resets the counter.
                    while (RuntimeData.getInstance().isLogin) {
                        sleep(1000);
                        timeCounter++;
                        MLog.i("VideoDating", "VideoDating updateTime  1 " + timeCounter);
                        // With the defaults 3 and 10, a user is pushed at ticks 3, 6, 9 and so on,
                        // a page is loaded at 10, 20 and 30, and the counter returns to 0 at 30.
                        if (timeCounter % updateInterval == 0) {
                            pushPendingUser();
                        }
                        if ((timeCounter % refreshInterval) == 0) {
                            loadMoreUsers();
                        }
                        if (timeCounter % (updateInterval * refreshInterval) == 0) {
                            timeCounter = 0;
                        }
                    }
                } catch (Exception e) {
                    timeCounter = 0;
                    e.printStackTrace();
                }
            }
        };
        updateThread.start();
    }

    public final void stopUpdateThread() {
        if (updateThread != null) {
            // Interrupting wakes the sleeping loop. Nulling the field lets the next start create a
            // new thread.
            updateThread.interrupt();
            updateThread = null;
            timeCounter = 0;
        }
    }

    public void setUpdating(boolean updating) {
        if (updating) {
            startUpdateThread();
        } else {
            stopUpdateThread();
        }
    }

    /**
     * A null or empty value makes both loads use the default path.
     */
    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }
}
