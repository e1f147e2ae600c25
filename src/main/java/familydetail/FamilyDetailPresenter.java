/*
 * Loads one family's detail by the id taken from the page parameter and keeps the last successful
 * result, which the member list, sign-in and cover upload read. Each action is one request whose
 * reply goes to the view, with the server's error reason shown as a toast. The presenter
 * subscribes to socket batches tagged "family" when it is created and unregisters in
 * cancelRequests, so cancelRequests must run when the page goes away. Only member groups whose
 * family id matches this page's id reach the view.
 */
package familydetail;

import app.api.ApiFactory;
import app.api.FamilyChatApi;
import app.api.PageNavigator;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.threadpool.AppExecutors;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The family detail page: the family (/api/families/profile) and its member row, the daily
 * sign-in, the join request, leaving, the cover upload, and the member events (kicked, disbanded,
 * renamed) of this family pushed over the socket.
 */
public class FamilyDetailPresenter extends BaseAppController implements BatchCallback {

    public FamilyDetailView view;
    public FamilyChatApi familyApi = ApiFactory.getWalletApi();
    /**
     * Empty until parseParams runs, and loadFamily does nothing while it is empty, so parseParams
     * must be called first.
     */
    public String familyId = "";
    /**
     * Null until the first successful load; readers below check for that, so getMembers then
     * returns a new empty list.
     */
    public Family family;

    public FamilyDetailPresenter(FamilyDetailView view) {
        this.view = view;
        // Subscribes under this class with the tag "family"; the matching unregister is in
        // cancelRequests.
        EventBus2.getInstance().subscribe(FamilyDetailPresenter.class, "family", true, this);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The page's parameter is the family id.
     */
    public void parseParams(String params) {
        // Surrounding spaces are dropped so the id can match the ids in socket events; " 42 "
        // becomes "42".
        familyId = params == null ? "" : params.trim();
    }

    public String getFamilyId() {
        return familyId;
    }

    public Family getFamily() {
        return family;
    }

    public List<User> getMembers() {
        if (family == null || family.getMembers() == null) {
            return new ArrayList<>();
        }
        return family.getMembers();
    }

    public PageNavigator getNavigator() {
        return getRouter();
    }

    /**
     * firstLoad shows the progress while the family loads.
     */
    public void loadFamily(boolean firstLoad) {
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        if (firstLoad) {
            view.showProgress();
        }
        familyApi.getFamilyDetail(familyId, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family result) {
                // The view hears that the request ended on every reply, before the result is
                // checked, whether it succeeded or failed.
                view.requestDataFinish();
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        family = result;
                        view.showFamilyInfo(result, false);
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * The daily sign-in bonus of the family.
     */
    public void signIn() {
        familyApi.getFamilyInfo(familyId, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        if (family != null) {
                            // Only the local copy is marked signed in, and only when a family is
                            // already loaded; nothing is reloaded.
                            family.setSign_in(true);
                        }
                        view.onSignInSuccess(result);
                    }
                    // The reason is shown whenever the server sent one, so a successful reply that
                    // carries a reason also produces a toast.
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    public void applyJoin() {
        familyApi.applyToJoinFamily(familyId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                // A join request updates nothing locally; the server's reason, when present, is
                // the only feedback.
                if (checkCallbackData(result, true) && !TextUtils.isEmpty(result.getError_reason())) {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void exitFamily() {
        familyApi.leaveFamily(familyId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        view.onQuitFamily();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Opens the create-voice-room page of this family.
     */
    public void startLantaRen() {
        getNavigator().createLantaRen(familyId);
    }

    public void uploadCover(final String path) {
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // The upload runs on the io pool, and its result is handled on the main executor
                // before the view is touched. An empty url counts as a failed upload.
                final String url = ApiFactory.getAuthApi().uploadFile(path, "family");
                AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.showToast("上传失败");
                            return;
                        }
                        // The family keeps its current name and gets the new cover url; if the
                        // family has not loaded yet, an empty name is sent.
                        familyApi.updateFamilyInfo(familyId, family == null ? "" : family.getName(), url,
                                new RequestDataCallback<Family>(FamilyDetailPresenter.this) {
                                    @Override
                                    public void dataCallback(Family result) {
                                        if (checkCallbackData(result, true)) {
                                            if (result.isErrorNone()) {
                                                view.onFamilyUpdated(result);
                                            } else {
                                                view.showToast(result.getError_reason());
                                            }
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Families take tourists (guests) when the client config says so.
     */
    public boolean canViewAsTourist() {
        ClientConfigP config = getClientConfig();
        return config != null && config.isIs_support_family_tourist();
    }

    public boolean isGuideShown(String step) {
        // The flag's key is "family_guide_" plus the step, so step "sign" reads
        // "family_guide_sign"; an unset flag reads false.
        return SPManager.getInstance().getUserIdBoolean("family_guide_" + step, false);
    }

    public void setGuideShown(String step, boolean shown) {
        SPManager.getInstance().putUserIdBoolean("family_guide_" + step, shown);
    }

    @Override
    public void onStatus(int status) {
    }

    @Override
    public void onBatch(String tag, List response) {
        if (!TextUtils.equals(tag, "family") || response == null) {
            return;
        }
        for (Object item : response) {
            // Each item of a "family" batch is cast to MemberGroup. A group is passed on only when
            // its family id, as a string, equals familyId, so 42 matches "42".
            MemberGroup group = (MemberGroup) item;
            if (TextUtils.equals(String.valueOf(group.getFamily_id()), familyId)) {
                view.onMemberGroupChanged(group);
            }
        }
    }

    @Override
    public void cancelRequests() {
        // Ends the subscription made in the constructor before the base class cancels the
        // requests.
        EventBus2.getInstance().unregister(FamilyDetailPresenter.class);
        super.cancelRequests();
    }
}
