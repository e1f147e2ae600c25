/*
 * Holds the gift panel's state and requests it from the gift API. refresh fills selectNumbers with
 * the count options. loadGifts fills pages and giftList; the panel then picks a page with
 * setCurrentPage, and getGiftList returns that page's gifts or bag props. Receivers are either
 * seated users that the panel picks into selectedUsers or a single userId. Every send goes through
 * send, which passes optionId as the room and shows the returned gift or its error. The callbacks
 * check view for null because destroy sets it to null.
 */
package giftpresenter;

import app.api.ApiFactory;
import app.api.GiftApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftP;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice room's gift panel: its gift pages (/api/voice_rooms/gifts: normal, noble and bag
 * pages), the count options (/api/gifts/options), the mic seats whose users can be picked as
 * receivers, and sending (/api/voice_rooms/send_gift) to one user (userId), to the picked users
 * or from the bag.
 */
public class DialogManager extends BaseAppController {

    public static final String FROM_TYPE = "full_voice_room";
    public static final String FROM_BAG = "bag";

    public GiftPanelView view;
    public GiftApi model = ApiFactory.getAppConfigApi();
    public GiftListP giftList;
    /**
     * Refilled as a whole on each good gift list answer; currentPage is not reset when the list
     * reloads.
     */
    public final List<GiftP> pages = new ArrayList<>();
    public GiftP currentPage;
    public final List<SelectNumber> selectNumbers = new ArrayList<>();
    /**
     * The mic seats by position.
     */
    public Map<Integer, SeatUser> seatUsers = new HashMap<>();
    /**
     * The picked receivers by user id.
     */
    public final Map<Integer, SeatUser> selectedUsers = new LinkedHashMap<>();
    public int userId;
    public User singleUser;
    /**
     * optionId is sent as the room on both loading and sending, and getRoomId returns it.
     */
    public String frCode = "";
    public String optionId = "";
    public String selectIds = "";
    public String sex = "";
    public boolean all;

