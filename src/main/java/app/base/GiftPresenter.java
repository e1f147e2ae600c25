/*
 * Drives gift sending for a room-like screen. It holds the gift packs, the gifts of the selected
 * pack and the rank users, and sends gifts through GiftApi, reporting progress, the sent gift or
 * an error text to a RoomItemView. Each send passes roomType and orderTag (and scene where used)
 * from the fields, so the setters must run before sending. When built with deliver true it
 * subscribes to "order" events on EventBus2 to show balance updates. cancelRequests unsubscribes,
 * clears the lists and drops the view, which is why every callback checks view for null.
 */
package app.base;

import android.text.TextUtils;

import app.api.ApiFactory;
import app.api.GiftApi;
import app.base.view.BaseView;
import app.base.view.RoomItemView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;
import com.app.base.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class GiftPresenter extends BaseAppController implements BatchCallback {
    //房间类型
    public String roomType = "normal";

    public RoomItemView view;
    /**
     * The pack whose gifts were last copied into gifts by selectGiftPack.
     */
    public GiftP selectedGiftPack;
    /**
     * Sent as a string by sendGiftToUser and stamped onto the gift returned by that call.
     */
    public int receiverId;
    public UserListP userList;

    public GiftApi giftService;

    public List<Gift> gifts;//当前礼包下的GiftList
    public List<GiftP> giftPacks;//礼物列表下的礼包
    public List<User> rankUsers;
    public Recharge recharge;

    /**
     * Passed unchanged to every send request; stays empty until setOrderTag is called.
     */
    public String orderTag = "";

    public String scene;
    public String sourceId;

    public GiftPresenter(RoomItemView view, boolean deliver) {
        super();
        new RequestDataCallback<GiftListP>(false,
                false, this) {
            @Override
            public void dataCallback(GiftListP p) {
                if (GiftPresenter.this.view != null)
                    GiftPresenter.this.view.requestDataFinish();
                if (checkCallbackData(p, false)) {
                    if (p.getError() == 0) {
                        recharge = p.getRecharge();
                        if (p.getRanks() != null && p
                                .getRanks().size() > 0) {
                            giftPacks.clear();
                            giftPacks.addAll(p.getRanks());
                            selectedGiftPack = giftPacks.get(0);
                            selectGiftPack(p.getRanks().get(0));
                        }
                        if (GiftPresenter.this.view != null)
                            GiftPresenter.this.view.showCount(p.getDiamond_amount());
                    } else {
                        if (GiftPresenter.this.view != null)
                            GiftPresenter.this.view.showToast(p.getError_reason());
                    }
                }
            }
        };
        new RequestDataCallback<UserListP>(false, true) {
            @Override
            public void dataCallback(UserListP p) {
                if (GiftPresenter.this.view != null)
                    GiftPresenter.this.view.requestDataFinish();
                if (checkCallbackData(p, true)) {
                    if (GiftPresenter.this.view == null) return;
                    if (p.getError() == 0) {
                        if (getUsersOf(userList) == null)
                            rankUsers.clear();
                        if (getUsersOf(userList) != null
                                && userList.getCurrent_page() == p.getCurrent_page())
                            return;
                        if (getUsersOf(userList) == null)
                            rankUsers.add(createAllUsersItem());
                        userList = p;
                        if (getUsersOf(p) != null)
                            rankUsers.addAll(getUsersOf(p));
                        GiftPresenter.this.view.setLoadingState(gifts.isEmpty());
                    } else {
                        GiftPresenter.this.view.showToast(p.getError_reason());
                    }
                }
            }
        };
        this.view = view;
        giftService = ApiFactory.getAppConfigApi();
        gifts = new ArrayList<>();
        new ArrayList<>();
        giftPacks = new ArrayList<>();
        rankUsers = new ArrayList<>();
        userList = new UserListP();
        if (deliver)
            EventBus2.getInstance().register(GiftPresenter.class, "order", false, this);
    }

    /**
     * Shows a loading dialog until the reply arrives; the dialog is hidden before
     * checkCallbackData runs, so it also closes on rejected replies.
     */
    public void sendGift(final Gift gift, int number, String receiverIds, String message) {
        if (view != null)
            view.showProgress(R.string.loading, false, true);
        String type;
        // Maps roomType to the API's type, e.g. "groupchat" becomes "group"; any unlisted value,
        // including the default "normal", sends "normal".
        if (TextUtils.equals("live", roomType))
            type = "room";
        else if (TextUtils.equals("groupchat", roomType))
            type = "group";
        else if (TextUtils.equals("familychat", roomType))
            type = "family";
        else if (TextUtils.equals("full_voice_room", roomType))
            type = "voice_room";
        else
            type = "normal";
        giftService.sendGiftBatch(type, orderTag, receiverIds, gift.getId(), number, message, scene, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift p) {
                if (view != null)
                    view.hideProgress();
                if (checkCallbackData(p, false)) {
                    if (view == null) return;
                    if (p.isSuccess()) {
                        view.showGift(p);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void setProgressVisible(boolean visible) {
    }

    /**
     * Unlike sendGift, this passes roomType as-is, opens no loading dialog of its own, and hides
     * progress only after checkCallbackData accepts the reply.
     */
    public void showGiftSelects(String type, String selectIds, final Gift gift, int number) {
        MLog.d("rowan", "selectIds:" + selectIds + "--type:" + type);
        giftService.sendGiftWithMessage(roomType, selectIds, gift.getId(), number, orderTag, type, scene, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift p) {
                if (checkCallbackData(p, false)) {
                    if (view != null)
                        view.hideProgress();
                    if (p.isSuccess()) {
                        if (view != null) {
                            setProgressVisible(false);
                            view.showGift(p);
                        }
                    } else {
                        if (view != null)
                            view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Replaces gifts with the pack's gifts when its type contains "normal" or "noble"; for any
     * other type gifts is left empty. A null pack changes nothing, not even selectedGiftPack.
     */
    public void selectGiftPack(GiftP pack) {
        if (pack == null) {
            return;
        }
        selectedGiftPack = pack;

        gifts.clear();
        if (pack.getType().contains("normal")) {
            if (pack.getGifts() != null) {
                gifts.addAll(pack.getGifts());
            }
        } else {
            if (pack.getType().contains("noble")) {
                if (pack.getGifts() != null) {
                    gifts.addAll(pack.getGifts());
                }
            }
        }
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    /**
     * Also clears the selected pack's own gift list, which is a separate list from the copy held
     * in gifts. After this, view is null and later callbacks skip their UI work.
     */
    @Override
    public void cancelRequests() {
        super.cancelRequests();
        EventBus2.getInstance().unregister(GiftPresenter.class);
        if (gifts != null) {
            gifts.clear();
        }
        if (selectedGiftPack != null && selectedGiftPack.getGifts() != null) {
            selectedGiftPack.getGifts().clear();
        }
        if (giftPacks != null) {
            giftPacks.clear();
        }
        view = null;
        MLog.d("ellis", "GiftPresenter 销毁");
    }

    @Override
    public void onBatch(String eventType, List p42s) {
        if (TextUtils.equals(eventType, "order")) {
            Object obj = p42s.get(0);
            RechargeOrder rechargeOrder = (RechargeOrder) obj;
            if (view != null && rechargeOrder.getBalance() != null) {
                if (rechargeOrder.getBalance().getAccount_type() == 1)
                    view.showUserItem(rechargeOrder.getBalance());
            }
        }
    }

    /**
     * Builds an entry with id 0 and the localized all-users label.
     */
    public final User createAllUsersItem() {
        User all = new User();
        all.setNickname(RuntimeData.getInstance().getContext().getString(R.string.all_users));
        all.setId(0);
        return all;
    }

    public boolean isFullLantaRen() {
        return TextUtils.equals(roomType, "full_voice_room");
    }

    @Override
    public void onStatus(int i) {

    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    /**
     * Group chats carry their list in users, every other room type in members.
     */
    public List<User> getUsersOf(UserListP p) {
        return "groupchat".equals(roomType) ? p.getUsers() :
                p.getMembers();
    }

    /**
     * Sends count gifts to receiverId within the room given by id, then sets receiverId on the
     * returned gift before showing it.
     */
    public void sendGiftToUser(Gift gift, String id, int count) {
        if (view != null)
            view.showProgress(R.string.loading, false, true);
        giftService.sendGiftToRoom(roomType, id, String.valueOf(receiverId), gift.getId(), count, orderTag, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift p) {
                if (view != null)
                    view.hideProgress();
                if (checkCallbackData(p, false)) {
                    if (p.isSuccess()) {
                        p.setReceiver_id(receiverId);
                        if (view != null) {
                            view.showGift(p);
                        }
                    } else {
                        if (view != null) {
                            view.showToast(p.getError_reason());
                        }
                    }
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * 设置sourceId
     */
    public void setSourceId(String id) {
        this.sourceId = id;
    }

    public String getSourceId() {
        return sourceId;
    }

}
