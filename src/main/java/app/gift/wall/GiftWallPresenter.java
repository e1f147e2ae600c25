/*
 * Fetches one user's gift wall page by page, keeps the merged list for GiftWallAdapter and sends
 * single gifts to that user. setUser must run before loadGifts, loadMoreGifts or sendGift, since
 * each reads the user's id and returns without a request when it is empty. giftListP is the paging
 * state passed to each list request and is replaced by each successful response, which also
 * supplies the count choices shown in the send dialog.
 */
package app.gift.wall;

import app.api.ApiFactory;
import app.api.GiftApi;

import app.base.BaseAppController;

import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.WishChild;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftWallPresenter extends BaseAppController {
    public List<Gift> gifts;

    public GiftListP giftListP;

    public User user;

    public GiftApi giftApi;

    public GiftWallView view;

    public GiftWallPresenter(GiftWallView giftWallView) {
        this.view = giftWallView;
        gifts = new ArrayList<>();
        giftListP = new GiftListP();
        giftApi = ApiFactory.getAppConfigApi();
    }

    public GiftListP getGiftListP() {
        return giftListP;
    }

    public void loadGifts() {
        String userId = user.getStrId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A null gift list marks a refresh, so the callback clears gifts before adding the first
        // page.
        giftListP.setGifts(null);
        giftApi.fetchGiftListByPage(userId, giftListP, giftListCallback);
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void loadMoreGifts() {
        String userId = user.getStrId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // On the last page no request is sent and the view is told loading is done.
        if (giftListP.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        giftApi.fetchGiftListByPage(userId, giftListP, giftListCallback);
    }

    public Gift getGift(int position) {
        if (position >= 0 && position < gifts.size()) {
            return gifts.get(position);
        } else {
            return null;
        }
    }

    public void sendGift(Gift gift, Integer integer) {
        String targetId = user.getStrId();
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        if (gift == null) {
            return;
        }
        // Targets the wall owner's id and passes the literal "wall" with the gift id and chosen
        // count; the reply goes to sendCallback.
        ApiFactory.getAppConfigApi().sendGift("wall", targetId, gift.getId(), integer, sendCallback);
    }

    public RequestDataCallback<GiftListP> giftListCallback = new RequestDataCallback<GiftListP>(this) {
        @Override
        public void dataCallback(GiftListP responseInfo) {
            if (checkCallbackData(responseInfo, true)) {
                if (responseInfo.isSuccess()) {
                    // Null here after loadGifts, so earlier entries are discarded before the new
                    // page is added.
                    if (giftListP.getGifts() == null) {
                        gifts.clear();
                    }
                    giftListP = responseInfo;
                    if (responseInfo.getGifts() != null) {
                        gifts.addAll(responseInfo.getGifts());
                        // onGiftList fires only when the reply carries a list, even an empty one.
                        view.onGiftList(responseInfo);
                    }
                } else {
                    view.showToast(responseInfo.getError_reason());
                }
            }
        }
    };

    public RequestDataCallback<Gift> sendCallback = new RequestDataCallback<Gift>(this) {
        @Override
        public void dataCallback(Gift responseInfo) {
            if (checkCallbackData(responseInfo, false)) {
                if (responseInfo.isSuccess()) {
                    // On success the current user's diamond balance is set to the amount in the
                    // reply before the view is told.
                    User user = getCurrentUser();
                    if (user != null) {
                        user.getDiamond_info().setAmount(responseInfo.getDiamond_amount());
                    }
                    view.onGiftSent(responseInfo);
                } else {
                    view.showToast(responseInfo.getError_reason());
                }
            }
        }
    };

    @Override
    public BaseView getView() {
        return view;
    }

    public int getGiftCount() {
        return gifts.size();
    }

    public List<WishChild> getGiftNumList() {
        return giftListP.getGift_num_list();
    }
}
