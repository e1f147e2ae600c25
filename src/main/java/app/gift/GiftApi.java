/*
 * Wraps the app's gift-related HTTP endpoints. Each method builds a URL from RuntimeData's base
 * plus a path, adds query parameters or a list of NameValuePair form fields, and hands the request
 * to the shared HTTPCaller with a typed response class, so results arrive asynchronously through
 * the RequestDataCallback. Scene strings such as "live", "groupchat", "familychat" and
 * "full_voice_room" choose both the endpoint and the name of the id field that is sent. The two
 * paged fetchers work out the next page number from the previously returned protocol object, so
 * callers advance by passing the last response back in. Apart from the lazily created singleton,
 * no state is kept between calls.
 */
package app.gift;

import android.text.TextUtils;



import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.ValnoToListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Designation;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.ValnoTo;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.LuckyBagForm;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物请求封装类
 */
public class GiftApi implements app.api.GiftApi {


    /**
     * Holds the shared instance that getInstance creates on first use.
     */
    public static GiftApi instance;

    /**
     * Returns the singleton typed as the app.api.GiftApi interface, constructing it on the first
     * call.
     */
    public static app.api.GiftApi getInstance() {
        if (instance == null) {
            instance = new GiftApi();
        }
        return instance;
    }


    @Override
    public void fetchGiftList(String familyId, RequestDataCallback<GiftListP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/families/gifts");
        // Page 1 with per_page 1000 asks for the whole family gift list in one response; familyId
        // is concatenated as given.
        url = url + "?page=1";
        url = url + "&per_page=1000";
        url = url + "&family_id=" + familyId;
        HTTPCaller.Instance().get(GiftListP.class, url, callback);
    }

    @Override
    public void sendGift(String from, String userId, String giftId,
                         int num, RequestDataCallback<Gift> callback) {

        // Passes an empty scene type and an empty room id, so sendGiftToRoom falls through to the
        // generic /api/gifts/send endpoint and adds no room field.
        sendGiftToRoom("", from, userId, giftId, num, "", callback);
    }

    @Override
    public void fetchGiftById(String src, RequestDataCallback<Gift> callback) {

        String url = RuntimeData.getInstance().getURL("/api/gifts/detail");
        // The gift is looked up by its id, sent as the "id" query parameter.
        url += "?" + "id" + "=" + src;
        HTTPCaller.Instance().get(Gift.class, url, callback);
    }

    /**
     * 获取礼物数量选项
     */
    @Override
    public void fetchSelectNumbers(RequestDataCallback<SelectNumberP> callback) {
        // Returns the server-defined quantity choices offered when sending a gift.
        String url = RuntimeData.getInstance().getURL("/api/gifts/options");
        HTTPCaller.Instance().get(SelectNumberP.class, url, callback);
    }

    /**
     * 获取礼物
     */
    @Override
    public void fetchGiftListByPage(String src, GiftListP userdata, RequestDataCallback<GiftListP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/gifts/list");
        int page = 0;

        url += "?" + "user_id" + "=" + src;
        // The page is derived from the previous response. A null gift list or a current_page of 0
        // starts at 1. Otherwise the next page is clamped to total_page: with current_page 2 of 5
        // it asks for 3, and with 5 of 5 it computes 6 and clamps to 5, so the last page is
        // fetched again.
        if (userdata.getGifts() == null || userdata.getCurrent_page() == 0) {
            page = 1;
        } else {
            page = userdata.getCurrent_page() + 1;
            if (page >= userdata.getTotal_page()) {
                page = userdata.getTotal_page();
            }
        }
        url += "&" + "page" + "=" + page;
        HTTPCaller.Instance().get(GiftListP.class, url, callback, false);
    }

    /**
     * 抢福袋
     */
    @Override
    public void fetchValnoTo(int src, RequestDataCallback<ValnoTo> callback) {

        String url = RuntimeData.getInstance().getURL("/api/lucky_bags/rob");

        List<NameValuePair> forms = new ArrayList<NameValuePair>();
        // The lucky bag id is converted to text and posted as the "id" form field.
        forms.add(new NameValuePair("id", String.valueOf(src)));
        HTTPCaller.Instance().post(ValnoTo.class, url, forms, callback, false);
    }

