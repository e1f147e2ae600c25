/*
 * Fetches one gift by its id and keeps it for the view, which redraws after every response and
 * reads the gift back through getGift.
 */
package presenters;

import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Gift;

import views.GiftSendView;

/**
 * The gift of the single-gift send dialog, loaded by its id (/api/gifts/detail).
 */
public class GiftPresenter extends BaseAppController {

    public GiftSendView view;
    public Gift gift;

    public GiftPresenter(GiftSendView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public Gift getGift() {
        return gift;
    }

    public void loadData(String giftId) {
        ApiFactory.getAppConfigApi().fetchGiftById(giftId, new RequestDataCallback<Gift>(this) {
            @Override
            public void dataCallback(Gift result) {
                // A failed response keeps the previous gift, which is null before the first
                // success, so the view must cope with a null getGift.
                if (checkCallbackData(result, false) && result.isErrorNone()) {
                    gift = result;
                }
                view.refreshView();
            }
        });
    }
}
