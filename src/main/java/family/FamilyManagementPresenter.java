package family;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;

import app.family.FamilyChatPresenter;

/**
 * The family management page: the family's settings (pin the family chat, do not disturb, tourist
 * mode, how join requests are handled), its avatar, and leaving it. The work is
 * {@link FamilyChatPresenter}'s; these are the names the page calls.
 */
public class FamilyManagementPresenter extends FamilyChatPresenter {

    public AppView appView;

    public FamilyManagementPresenter(AppView view) {
        super(view);
        this.appView = view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void exitFamily() {
        quitFamily();
    }

    /** Whether the app offers tourist mode for families (client config). */
    public boolean isSupportTourist() {
        ClientConfigP config = getClientConfig();
        return config != null && config.isIs_support_family_tourist();
    }

    public boolean isMessageTop() {
        return isTop();
    }

    public void setMessageTop() {
        setTop();
    }

    public void cancelMessageTop() {
        cancelTop();
    }

    public boolean isNoDisturb() {
        return isDontDisturb();
    }

    public void setNoDisturb(boolean noDisturb) {
        setDontDisturb(noDisturb);
    }

    /** Tourist mode: 1 open, 0 closed. */
    public void setOpenTourist(int status) {
        setVisitorPatternStatus(status);
    }

    /**
     * How join requests are handled: "1" a manager approves them, "0" they are accepted at once
     * (the family's join mode).
     */
    public void updateAuthType(String type) {
        if (getFamily() == null || TextUtils.isEmpty(type)) {
            return;
        }
        final int mode;
        try {
            mode = Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return;
        }
        familyModel.setJoinMode(getFamilyId(), mode, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol data) {
                if (checkCallbackData(data, true)) {
                    if (data.isSuccess()) {
                        getFamily().setAuth_type(mode);
                    } else {
                        appView.showToast(data.getError_reason());
                    }
                }
            }
        });
    }
}
