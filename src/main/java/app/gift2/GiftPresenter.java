/*
 * Drives a gift panel: it loads gift categories with the balance, recipient lists page by page and
 * the selectable send counts, then sends gifts or designations through the GiftApi and pushes each
 * result to the RoomItemView. The mode string ("normal" by default) and optionId choose which API
 * calls are made, which user field of a recipient page is read, and how sendGift builds its scene
 * and user ids. cancelRequests unregisters the "order" listener and sets view to null, and the
 * response callbacks test view before any UI call. Recipient selection lives in two places: the
 * select flag on each User in users, and the selectedUsers map that getSelectedUserIds turns into
 * a comma-separated id string.
 */
package app.gift2;

import app.api.ApiFactory;
import app.api.GiftApi;
import app.base.BaseAppController;
import app.base.view.BaseView;
import app.base.view.RoomItemView;
import app.websocket.BatchCallback;
import app.websocket.EventBus2;

import android.text.TextUtils;

import com.app.base.R;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RechargeOrder;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftPresenter extends BaseAppController implements BatchCallback {

    public RoomItemView view;

    public Recharge recharge;
    /**
     * Holds the last recipient page received and is passed back to fetchGiftRecipients as the
     * paging state; its current page number is compared with each reply to drop a repeated page.
     */
    public UserListP userList;
    public GiftListP giftList;
    public GiftApi model;
    public String designationId;
    /**
     * Starts empty; sendGift treats an empty optionId as a gift to one user and uses receiverId as
     * the scene id instead.
     */
    public String optionId = "";
    /**
     * While true, each newly loaded recipient page is marked selected; a successful sendGiftBatch
     * clears it.
     */
    public boolean selectAll;
    public List<SelectNumber> selectNumbers;
    public User selectedUser;
    /**
     * Items of the current page as chosen by setGiftPage; the list object is cleared and refilled
     * in place, never replaced.
     */
    public List<Gift> gifts;
    /**
     * Category pages taken from the ranks of the gift list response.
     */
    public List<GiftP> giftPages;
    public List<User> users;
    public String roomId;
    public GiftP giftPage;
    /**
     * Keyed by user id, so adding the same user twice keeps one entry and removal needs only the
     * id.
     */
    public Map<Integer, User> selectedUsers = new HashMap<>();
    public String mode = "normal";
    /**
     * The int default 0 means no single receiver; sendGift checks for a positive value.
     */
    public int receiverId;
    public String source;

    public GiftPresenter(RoomItemView view) {
        this.view = view;
        this.model = ApiFactory.getAppConfigApi();
        gifts = new ArrayList<>();
        selectNumbers = new ArrayList<>();
        giftPages = new ArrayList<>();
        users = new ArrayList<>();
        userList = new UserListP();
        // Listens for "order" events, using this class as the key that cancelRequests passes to
        // unregister.
        EventBus2.getInstance().register(GiftPresenter.class, "order", false, this);
    }

    @Override
    public void onBatch(String s, List list) {
        if (TextUtils.equals(s, "order")) {
            // Only the first element is read, and it is cast to RechargeOrder, so an "order" event
            // must carry a RechargeOrder at index 0.
            RechargeOrder order =  (RechargeOrder) list.get(0);
            Recharge recharge = order.getBalance();
            // Only a balance of account type 1 reaches the view; other account types are ignored.
            if (view != null && recharge != null && recharge.getAccount_type() == 1 ) {
                view.showUserItem(recharge);
            }
        }
    }

    @Override
    public void onStatus(int i) {

    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void cancelRequests() {
        super.cancelRequests();
        // Unregistering first stops further order events from reaching a presenter whose view is
        // about to be dropped.
        EventBus2.getInstance().unregister(GiftPresenter.class);
        // The lists are cleared in place, so anything still holding the list objects returned by
        // getGifts or getGiftPages sees them empty.
        if (gifts != null) {
            gifts.clear();
        }
        if (giftPage != null   && giftPage.getGifts() != null) {
            giftPage.getGifts().clear();
        }
        if (giftPages!= null) {
            giftPages.clear();
        }
        // With view null, requests still in flight finish without touching the UI.
        view = null;
        MLog.d("mmoe","GiftPresenter 销毁");
    }

    public void showToastById(int resId) {
        if (view != null) {
            view.showToast(resId);
        }
    }

    public void showToastMessage(String str) {
        if (view != null) {
            view.showToast(str);
        }
    }

    public void loadMoreUsers() {
        // On the last page the view is told to switch state instead of sending a request;
        // otherwise the current userList carries the paging state into fetchGiftRecipients.
        if (userList.isLastPaged()) {
            view.setSwitchState(true);
        } else {
            model.fetchGiftRecipients(mode, optionId, userList, userListCallback);
        }
    }
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP info) {
            if (view != null) {
                // requestDataFinish runs before the data check, so the loading indicator stops
                // even when the reply is rejected.
                view.requestDataFinish();
            }
            if (!checkCallbackData(info, true)) {
                return;
            }
            if (view == null) {
                return;
            }
            if (info.getError() == 0) {
                // No users in the stored page means a first load or a refresh: after
                // refreshUserList sets both user fields to null, extractUsers returns null here,
                // users is cleared, and the duplicate-page test below is skipped.
                if (extractUsers(userList) == null) {
                    users.clear();
                }

                //过滤掉重复数据，上次有数据才判断,页数相同过滤掉
                if (extractUsers(userList) != null) {
                    // A reply for the page already held, such as page 2 arriving twice, is dropped
                    // so its users are not appended a second time.
                    if (userList.getCurrent_page() == info.getCurrent_page()){
                        return;
                    }
                }
                // The reply becomes the new paging state before its users are appended.
                userList = info;
                if (extractUsers(info) != null) {
                    users.addAll(extractUsers(info));
                    //记住用户翻页,已选中的数据
                    if (isSelectAll()) {
                        // This marks every user loaded so far, earlier pages included, so a new
                        // page joins an active select-all.
                        selectAllUsers(true);
                    }
                }
                //第一页无数据，显示空白页
                view.setLoadingState(users.isEmpty());

            }else {
                view.showToast(info.getError_reason());
            }
        }
    };

    /**
     * Sends one gift to the comma-separated selectIds in the current mode and option, stamping
     * receiverId on a successful result before the view shows it.
     */
    public void sendGiftToUsers(final Gift gift, String selectIds, int num) {
        if (view != null ) {
            view.showProgress(R.string.loading, false, true);
        }
        model.sendGiftToRoom(mode,
                selectIds,
                String.valueOf(receiverId),
                gift.getId(),num,
                optionId,
                new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift responseInfo) {
                if (view != null) {
                    view.hideProgress();
                }
                // hideProgress runs before the data check, so the dialog closes even for a
                // rejected reply.
                if (!checkCallbackData(responseInfo, false)) {
                    return;
                }
                if (responseInfo.isSuccess()) {
                    responseInfo.setReceiver_id(receiverId);
                    if (view != null ) {
                        view.showGift(responseInfo);
                    }
                } else {
                    if (view != null ) {
                        view.showToast(responseInfo.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Sends with a tips text and the stored source; it shows no progress of its own, and on
     * success clears selectAll so the next loaded recipient page is not marked selected.
     */
    public void sendGiftBatch(final String tips, String selectIds,  final Gift gift, int num) {
        MLog.d("jdoe","selectIds:"+selectIds+"--type:"+tips);
        model.sendGiftWithMessage(mode,
                selectIds,
                gift.getId(),
                num,
                optionId,
                tips,
                source,
                new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift info) {
                // Here the data check comes first, so hideProgress runs only for a reply that
                // passes it.
                if (!checkCallbackData(info, false)) {
                    return;
                }
                if (view != null) {
                    view.hideProgress();
                }
                if (info.isSuccess()) {
                    if (view != null ) {
                        setSelectAll(false);//发完礼物，没有全选状
                        view.showGift(info);
                    }
                } else {
                    if (view != null ) {
                        view.showToast(info.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Appends a comma after each key in HashMap iteration order, so ids 5 and 9 give a string like
     * "5,9," with a trailing comma, and an empty map gives "".
     */
    public String getSelectedUserIds(){
        StringBuilder ids =new StringBuilder("");
        Set set = selectedUsers.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()){
            Integer id = (Integer)iterator.next();
            ids.append(id).append(",");
        }
        return ids.toString();
    }

    //选择所有
    public void selectAllUsers(boolean isSelectAll) {
        if (users ==null) {
            return;
        }
        // Only the select flag of each user changes; selectedUsers is not touched, so
        // getSelectedUserIds does not follow this call.
        for (User user:users){
            user.setSelect(isSelectAll);
        }
    }

    /**
     * A null page is ignored and the previous page stays in place.
     */
    public void setGiftPage(GiftP giftPage) {
        if (giftPage == null) {
            return;
        }
        this.giftPage = giftPage;
        gifts.clear();
        // Normal and noble pages take their gifts list, bag pages their props, designation pages
        // their designations; a page of any other kind leaves gifts empty.
        if (giftPage.isNormal()) {
            if(giftPage.getGifts() != null)
                gifts.addAll(giftPage.getGifts());
        } else if (giftPage.isNoble()) {
            if (giftPage.getGifts() != null) {
                gifts.addAll(giftPage.getGifts());
            }
        } else if (giftPage.isBag()) {
            if (giftPage.getProps() != null) {
                gifts.addAll(giftPage.getProps());
            }
        } else if (giftPage.isDesignation()) {
            if(giftPage.getDesignations() != null)
                gifts.addAll(giftPage.getDesignations());
        }
    }

    public Recharge getRecharge() {
        return recharge;
    }
    public void loadGifts(String type) {
        // familychat mode uses a separate call that takes only optionId, so type and receiverId
        // are not sent.
        if (TextUtils.equals("familychat", mode)){
            model.fetchGiftList(optionId, giftListCallback);
            return;
        }
        MLog.i("rroe"," optionId gifts "+optionId);
        model.fetchGiftsByCategory(mode, optionId, type, String.valueOf(receiverId), giftListCallback);
    }

    public RequestDataCallback<GiftListP> giftListCallback = new RequestDataCallback<GiftListP>(false, false, this) {
        @Override
        public void dataCallback(GiftListP info) {
            if (view != null) {
                view.requestDataFinish();
            }
            if (!checkCallbackData(info, false)) {
                return;
            }
            if (info.getError() == 0) {
                // recharge and giftList are stored even when the view is gone; only the display
                // steps check view.
                recharge = info.getRecharge();
                giftList = info;
                // Pages are replaced only when ranks has entries; a missing or empty ranks keeps
                // the earlier pages.
                if (info.getRanks() != null && info.getRanks().size() > 0) {
                    getGiftPagesOf(GiftPresenter.this).clear();
                    getGiftPagesOf(GiftPresenter.this).addAll(info.getRanks());
                }
                if (view != null) {
                    view.showCount(info.getDiamond_amount());
                }
            }
            else {
                if (view != null) {
                    view.showToast(info.getError_reason());
                }
            }
        }
    };

    public User getSelectedUser() {
        return selectedUser;
    }

    /**
     * The user must be non-null: its id is copied into receiverId, which every send call uses.
     */
    public void setSelectedUser(User selectedUser) {
        this.selectedUser = selectedUser;
        receiverId =  selectedUser.getId();
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUserAt(int index) {
        // Out-of-range indexes return null instead of throwing; getGiftAt below works the same
        // way.
        if (index < 0 || index >= users.size()) {
            return null;
        }
        return users.get(index);
    }

    public Gift getGiftAt(int index) {
        if (index < 0 || index >= gifts.size()) {
            return null;
        }
        return gifts.get(index);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Only optionId changes here; the roomId field is set separately through setRoomId.
     */
    public void setOptionId(String roomId) {
        MLog.i("rroe"," optionId setOptionId "+roomId);
        this.optionId = roomId;
    }

    public String getOptionId() {
        return optionId;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public void loadSelectNumbers() {
        model.fetchSelectNumbers(new RequestDataCallback<SelectNumberP>(false, false, this) {
            @Override
            public void dataCallback(SelectNumberP info) {
                if (!checkCallbackData(info, true)) {
                    return;
                }
                // The list is cleared before the error test, so a failed reply leaves it empty
                // rather than holding old entries.
                getSelectNumbersOf(GiftPresenter.this).clear();
                if (info.getError() == 0) {
                    if (info.getList() !=null)
                        getSelectNumbersOf(GiftPresenter.this).addAll(info.getList());
                }
                else {
                    if (view != null) {
                        view.showToast(info.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Returns the live raw list, not a copy, so a caller that changes it changes the presenter's
     * state.
     */
    public static List getSelectNumbersOf(GiftPresenter presenter) {
        return presenter.selectNumbers;
    }

    public List<SelectNumber> getSelectNumbers() {
        return selectNumbers;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public GiftListP getGiftList() {
        return giftList;
    }

    public void addSelectedUser(User user) {
        selectedUsers.put(user.getId(), user);
    }

    public void removeSelectedUser(User user) {
        selectedUsers.remove(user.getId());
    }

    public void clearSelectedUsers() {
        selectedUsers.clear();
    }

    public void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void sendGift(Gift gift, int num, String recordId, String source) {
        if (view != null ) {
            view.showProgress(R.string.loading, false, true);
        }
        // Maps mode to the API value: live gives room, groupchat and groupmember give group,
        // familychat gives family, full_voice_room gives voice_room; any other mode, the default
        // "normal" included, sends normal.
        String giftMode = "normal";
        if (TextUtils.equals("live", mode)) {
            giftMode = "room";
        } else if (TextUtils.equals("groupchat", mode) || TextUtils.equals("groupmember", mode)) {
            giftMode = "group";
        } else if (TextUtils.equals("familychat", mode)) {
            giftMode = "family";
        }else if (TextUtils.equals("full_voice_room", mode)) {
            giftMode = "voice_room";
        }
        // The source argument and the stored source field are both sent. A gift to one user (a
        // chat, a profile) has no option id: its scene id is the receiver. One to a member of a
        // family or group (its option id) names the member as the receiver (user_ids).
        String sceneId = TextUtils.isEmpty(optionId) && receiverId > 0 ? String.valueOf(receiverId) : optionId;
        // Example: optionId "" and receiverId 42 give sceneId "42"; optionId "7", an empty
        // recordId and receiverId 42 give sceneId "7" and userIds "42"; a non-empty recordId is
        // sent unchanged.
        String userIds = TextUtils.isEmpty(recordId) && !TextUtils.isEmpty(optionId) && receiverId > 0 ? String.valueOf(receiverId) : recordId;
        model.sendGiftBatch(giftMode, sceneId, userIds, gift.getId(), num, source,this.source, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift info) {
                if (view != null) {
                    view.hideProgress();
                }
                if (!checkCallbackData(info, false)) {
                    return;
                }
                if (info.isSuccess()) {
                    // The receiver id is stamped only when positive, so a group gift with
                    // receiverId 0 keeps whatever the reply carried.
                    if (receiverId > 0) {
                        info.setReceiver_id(receiverId);
                    }
                    if (view != null ) {
                        view.showGift(info);
                    }
                } else {
                    if (view != null ) {
                        view.showToast(info.getError_reason());
                    }
                }
            }
        });
    }

    public void refreshUserList() {
        // Clearing both user fields makes userListCallback treat the reply as a first load, while
        // the same object keeps its page state for the request.
        userList.setUsers(null);
        userList.setMembers(null);
        model.fetchGiftRecipients(mode, optionId, userList, userListCallback);
    }

    public List<User> extractUsers(UserListP userP) {
        // groupchat and full_voice_room pages keep recipients in users; every other mode reads
        // members.
        if ("groupchat".equals(mode) || "full_voice_room".equals(mode)) {
            return userP.getUsers();
        }
        return userP.getMembers();
    }

    /**
     * These static helpers read or replace presenter fields directly, and each setter returns the
     * value it stored.
     */
    public static UserListP setUserList(GiftPresenter presenter, UserListP userList) {
        presenter.userList = userList;
        return userList;
    }

    public static UserListP getUserListOf(GiftPresenter presenter) {
        return presenter.userList;
    }

    public static List getUserItems(GiftPresenter presenter) {
        return presenter.users;
    }

    public static GiftListP setGiftList(GiftPresenter presenter, GiftListP giftList) {
        presenter.giftList = giftList;
        return giftList;
    }

    public UserListP getUserList() {
        return userList;
    }

    public static Recharge setRecharge(GiftPresenter presenter, Recharge recharge) {
        presenter.recharge = recharge;
        return recharge;
    }

    public static RoomItemView getView(GiftPresenter presenter) {
        return presenter.view;
    }

    public static List getGiftPagesOf(GiftPresenter presenter) {
        return presenter.giftPages;
    }

    public List<GiftP> getGiftPages() {
        return giftPages;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public static int getReceiverIdOf(GiftPresenter presenter) {
        return presenter.receiverId;
    }

    public void sendDesignation(Designation designation) {
        if (view != null ) {
            view.showProgress(R.string.loading, false, true);
        }
        // The designation object is passed to the API as is; on success the reply is stamped with
        // the current receiverId before it is shown.
        model.sendDesignationGift(designation,
                new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift info) {
                if (view != null ) {
                    view.hideProgress();
                }
                if (!checkCallbackData(info, false)) {
                    return;
                }
                if (info.isSuccess()) {
                    info.setReceiver_id(receiverId);
                    if (view != null ) {
                        view.showGift(info);
                    }
                } else {
                    if (view != null ) {
                        view.showToast(info.getError_reason());
                    }
                }
            }
        });
    }

    public void sendDesignatedGift(Gift gift) {
        if (view != null) {
            view.showProgress(R.string.loading, false, true);
        }
        // Builds the request from designationId, receiverId and the gift's num, id and type; a
        // successful reply with no view falls to the else branch, where the view check shows
        // nothing.
        model.fetchDesignation(designationId, String.valueOf(receiverId), String.valueOf(gift.getNum()), gift.getId(), gift.getType(), new RequestDataCallback<Designation>() {
            @Override
            public void dataCallback(Designation object) {
                if (view != null) {
                    view.hideProgress();
                }
                if (!checkCallbackData(object, false)) {
                    return;
                }
                if (object.isSuccess() && view != null) {
                    view.showDesignationBadge(object);
                } else {
                    if (view != null) {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });
    }

    public boolean isFullLantaRen(){
        // True only when select-all is on in full_voice_room mode.
        return selectAll && TextUtils.equals(mode , "full_voice_room");
    }
}
