/*
 * Drives a profile screen for one user. loadUserDetail fetches the user, keeps it in user and
 * hands it to the ProfileView. Most other actions read that stored user's id to send requests
 * through the ServerApi from ApiFactory.getAccountApi(). Each callback screens the reply with
 * checkCallbackData, updates user or abilities on success, and reports back through view methods,
 * often as a toast of the server's error_reason. Methods without a null check expect a successful
 * detail load first, and onFinish cancels requests still running.
 */
package app.profile;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.event.DynamicListener;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户个人资料
 */
public class ProfilePresenter extends BaseAppController {
    /**
     * Set only by a successful loadAbilities; until then findDialogButton returns null for every
     * type.
     */
    public AbilitiesP abilities;
    public ServerApi api;
    public User user;
    /**
     * Milliseconds of the first successful detail load; while it stays 0, reportVisit leaves out
     * the seconds field.
     */
    public long lastReportTime = 0;
    public ProfileView view;
    /**
     * Lets lastReportTime be set just once, so the reload after a remark change does not restart
     * the visit timer.
     */
    public boolean firstLoad = true;
    public DynamicListener urlHandler = new DynamicListener() {
        @Override
        public boolean accept(Object url) {
            if (!TextUtils.isEmpty((String) url)
                    && ((String) url).startsWith("app://gifts")) {
                view.openGifts();
                return true;
            }
            return false;
        }

        @Override
        public void consume(Object event) {

        }
    };

