package app.gift3;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.api.PrimaryApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;

/**
 * Sends a gift from the profile page to the user it shows.
 */
public class GiftDetailPresenter extends BaseAppController {
    public GiftView2 view;
    public String userId;

    public GiftDetailPresenter(GiftView2 view) {
        this.view = view;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PrimaryApi getAppData() {
        return ApiProvider.getPrimaryApi();
    }

    /**
     * Sends the gift count times (the count option picked in the gift dialog) to the shown user.
     */
    public void requestUserDetail(Gift gift, int count) {
        if (gift == null || TextUtils.isEmpty(userId)) {
            return;
        }
        ApiFactory.getAppConfigApi().sendGift("profile", userId, gift.getId(), count, sendCallback);
    }

    public RequestDataCallback<Gift> sendCallback = new RequestDataCallback<Gift>(this) {
        @Override
        public void dataCallback(Gift responseInfo) {
            if (checkCallbackData(responseInfo, true)) {
                if (responseInfo.isSuccess()) {
                    User user = getCurrentUser();
                    if (user != null && user.getDiamond_info() != null) {
                        // The cached balance takes the amount the server reports after the send.
                        user.getDiamond_info().setAmount(responseInfo.getDiamond_amount());
                    }
                }
                view.showToast(responseInfo.getError_reason());
            }
        }
    };

    @Override
    public BaseView getView() {
        return view;
    }
}