    @Override
    public void fetchGiftsByCategory(String fromType, String uid, String cid,
                                     String fid, RequestDataCallback<GiftListP> callback) {

        String url;
        // fromType must be non-null. TextUtils.equals tolerates null, but the contains check on
        // the next branch does not. Any value containing "group", such as "groupchat" or
        // "groupmember", selects the group list.
        if (TextUtils.equals("live", fromType)) {
            url = RuntimeData.getInstance().getURL("/live/gifts");
        } else if (fromType.contains("group")) {
            url = RuntimeData.getInstance().getURL("/api/groups/gifts");
            // Clearing fid keeps the user_id query parameter off the group and voice-room gift
            // lists.
            fid = "";
        } else if (TextUtils.equals("full_voice_room", fromType)) {
            url = RuntimeData.getInstance().getURL("/api/voice_rooms/gifts");
            fid = "";
        } else {
            url = RuntimeData.getInstance().getURL("/api/gifts");
        }
        url = url + "?page=1";
        url = url + "&per_page=1000";
        // from and user_id are appended only when non-empty, so generic and live lists can be
        // fetched without them.
        if (!TextUtils.isEmpty(uid)) {
            url = url + "&from=" + uid;
        }
        if (!TextUtils.isEmpty(fid)) {
            url = url + "&user_id=" + fid;
        }
        // cid is used only for the voice-room scene; other scenes ignore it.
        if (TextUtils.equals("full_voice_room", fromType)) {
            url = url + "&voice_room_id=" + cid;
        }
        HTTPCaller.Instance().get(GiftListP.class, url, callback);

    }

    @Override
    public void sendDesignationGift(Designation designation, RequestDataCallback<Gift> callback) {

        String url = RuntimeData.getInstance().getURL(
                "/api/families/send_designation");

        List<NameValuePair> forms = new ArrayList<NameValuePair>();
        // user_id is optional and is sent only when present. The remaining five fields are always
        // posted, with family_id and num converted to text.
        if (!TextUtils.isEmpty(designation.getUserid())) {
            forms.add(new NameValuePair("user_id", designation.getUserid()));
        }
        forms.add(new NameValuePair("family_id", String.valueOf(designation.getFamily_id
                ())));
        forms.add(new NameValuePair("designation_id",
                designation.getDesignation_id()));
        forms.add(new NameValuePair("num", String.valueOf(designation.getNum())));
        forms.add(new NameValuePair("type", designation.getType()));
        forms.add(new NameValuePair("designation_name", designation.getName()));

        HTTPCaller.Instance().post(Gift.class, url, forms, callback, false);
    }

    /**
     * @param roomType  groupchat / groupmember(群聊送礼) familychat(家族聊送礼)
     *                  full_voice_room(语音聊天室)
     * @param type      all 或 all_mic 时按类型发送，否则发给 uid 指定的用户
     */
    @Override
    public void sendGiftWithMessage(String roomType, String uid, String giftId, int num,
            String cid, String type, String sex, RequestDataCallback<Gift> callback) {

        // url stays empty unless roomType matches one of the four scenes below. Each scene also
        // contributes its own id field name for cid.
        String url = "";
        List<NameValuePair> forms = new ArrayList<NameValuePair>();
        // Group chat and group member scenes share the groups endpoint and both send cid as
        // group_id.
        if (TextUtils.equals("groupchat", roomType) || TextUtils.equals("groupmember", roomType)) {
            url = RuntimeData.getInstance().getURL("/api/groups/send_gift");
            forms.add(new NameValuePair("group_id", cid));
        } else if (TextUtils.equals("familychat", roomType)) {
            url = RuntimeData.getInstance().getURL("/api/families/send_gift");
            forms.add(new NameValuePair("family_id", cid));
        } else if (TextUtils.equals("full_voice_room", roomType)) {
            url = RuntimeData.getInstance().getURL("/api/voice_rooms/send_gift");
            forms.add(new NameValuePair("voice_room_id", cid));
        }

        // For "all" or "all_mic", the server is given the type and an optional sex filter instead
        // of explicit recipients. For any other type, uid is sent as user_ids.
        if ("all".equals(type) || "all_mic".equals(type)) {
            forms.add(new NameValuePair("type", type));
            if (!TextUtils.isEmpty(sex)) {
                forms.add(new NameValuePair("sex", sex));
            }
        } else {
            forms.add(new NameValuePair("user_ids", uid));
        }
        // gift_id and num are always sent; num is converted to text by concatenation.
        forms.add(new NameValuePair("gift_id", giftId));
        forms.add(new NameValuePair("num", num + ""));

        HTTPCaller.Instance().post(Gift.class, url, forms, callback, false);
    }