    public ProfilePresenter(ProfileView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    /**
     * Sends nothing when the remark is unchanged, and TextUtils.equals counts two nulls as equal.
     * On success the remark is stored locally, the view is told, and the whole user is reloaded.
     * Once the reply passes checkCallbackData, its message is shown whether or not it succeeded.
     */
    public void updateRemark(final String remark) {
        if (TextUtils.equals(user.getRemark(), remark)) {
            return;
        }
        view.startRequestData();
        api.sendCode(String.valueOf(user.getId()), remark, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol filterP) {
                view.requestDataFinish();
                if (checkCallbackData(filterP, true)) {
                    if (filterP.isSuccess()) {
                        user.setRemark(remark);
                        view.onRemarkChanged(user);
                        loadUserDetail(user.getId());
                    }
                    view.showToast(filterP.getError_reason());
                }
            }
        });
    }

    /**
     * 请求默认问候语
     */
    public void requestDefaultGreet() {
        if (user == null) {
            return;
        }
        view.showProgress();
        api.checkGreet("" + user.getId(), new RequestDataCallback<GreetCheck>(this) {
            @Override
            public void dataCallback(GreetCheck p) {
                view.hideProgress();
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        view.showDefaultGreet(p.getDefault_greet());
                    }
                }
            }
        });
    }

    public void blockUser() {
        // Marks the stored user as blocked only on success; the server message is shown in both
        // branches.
        api.getLoveRankList(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalresultp) {
                if (checkCallbackData(generalresultp, true)) {
                    if (generalresultp.isSuccess()) {
                        user.setBlacking(true);
                        view.showToast(generalresultp.getError_reason());
                    } else {
                        view.showToast(generalresultp.getError_reason());
                    }
                }
            }
        });
    }

    public User getUser() {
        return user;
    }

    /**
     * Reports a visit to the shown user. The duration uses integer division, so 90,500 ms since
     * the first load gives (90500)/1000 = 90 seconds. Before any detail load succeeds, only type
     * and user_id are sent.
     */
    public void reportVisit() {
        if (user == null) {
            return;
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        long now = System.currentTimeMillis();
        if (lastReportTime > 0) {
            long duration = (now - lastReportTime) / 1000;
            list.add(new NameValuePair("seconds", duration + ""));
        }
        list.add(new NameValuePair("type", "visitor"));
        list.add(new NameValuePair("user_id", user.getId() + ""));
        // No callback is passed, so nothing here looks at the reply.
        HTTPCaller.Instance().post(GeneralResultP.class, "/api/users/report",
                list, null);
    }

    /**
     * Picks the request from the stored flag, which changes only when the server reply succeeds,
     * so two quick taps can send the same request twice.
     */
    public void toggleFollow() {
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollow();
        } else {
            followUser();
        }
    }

    /**
     * Returns the first button whose type matches and that carries a tip popup; buttons without a
     * popup never match. Returns null when abilities or their dialog list are missing.
     */
    public DialogButton findDialogButton(String type) {
        if (abilities == null) {
            return null;
        }
        List<DialogButton> list = abilities.getDialog();
        if (list != null) {
            for (DialogButton btn : list) {
                if (btn.getTip_popup() != null && TextUtils.equals(type, btn.getType())) {
                    return btn;
                }
            }
        }
        return null;
    }

    public void loadAbilities() {
        if (user == null) {
            return;
        }
        // Asks for the "dialog" abilities; a successful reply is kept for findDialogButton and
        // shown.
        api.getAbilities(
                user.getId(),
                "dialog",
                new RequestDataCallback<AbilitiesP>() {
                    @Override
                    public void dataCallback(AbilitiesP p) {

                        if (checkCallbackData(p, true)) {
                            if (p.isSuccess()) {
                                abilities = p;
                                view.showAbilities(p);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the detail via the call named followUser with "user_detail". A reply with error 0
     * replaces the stored user wholesale, so any local flags are overwritten by the server's. Any
     * other error code is shown as a toast.
     */
    public void loadUserDetail(int user_id) {
        api.followUser(String.valueOf(user_id), "user_detail",
                new RequestDataCallback<User>(false, true, ProfilePresenter.this) {
                    @Override
                    public void dataCallback(User u) {
                        view.requestDataFinish();
                        if (checkCallbackData(u, true)) {
                            if (u.getError() == 0) {
                                user = u;
                                if (firstLoad) {
                                    lastReportTime = System.currentTimeMillis();
                                    firstLoad = false;
                                }
                                view.showUser(user);
                            } else {
                                view.showToast(u.getError_reason());
                            }
                        }
                    }
                });
    }

    public void unfollow() {
        // On success it clears following and posts the user on the default EventBus, so
        // subscribers outside this screen see the change.
        api.getBannerList(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        user.setFollowing(false);
                        EventBus.getDefault().post(user);
                        view.onFollowChanged(user);
                    }
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    /**
     * 赞
     */
    public void likeAudio() {
        // Shows the like count from the reply on success, or the error message otherwise.
        api.likeUser(String.valueOf(user.getId()), "audio",
                new RequestDataCallback<Like>() {

                    @Override
                    public void dataCallback(Like p) {
                        if (checkCallbackData(p, true)) {
                            if (p.isSuccess()) {
                                view.showAudioLikeCount(
                                        p.getAudio_like_num());
                            } else {
                                view.showToast(p.getError_reason());
                            }
                        }
                    }
                });
    }

    public void call(String type) {
        if (user == null) {
            return;
        }
        // Does nothing until a user is loaded.
        ApiFactory.getConfigStore().call(user, type);
    }

    /**
     * A call button the user can't use yet (its tip popup set) shows the popup instead; one the
     * user may use (canCall) places the call of its type.
     */
    public void updateButton(DialogButton button, boolean canCall) {
        // When canCall is false and the button has no popup, neither branch runs and the tap does
        // nothing.
        if (!canCall && button.getTip_popup() != null) {
            getRouter().showTipPopup(button.getTip_popup());
        } else if (canCall) {
            call(button.getType());
        }
    }

    /**
     * A visitor (not signed up) can't call.
     */
    public boolean isTourist() {
        // Returns false when there is no current user.
        return getCurrentUser() != null && getCurrentUser().isIs_visitor();
    }

    /**
     * The page closes: requests still running are no longer answered.
     */
    public void onFinish() {
        cancelRequests();
    }

    public void loadRing() {
        if (user == null) {
            return;
        }
        // Requests the ring list for "profile"; the message is shown after success and failure
        // alike.
        api.getRingList("profile", user.getId(),
                new RequestDataCallback<Ring>() {
                    @Override
                    public void dataCallback(Ring p) {
                        if (checkCallbackData(p, true)) {
                            if (p.isSuccess()) {
                                view.showRing();
                            }
                            view.showToast(p.getError_reason());
                        }
                    }
                });
    }

    /**
     * 状态
     */
    public void updateDynamic(int dynamic_id) {
        // Only shows the server message; no local state changes, whatever the outcome.
        api.getDynamicByPage(user.getId(), dynamic_id,
                new RequestDataCallback<Dynamic>() {

                    @Override
                    public void dataCallback(Dynamic p) {
                        if (checkCallbackData(p, true)) {
                            view.showToast(p.getError_reason());
                        }
                    }
                });
    }

    public void loadDynamicStatus() {
        api.getDynamicRecommend(user.getId(), new RequestDataCallback<Dynamic>() {

            @Override
            public void dataCallback(Dynamic p) {
                // A failed reply is turned into status -1, so the view gets a value it can tell
                // apart from a real status.
                if (checkCallbackData(p, true)) {
                    if (p.isSuccess()) {
                        view.showDynamicStatus(p.getStatus());
                    } else {
                        view.showDynamicStatus(-1);
                    }
                }
            }
        });
    }

    @Override
    public void requestUrl(String uri) {
        super.requestUrlWithListener(uri, urlHandler);
    }

    public void toggleBlock() {
        if (user == null) {
            return;
        }
        // Same shape as toggleFollow, driven by the blacking flag.
        if (user.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void unblockUser() {
        // Unlike the follow calls, block changes are not posted on EventBus and reach the view
        // only as a toast.
        api.updateStatus(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP generalresultp) {
                if (checkCallbackData(generalresultp, true)) {
                    if (generalresultp.isSuccess()) {
                        user.setBlacking(false);
                        view.showToast(generalresultp.getError_reason());
                    } else {
                        view.showToast(generalresultp.getError_reason());
                    }
                }
            }
        });
    }


    public void followUser() {
        // Success here is tested with error == 0 instead of isSuccess. On success it sets
        // following, posts the user on EventBus and tells the view.
        api.getNotifications(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        user.setFollowing(true);
                        EventBus.getDefault().post(user);
                        view.onFollowChanged(user);
                    }
                    view.showToast(p.getError_reason());
                }
            }
        });
    }
}
