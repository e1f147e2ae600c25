/*
 * Holds the bid options for a room's auction, loading them over the API, keeping them current from
 * websocket batches, and sending a bid for a chosen option. setLantaRen must run before loadBids
 * or placeBid, since both need the room id and return early without it. loadBids stores the first
 * config and list; onBatch only patches that stored config, so pushes arriving before a successful
 * load are dropped. registerEvents and unregisterEvents pair up by class key and should bracket
 * the screen's lifetime.
 */
package app.lantaren.payauction;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.LantaRenApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AuctionBidConfigP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AuctionInfo;
import com.app.model.protocol.bean.FamilyLantaRenP;
import com.app.model.protocol.bean.LantaRen;
import com.app.model.protocol.form.AuctionPriceSettingForm;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayAuctionPresenter extends BaseAppController implements BatchCallback {

    public PayAuctionView view;
    public FamilyLantaRenP lantaRen;
    public LantaRenApi auctionApi;
    public AuctionBidConfigP bidConfig;
    /**
     * Shared with PayAuctionAdapter, which reads it by position; it is cleared and refilled in
     * place, so the adapter always sees the same list object.
     */
    public List<AuctionBidConfigP.BidItem> bidItems;

    public PayAuctionPresenter(PayAuctionView payAuctionView) {
        this.view = payAuctionView;
        auctionApi = ApiFactory.getRoomControlApi();
        this.bidItems = new ArrayList<>();
        new AuctionPriceSettingForm();
    }

    public List<AuctionBidConfigP.BidItem> getBidItems() {
        return bidItems;
    }

    /**
     * Does nothing until setLantaRen has been called, because the request needs the room id.
     */
    public void loadBids() {
        if (lantaRen == null) {
            return;
        }
        auctionApi.requestAuctionBidConfig(lantaRen.getId(), new RequestDataCallback<AuctionBidConfigP>() {
            @Override
            public void dataCallback(AuctionBidConfigP auctionBidConfigP) {
                if (!checkCallbackData(auctionBidConfigP, false)) {
                    return;
                }
                if (auctionBidConfigP.isSuccess()) {
                    bidConfig = auctionBidConfigP;
                    // A successful response with no bids leaves the list empty, while the config
                    // is still stored and passed to the view.
                    bidItems.clear();
                    if (auctionBidConfigP.getBids() != null && auctionBidConfigP.getBids().size() > 0) {
                        bidItems.addAll(auctionBidConfigP.getBids());
                    }
                    view.onBidConfigLoaded(auctionBidConfigP);
                } else {
                    view.showToast(auctionBidConfigP.getError_reason());
                }
            }
        });
    }

    public void registerEvents() {
        EventBus2.getInstance().register(PayAuctionPresenter.class, "full_voice_room_v1", false, this);
    }

    public void unregisterEvents() {
        EventBus2.getInstance().unregister(PayAuctionPresenter.class);
    }

    public void setLantaRen(FamilyLantaRenP lantaRen) {
        this.lantaRen = lantaRen;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onBatch(String s, List list) {
        if (TextUtils.equals(s, "full_voice_room_v1")) {
            for (Iterator<LantaRen> it = list.iterator(); it.hasNext(); ) {
                LantaRen lantaRen = it.next();
                if (lantaRen.isUpdateBidAuction()) {
                    MLog.i("haoran", "PayAuctionPresenter action " + lantaRen.getAction());
                    // Pushes are skipped until a config has been loaded, because only the bid
                    // count and list are patched onto it.
                    if (bidConfig == null || lantaRen.getBid_config_info() == null) {
                        continue;
                    }
                    AuctionBidConfigP bid_config_info = lantaRen.getBid_config_info();
                    bidConfig.setNum(bid_config_info.getNum());
                    // An empty bid list in a push keeps the current options; only the count is
                    // updated then.
                    if (bid_config_info.getBids() != null && bid_config_info.getBids().size() > 0) {
                        bidItems.clear();
                        bidItems.addAll(bid_config_info.getBids());
                    }
                    if (view != null) {
                        view.onBidConfigLoaded(bidConfig);
                    }
                }
            }
        }
    }

    @Override
    public void onStatus(int i) {

    }

    public void placeBid(int position) {
        AuctionBidConfigP.BidItem item = getBidItem(position);
        if (item == null) {
            return;
        }
        if (lantaRen == null) {
            return;
        }
        // The bid is sent only while the room carries auction info, because the request needs its
        // auction id along with the option's bid id and price.
        AuctionInfo auctionInfo = lantaRen.getAuction_info();
        if (auctionInfo == null) {
            return;
        }
        auctionApi.requestRoomSettings(lantaRen.getId(), item.getBid(), item.getPrice(), auctionInfo.getVoice_room_auction_id(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                if (!checkCallbackData(baseProtocol, false)) {
                    return;
                }
                if (view == null) {
                    return;
                }
                view.showToast(baseProtocol.getError_reason());
            }
        });
    }

    public AuctionBidConfigP.BidItem getBidItem(int position) {
        // Both ends are checked: with three items, positions 0 to 2 return an item, while -1 or 3
        // return null.
        if (position > -1 && position < bidItems.size()) {
            return bidItems.get(position);
        }
        return null;
    }
}