    /**
     * 发送礼物
     * live(直播间送礼) groupchat(群聊送礼) familychat(家族聊送礼)
     * full_voice_room(语音聊天室)
     */
    @Override
    public void sendGiftToRoom(String fromType, String from, String userId,
                               String giftId, int num, String roomId, RequestDataCallback<Gift>
                                       callback) {
        // Logs every argument before the request is built.
        MLog.i("发送礼物", "fromType = " + fromType + "/from = " + from
                + "/userId = " + userId + "/giftId" + giftId + "/num" + num + "/optionId=" + roomId);
        String url = "";
        // The endpoint is chosen by fromType. An empty or unrecognised value, as passed by
        // sendGift, uses /api/gifts/send.
        if (TextUtils.equals("live", fromType)) {
            url = RuntimeData.getInstance().getURL("/live/gifts/send");
        } else if (TextUtils.equals("groupchat", fromType)) {
            url = RuntimeData.getInstance().getURL("/api/groups/send_gift");
        } else if (TextUtils.equals("familychat", fromType)) {
            url = RuntimeData.getInstance().getURL("/api/families/send_gift");
        } else if (TextUtils.equals("full_voice_room", fromType)) {
            url = RuntimeData.getInstance().getURL("/api/voice_rooms/send_gift");
        } else {
            url = RuntimeData.getInstance().getURL("/api/gifts/send");
        }
        List<NameValuePair> forms = new ArrayList<NameValuePair>();
        // user_id, gift_id and num are always posted; from is added only when non-empty.
        forms.add(new NameValuePair("user_id", userId));
        forms.add(new NameValuePair("gift_id", giftId));
        forms.add(new NameValuePair("num", num + ""));
        if (!TextUtils.isEmpty(from)) {
            forms.add(new NameValuePair("from", from));
        }
        // The room id field name follows the scene. For example, "familychat" with roomId "12"
        // adds family_id=12. Live and fallback scenes use room_id, and an empty roomId adds no
        // room field at all.
        if (!TextUtils.isEmpty(roomId)) {
            if (TextUtils.equals("groupchat", fromType)) {
                forms.add(new NameValuePair("group_id", roomId));
            } else if (TextUtils.equals("familychat", fromType)) {
                forms.add(new NameValuePair("family_id", roomId));
            } else if (TextUtils.equals("full_voice_room", fromType)) {
                forms.add(new NameValuePair("voice_room_id", roomId));
            } else {
                forms.add(new NameValuePair("room_id", roomId));
            }
        }
        HTTPCaller.Instance().post(Gift.class, url, forms, callback, false);
    }

    @Override
    public void fetchValnoToList(RequestDataCallback<ValnoToListP> callback) {
        // Fetches the lucky bag configuration list.
        String url = RuntimeData.getInstance().getURL("api/lucky_bags/config");
        HTTPCaller.Instance().get(ValnoToListP.class, url, callback, false);
    }