    public DialogManager(GiftPanelView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void destroy() {
        // Pending requests are cancelled before the view is dropped.
        cancelRequests();
        view = null;
    }

    public void showToastById(int resId) {
        if (view != null) {
            view.showToast(resId);
        }
    }

    public void showToastText(String text) {
        if (view != null) {
            view.showToast(text);
        }
    }

    // ---- what the panel shows ----

    public void refresh() {
        model.fetchSelectNumbers(new RequestDataCallback<SelectNumberP>(this) {
            @Override
            public void dataCallback(SelectNumberP p) {
                // A failed or empty answer keeps the previous options rather than clearing them.
                if (checkCallbackData(p, false) && p.isErrorNone() && p.getList() != null) {
                    selectNumbers.clear();
                    selectNumbers.addAll(p.getList());
                }
            }
        });
    }

    public void loadGifts(String frCode) {
        // Stored before the request, so it holds the new code even if the request fails.
        this.frCode = frCode;
        model.fetchGiftsByCategory(FROM_TYPE, frCode, optionId, "", new RequestDataCallback<GiftListP>(this) {
            @Override
            public void dataCallback(GiftListP p) {
                if (view == null) {
                    return;
                }
                // Loading is ended on every answer, good or not, before the result is checked.
                view.requestDataFinish();
                if (!checkCallbackData(p, true) || !p.isErrorNone()) {
                    return;
                }
                giftList = p;
                // Cleared only after a good answer, so a failed reload leaves the old pages in
                // place.
                pages.clear();
                if (p.getRanks() != null) {
                    pages.addAll(p.getRanks());
                }
                view.onGiftDataLoaded(p.getDiamond_amount());
            }
        });
    }

    public List<GiftP> getPages() {
        return pages;
    }

    public void setCurrentPage(GiftP page) {
        this.currentPage = page;
    }

    /**
     * The gifts of the current page (the bag page holds props).
     */
    public List<Gift> getGiftList() {
        if (currentPage == null) {
            return new ArrayList<>();
        }
        // The bag page keeps its items in props instead of gifts; a null list gives a new empty
        // list that is not attached to the page.
        List<Gift> gifts = currentPage.isBag() ? currentPage.getProps() : currentPage.getGifts();
        return gifts == null ? new ArrayList<Gift>() : gifts;
    }

    public Gift getGift(int position) {
        List<Gift> gifts = getGiftList();
        return position >= 0 && position < gifts.size() ? gifts.get(position) : null;
    }

    public List<SelectNumber> getSelectNumbers() {
        return selectNumbers;
    }

    /**
     * The gift list answer: its noble page link (noble_recharge_url).
     */
    public GiftListP getNobleInfo() {
        return giftList;
    }

    public Recharge getRechargeParams() {
        return giftList == null ? null : giftList.getRecharge();
    }

    // ---- receivers ----

    public void setSeatUsers(Map<Integer, SeatUser> seatUsers) {
        // A null map is replaced by an empty one so the seat loops below never meet null; a given
        // map is stored as the same object.
        this.seatUsers = seatUsers == null ? new HashMap<Integer, SeatUser>() : seatUsers;
    }

    public Map<Integer, SeatUser> getSeatUsers() {
        return seatUsers;
    }

    public void setSeatUser(int position, SeatUser seatUser) {
        seatUsers.put(position, seatUser);
    }

    public SeatUser getSeatUser(int position) {
        return seatUsers.get(position);
    }

    public void addSelectedUser(SeatUser seatUser) {
        // Only real users (id above zero) are picked; keys are user ids, so picking the same user
        // twice keeps one entry, and the LinkedHashMap keeps pick order for getSelectIds.
        if (seatUser != null && seatUser.getUser_id() > 0) {
            seatUser.setSelect(true);
            selectedUsers.put(seatUser.getUser_id(), seatUser);
        }
    }

    public void removeSelectedUser(SeatUser seatUser) {
        if (seatUser != null) {
            // The flag is cleared even when the user was never picked.
            seatUser.setSelect(false);
            selectedUsers.remove(seatUser.getUser_id());
        }
    }

    public void clearSelectedUsers() {
        // Flags are reset before the map is cleared so the seat objects stop showing as picked.
        for (SeatUser seatUser : selectedUsers.values()) {
            seatUser.setSelect(false);
        }
        selectedUsers.clear();
    }

    /**
     * Picks (or drops) every seated user.
     */
    public void setAllUsersSelected(boolean selected) {
        for (SeatUser seatUser : seatUsers.values()) {
            // Empty seats, null or with an id of zero or less, are skipped.
            if (seatUser == null || seatUser.getUser_id() <= 0) {
                continue;
            }
            if (selected) {
                addSelectedUser(seatUser);
            } else {
                removeSelectedUser(seatUser);
            }
        }
    }

    public boolean isAllSelected() {
        int seated = 0;
        for (SeatUser seatUser : seatUsers.values()) {
            if (seatUser != null && seatUser.getUser_id() > 0) {
                seated++;
                if (!selectedUsers.containsKey(seatUser.getUser_id())) {
                    return false;
                }
            }
        }
        // Only occupied seats count, and with none occupied the result is false; users 10 and 12
        // seated with both picked gives true, with only 10 picked gives false on reaching 12.
        return seated > 0;
    }

    /**
     * The picked receivers' ids joined by commas; the ids set from outside when none is picked.
     */
    public String getSelectIds() {
        if (selectedUsers.isEmpty()) {
            return selectIds == null ? "" : selectIds;
        }
        // Ids follow pick order: picking 12 and then 10 gives "12,10".
        StringBuilder ids = new StringBuilder();
        for (Integer id : selectedUsers.keySet()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(id);
        }
        return ids.toString();
    }

    public void setSelectIds(String selectIds) {
        this.selectIds = selectIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setSingleUser(User user) {
        this.singleUser = user;
        if (user != null) {
            // Keeps userId in step with the single user so sendGift reaches them; a null user
            // leaves the old userId.
            userId = user.getId();
        }
    }

    public User getSingleUser() {
        return singleUser;
    }

    public void setFrCode(String frCode) {
        this.frCode = frCode;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getRoomId() {
        return optionId;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    // ---- sending ----

    public void sendGift(Gift gift, String frCode, int num) {
        // The single receiver is sent as a string, for example userId 25 becomes "25".
        send(frCode, String.valueOf(userId), gift, num);
    }

    public void sendGiftToUsers(String from, String ids, Gift gift, int num) {
        send(from, ids, gift, num);
    }

    public void sendBagGift(Gift gift, int num, String ids, String from) {
        // A null or empty source falls back to "bag".
        send(TextUtils.isEmpty(from) ? FROM_BAG : from, ids, gift, num);
    }

    public void send(String from, String ids, Gift gift, int num) {
        // Without a gift nothing is sent and no progress is shown.
        if (gift == null) {
            return;
        }
        if (view != null) {
            view.showProgress();
        }
        // The answer arrives as a Gift that also carries the error fields checked below.
        model.sendGiftToRoom(FROM_TYPE, from, ids, gift.getId(), num, optionId, new RequestDataCallback<Gift>(this) {
            @Override
            public void dataCallback(Gift result) {
                if (view == null) {
                    return;
                }
                // Progress is hidden before the check so it stops on every answer.
                view.hideProgress();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                if (result.isErrorNone()) {
                    view.showGift(result);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }
}
