/*
 * Declares requests for sending gifts (to a user, with a message, to a room, in a batch or as a
 * designation), loading gift lists and recipients, designations, selectable numbers and lucky-bag
 * entries. All methods return void, and each response comes back through a RequestDataCallback of
 * the matching type.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.ValnoToListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.form.LuckyBagForm;

/**
 * Requests for gifts, gift lists, lucky bags, designations and number selection.
 */
public interface GiftApi {

    void sendGift(String code, String msg, String toUid, int quality, RequestDataCallback<Gift> callback);

    void fetchGiftList(String giftId, RequestDataCallback<GiftListP> callback);

    void fetchGiftById(String city, RequestDataCallback<Gift> callback);

    void fetchGiftsByCategory(String from, String vip, String gid, String returnBack, RequestDataCallback<GiftListP> callback);

    /**
     * The GiftListP argument and the callback share one type, so the caller passes the list it
     * already holds and gets a list of the same type back.
     */
    void fetchGiftListByPage(String toUid, GiftListP listP, RequestDataCallback<GiftListP> callback);

    /**
     * Six String arguments sit beside one int, so swapped Strings still compile; callers must keep
     * the declared order.
     */
    void sendGiftWithMessage(String orderId, String code, String type, int quality, String src, String desId, String via, RequestDataCallback<Gift> callback);

    void sendGiftToRoom(String roomId, String uid, String orderId, String src, int quality, String desId, RequestDataCallback<Gift> callback);

    void fetchValnoTo(int i, RequestDataCallback<ValnoTo> callback);

    void fetchGiftRecipients(String dnsServer, String city, UserListP userListP, RequestDataCallback<UserListP> callback);

    void fetchSelectNumbers(RequestDataCallback<SelectNumberP> callback);

    void sendGiftBatch(String uid, String priceId, String extra, String countRow, int quality, String tp, String cId, RequestDataCallback<Gift> callback);

    void sendDesignationGift(Designation designation, RequestDataCallback<Gift> callback);

    void fetchDesignation(String txt, String dCycle, String dPrice, String dValid, String status, RequestDataCallback<Designation> callback);

    void fetchValnoToList(RequestDataCallback<ValnoToListP> callback);

    /**
     * Takes a LuckyBagForm but answers with a plain BaseProtocol rather than a ValnoTo.
     */
    void submitValnoTo(LuckyBagForm abCode, RequestDataCallback<BaseProtocol> callback);
}