    @Override
    public void sendGiftBatch(String scene, String sceneId, String userIds, String propId, int num, String type, String sex, RequestDataCallback<Gift> callback) {
        String url = RuntimeData.getInstance().getURL("/api/props/send");
        // Only non-empty optional values become form fields. prop_id and num are always sent.
        List<NameValuePair> forms = new ArrayList<>();
        if (!TextUtils.isEmpty(scene))
            forms.add(new NameValuePair("scene", scene));

        if (!TextUtils.isEmpty(sceneId))
            forms.add(new NameValuePair("scene_id", sceneId));

        if (!TextUtils.isEmpty(userIds))
            forms.add(new NameValuePair("user_ids", userIds));

        forms.add(new NameValuePair("prop_id", propId));
        forms.add(new NameValuePair("num", String.valueOf(num)));

        if (!TextUtils.isEmpty(type))
            forms.add(new NameValuePair("type", type));

        if (!TextUtils.isEmpty(sex))
            forms.add(new NameValuePair("sex", sex));
        HTTPCaller.Instance().post(Gift.class, url, forms, callback, false);
    }

    @Override
    public void fetchDesignation(String family_id, String user_id, String num, String designation_id, String type, RequestDataCallback<Designation> callback) {
        String url = RuntimeData.getInstance().getURL("/api/families/designations_detail");
        // All five values are appended unconditionally; Java concatenation turns a null argument
        // into the text "null" in the query.
        url = url + "?family_id=" + family_id;
        url = url + "&user_id=" + user_id;
        url = url + "&num=" + num;
        url = url + "&designation_id=" + designation_id;
        url = url + "&type=" + type;
        HTTPCaller.Instance().get(Designation.class, url, callback, false);
    }

    @Override
    public void fetchGiftRecipients(String fromType, String id, UserListP usersData, RequestDataCallback<UserListP> callback) {
        String url = "";
        // Both the endpoint and the list read back for paging depend on the scene. Group and
        // voice-room responses are read through getUsers, family responses through getMembers.
        List<User> users = null;
        if ("groupchat".equals(fromType)) {
            url = RuntimeData.getInstance().getURL("/api/groups/users");
            url += "?" + "group_id" + "=" + id;
        } else if ("familychat".equals(fromType)) {
            url = RuntimeData.getInstance().getURL("/api/families/members");
            url += "?" + "id" + "=" + id;
        } else if (TextUtils.equals("full_voice_room", fromType)) {
            url = RuntimeData.getInstance().getURL("/api/voice_rooms/members");
            url += "?" + "id" + "=" + id;
        }
        if ("groupchat".equals(fromType) || TextUtils.equals("full_voice_room", fromType)) {
            users = usersData.getUsers();
        } else if ("familychat".equals(fromType)) {
            users = usersData.getMembers();
        }

        int page = 1;
        // Uses the same next-page rule as fetchGiftListByPage. A null list or current_page 0 gives
        // 1; otherwise current_page + 1, capped at total_page (for example, page 3 of 3 requests 3
        // again).
        if (users == null || usersData.getCurrent_page() == 0) {
            page = 1;
        } else {
            page = usersData.getCurrent_page() + 1;
            if (page >= usersData.getTotal_page()) {
                page = usersData.getTotal_page();
            }
        }
        // Appended with "&" because each scene branch already opened the query with "?". The
        // from=gift marker is added on every call.
        url += "&" + "page" + "=" + page;
        url += "&" + "from" + "=" + "gift";
        HTTPCaller.Instance().get(UserListP.class, url, callback, false);
    }

    @Override
    public void submitValnoTo(LuckyBagForm valnoToForm, RequestDataCallback<BaseProtocol> callback) {
        String url = RuntimeData.getInstance().getURL("api/lucky_bags/create");

        // Copies the lucky bag form into post fields, converting scene_id, rob_limit and
        // rob_seconds to text.
        List<NameValuePair> forms = new ArrayList<>();
        forms.add(new NameValuePair("scene", valnoToForm.scene));
        forms.add(new NameValuePair("scene_id", String.valueOf(valnoToForm.scene_id)));
        forms.add(new NameValuePair("type", valnoToForm.type));
        forms.add(new NameValuePair("rob_limit", String.valueOf(valnoToForm.rob_limit)));
        forms.add(new NameValuePair("rob_seconds", String.valueOf(valnoToForm.rob_seconds)));

        HTTPCaller.Instance().post(BaseProtocol.class, url, forms, callback, false);
    }
}
