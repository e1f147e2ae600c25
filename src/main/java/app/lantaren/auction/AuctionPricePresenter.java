/*
 * Holds the data and the form behind the auction price settings screen. loadPriceSettings fetches
 * the config for form.id and refills the relation, duration and gift lists in place. The three
 * adapters read those same list objects through the getters, so replacing a list would cut them
 * off from it. The adapters write the user's choices into form as rows bind, and
 * submitPriceSettings sends that form, while submitGift sends a gift id for form.id on its own.
 * Results reach AuctionPriceView through onDataLoaded, onSubmitSuccess and toasts.
 */
package app.lantaren.auction;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuctionsConfigP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.form.AuctionPriceSettingForm;

import java.util.ArrayList;
import java.util.List;

public class AuctionPricePresenter extends BaseAppController {
    public AuctionPriceView view;
    public LantaRenApi api;
    public List<AuctionsConfigP.Relation> relations;
    public List<Gift> gifts;
    public List<AuctionsConfigP.Duration> durations;
    /**
     * Created in the constructor. form.id is read by loadPriceSettings and submitGift, so it has
     * to be set before either is called.
     */
    public AuctionPriceSettingForm form;

    public AuctionPricePresenter(AuctionPriceView view) {
        this.view = view;
        api = ApiFactory.getRoomControlApi();
        relations = new ArrayList<>();
        durations = new ArrayList<>();
        gifts = new ArrayList<>();
        form = new AuctionPriceSettingForm();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<AuctionsConfigP.Relation> getRelations() {
        return relations;
    }

    /**
     * Returns null for any position outside the list, including -1, so callers need no bounds
     * check of their own. getDuration and getGift follow the same rule.
     */
    public AuctionsConfigP.Relation getRelation(int position) {
        if (position > -1 && position < relations.size()) {
            return relations.get(position);
        }
        return null;
    }

    public List<AuctionsConfigP.Duration> getDurations() {
        return durations;
    }

    public AuctionsConfigP.Duration getDuration(int position) {
        if (position > -1 && position < durations.size()) {
            return durations.get(position);
        }
        return null;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public Gift getGift(int position) {
        if (position > -1 && position < gifts.size()) {
            return gifts.get(position);
        }
        return null;
    }

    public AuctionPriceSettingForm getForm() {
        return form;
    }

    public void loadPriceSettings() {
        if (form == null) {
            return;
        }

        api.requestAuctionConfig(form.id, new RequestDataCallback<AuctionsConfigP>() {
            @Override
            public void dataCallback(AuctionsConfigP auctionsConfigP) {
                if (checkCallbackData(auctionsConfigP, false)) {
                    if (auctionsConfigP.isSuccess()) {
                        // On a successful response each list is cleared even when the response
                        // lacks that list, so entries from an earlier load do not carry over.
                        relations.clear();
                        if (auctionsConfigP.getRelations() != null && auctionsConfigP.getRelations().size() > 0) {
                            relations.addAll(auctionsConfigP.getRelations());
                            // The first relation starts selected, and the first duration below is
                            // treated the same way. Gifts get no default and keep whatever
                            // selection flag the server sent.
                            getRelation(0).setSelect(true);
                        }

                        durations.clear();
                        if (auctionsConfigP.getDays() != null && auctionsConfigP.getDays().size() > 0) {
                            durations.addAll(auctionsConfigP.getDays());
                            getDuration(0).setSelect(true);
                        }

                        gifts.clear();
                        if (auctionsConfigP.getGifts() != null && auctionsConfigP.getGifts().size() > 0) {
                            gifts.addAll(auctionsConfigP.getGifts());
                        }

                        // Only a successful load reaches onDataLoaded. A failed one shows
                        // error_reason and leaves the lists as they were.
                        view.onDataLoaded();
                    } else {
                        getView().showToast(auctionsConfigP.getError_reason());
                    }
                }
            }
        });
    }

    public void submitPriceSettings() {
        if (form == null) {
            return;
        }

        api.requestAuctionPriceSetting(form, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (checkCallbackData(baseProtocol, false)) {
                    if (view == null) {
                        return;
                    }

                    // error_reason is shown after both outcomes; when the save worked, it follows
                    // onSubmitSuccess.
                    if (baseProtocol.isSuccess()) {
                        view.onSubmitSuccess();
                    }

                    view.showToast(baseProtocol.getError_reason());
                }
            }
        });
    }

    public void submitGift(int giftId) {
        if (form == null) {
            return;
        }

        // Sends form.id and the gift id through requestRoomLeave. Beyond checkCallbackData the
        // reply is not used, and the view is not told.
        api.requestRoomLeave(form.id, giftId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                checkCallbackData(baseProtocol, false);
            }
        });
    }
}
