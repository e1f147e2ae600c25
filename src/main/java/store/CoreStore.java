/*
 * Sends each app-wide request straight to HTTPCaller's shared instance and passes along the
 * caller's RequestDataCallback. Reads are GETs whose query strings are built by concatenation, and
 * changes are POSTs whose bodies come from StoreRequests.fields; each call names the protocol
 * class the answer is read into. No method keeps state between calls apart from the lazily built
 * singleton, so requests can go out in any order. The upload pair works differently:
 * buildSignedUrl blocks on the upload and returns the url itself, and uploadFile wraps it. Several
 * pairs of methods post the same request, such as the open and close calls for red packets.
 */
package store;

import static store.StoreRequests.*;

import android.text.TextUtils;

import app.api.AppDataApi;
import callback.DownloadCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.CustomerProgress;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.bean.AdBean;
import com.app.model.protocol.bean.ProductChannels;
import com.app.model.protocol.bean.PurviewGuide;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.UserAgreement;
import com.app.util.BaseConst;
import com.app.util.SceneFromConst;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The app-wide requests (ApiFactory.getAuthApi): client config at start-up, menus, banners,
 * permission guides, agreements, red packets, payments, invitations, ads and file uploads, each
 * sent through HTTPCaller to the app's server.
 */
public class CoreStore implements AppDataApi {
    /**
     * The one shared store, created on first use by getInstance and kept from then on.
     */
    private static CoreStore instance;

    /**
     * Synchronized so that two threads asking at once for the first time cannot each build a
     * store; later calls return the same object.
     */
    public static synchronized CoreStore getInstance() {
        if (instance == null) {
            instance = new CoreStore();
        }
        return instance;
    }

    @Override
    public void fetchAppMenus(String menuType, RequestDataCallback<AppMenusP> callback) {
        // The menu type is appended as the type query value, e.g. menuType "home" asks for
        // API_APP_MENUS + "?type=home".
        HTTPCaller.Instance().get(AppMenusP.class, BaseConst.API.API_APP_MENUS + "?type=" + menuType, callback);
    }

    @Override
    public void fetchClientConfig(RequestDataCallback<ClientConfigP> callback) {
        HTTPCaller.Instance().get(ClientConfigP.class, "/api/client/config", callback);
    }

    @Override
    public void fetchBannerList(RequestDataCallback<BannerListP> callback) {
        HTTPCaller.Instance().get(BannerListP.class, BaseConst.API.API_BANNERS, callback);
    }

    @Override
    public void fetchBannerListByType(String type, RequestDataCallback<BannerListP> callback) {
        // Same endpoint as fetchBannerList, narrowed by a type query value.
        HTTPCaller.Instance().get(BannerListP.class, BaseConst.API.API_BANNERS + "?type=" + type, callback);
    }

    @Override
    public void fetchPurviewGuide(RequestDataCallback<PurviewGuide> callback) {
        HTTPCaller.Instance().get(PurviewGuide.class, BaseConst.API.API_PRODUCT_CHANNELS_PURVIEW_GUIDE, callback);
    }

    @Override
    public void fetchPurviewNotify(int remainDays, int remainSeconds, RequestDataCallback<PurviewNotify> callback) {
        // Both counts go in as decimal numbers, e.g. remainDays 3 and remainSeconds 3600 add
        // "?remain_days=3&remain_seconds=3600" to the notify path.
        HTTPCaller.Instance().get(PurviewNotify.class, BaseConst.API.API_PRODUCT_CHANNELS_PURVIEW_NOTIFY
                + "?remain_days=" + remainDays + "&remain_seconds=" + remainSeconds, callback);
    }

    @Override
    public void fetchUserAgreement(RequestDataCallback<UserAgreement> callback) {
        // User and privacy agreements share one endpoint and differ only in the type value: user
        // here, privacy in fetchPrivacyAgreement.
        HTTPCaller.Instance().get(UserAgreement.class, "/api/product_channels/agreement?type=user", callback);
    }

    @Override
    public void fetchPrivacyAgreement(RequestDataCallback<UserAgreement> callback) {
        HTTPCaller.Instance().get(UserAgreement.class, "/api/product_channels/agreement?type=privacy", callback);
    }

    @Override
    public void fetchBaseInfo(String action, RequestDataCallback<BaseProtocol> callback) {
        // The action is the whole request path and nothing is appended, so any query it needs must
        // already be in it; fetchBaseDetail and fetchBaseConfig work the same way.
        HTTPCaller.Instance().get(BaseProtocol.class, action, callback);
    }

    @Override
    public void fetchBaseDetail(String subject, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, subject, callback);
    }

    @Override
    public void fetchBaseSummary(String id, RequestDataCallback<BaseProtocol> callback) {
        // The about endpoint, which fetchProductChannels also uses bare, here with an id query
        // value.
        HTTPCaller.Instance().get(BaseProtocol.class, BaseConst.API.API_PRODUCT_CHANNELS_ABOUT + "?id=" + id, callback);
    }

    @Override
    public void fetchBaseConfig(String action, RequestDataCallback<BaseProtocol> callback) {
        HTTPCaller.Instance().get(BaseProtocol.class, action, callback);
    }

    @Override
    public void submitGeneralResult(String target, String value, RequestDataCallback<GeneralResultP> callback) {
        // The target is the path to post to, and value is the only field in the body.
        HTTPCaller.Instance().post(GeneralResultP.class, target, fields("value", value), callback);
    }

    @Override
    public void fetchRedPacketDetail(String code, RequestDataCallback<RedPacket> callback) {
        // Here code is sent as id to the detail endpoint, while fetchRedPacketList sends its code
        // as scene to the config endpoint.
        HTTPCaller.Instance().get(RedPacket.class, BaseConst.API.API_RED_PACKETS_DETAIL + "?id=" + code, callback);
    }

    @Override
    public void fetchRedPacketList(String code, RequestDataCallback<RedPacket> callback) {
        HTTPCaller.Instance().get(RedPacket.class, BaseConst.API.API_RED_PACKETS_CONFIG + "?scene=" + code, callback);
    }

    @Override
    public void sendRedPacket(String scene, String sceneId, String from, String num, String amount, String content, int type, RequestDataCallback<RedPacket> callback) {
        // Every value but type goes into the body as given; the int type is first turned into its
        // decimal string, e.g. 2 becomes "2".
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_CREATE, fields("scene", scene, "scene_id", sceneId,
                "from", from, "num", num, "amount", amount, "content", content, "type", String.valueOf(type)), callback);
    }

    @Override
    public void fetchRedPacketByUser(String uri, String id, RequestDataCallback<RedPacket> callback) {
        // Posts to the rob endpoint with uri as the scene field and id as user_id.
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_ROB, fields("scene", uri, "user_id", id), callback);
    }

    @Override
    public void fetchRedPacketByCode(String code, RequestDataCallback<RedPacket> callback) {
        // RedPacketPresenter.closePacket: the packet dialog closed unopened
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_CLOSE, fields("id", code), callback);
    }

    @Override
    public void fetchRedPacketHistory(String url, RequestDataCallback<RedPacket> callback) {
        // RedPacketPresenter.fetchPacket: the dialog's open button
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_OPEN, fields("id", url), callback);
    }

    @Override
    public void fetchPayments(String key, RequestDataCallback<PaymentsP> callback) {
        // The key is sent as the product_id query value.
        HTTPCaller.Instance().get(PaymentsP.class, "/api/payments?product_id=" + key, callback);
    }

    @Override
    public void fetchPaymentsByOrder(String to, String code, String type, RequestDataCallback<PaymentsP> callback) {
        // Arguments map by position: to becomes pay_type, code becomes equipment_type and type
        // becomes order_no.
        HTTPCaller.Instance().post(PaymentsP.class, "/api/payments/create", fields("pay_type", to, "equipment_type", code, "order_no", type), callback);
    }

    @Override
    public void reportCustomerProgress(String extra, String key, DownloadCallback callback, CustomerProgress progress) {
        // Posts key, with extra as content, to the client report endpoint and hands HTTPCaller
        // null in place of a callback.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_CLIENT_REPORT_INFO, fields("key", key, "content", extra), null);
    }

    @Override
    public void fetchProductChannels(RequestDataCallback<ProductChannels> callback) {
        HTTPCaller.Instance().get(ProductChannels.class, BaseConst.API.API_PRODUCT_CHANNELS_ABOUT, callback);
    }

    /**
     * In the forwarded call, the id argument becomes user_id and type stays the type value.
     */
    @Override
    public void fetchInviteShare(String type, String familyId, String id, RequestDataCallback<InviteShareP> callback) {
        // The voice room's caller hands the share type, its family and its room: the share info
        // is asked for the room, as the share sheet asks it.
        fetchInviteShareByUser(id, type, callback);
    }

    @Override
    public void fetchInviteShareByUser(String to, String code, RequestDataCallback<InviteShareP> callback) {
        // For example, to "42" and code "room" give the share info path plus
        // "?user_id=42&type=room".
        HTTPCaller.Instance().get(InviteShareP.class, BaseConst.API.API_PRODUCT_CHANNELS_SHARE_INFO
                + "?user_id=" + to + "&type=" + code, callback);
    }

    @Override
    public void fetchTelevisions(String to, RequestDataCallback<TelevisionsListP> callback) {
        HTTPCaller.Instance().get(TelevisionsListP.class, BaseConst.API.API_TELEVISION + "?user_id=" + to, callback);
    }

    @Override
    public void fetchAdBanner(SceneFromConst location, RequestDataCallback<AdBean> callback) {
        // The scene value is the string form of the SceneFromConst argument.
        HTTPCaller.Instance().get(AdBean.class, BaseConst.API.API_AD + "?scene=" + location, callback);
    }

    @Override
    public void reportAdClick(AdBean bean, RequestDataCallback<AdBean> callback) {
        // Reads the slot id and type from the bean, so the bean must not be null; the type is sent
        // as its decimal string.
        HTTPCaller.Instance().post(AdBean.class, BaseConst.API.API_AD_NOTIFY, fields("ad_slot_id", bean.getAd_slot_id(),
                "type", String.valueOf(bean.getType())), callback);
    }

    @Override
    public void fetchBaseWithParams(String key, String v1, String v2, RequestDataCallback<BaseProtocol> callback) {
        // key is the path to post to; v1 and v2 are posted as id and type.
        HTTPCaller.Instance().post(BaseProtocol.class, key, fields("id", v1, "type", v2), callback);
    }

    /**
     * Sends the feedback form (app.feedback.FeedBackPresenter): its type, text and image urls.
     */
    @Override
    public void fetchBaseByIds(String cmd, String id, String flag, RequestDataCallback<BaseProtocol> callback) {
        // Arguments map to form fields as cmd to type, id to content and flag to image_urls.
        HTTPCaller.Instance().post(BaseProtocol.class, "/api/advises/create", fields("type", cmd, "content", id, "image_urls", flag), callback);
    }

    @Override
    public void submitFormResult(String key, String target, String value, String extra, RequestDataCallback<GeneralResultP> callback) {
        // key is the path to post to; target, value and extra become body fields of the same
        // names.
        HTTPCaller.Instance().post(GeneralResultP.class, key, fields("target", target, "value", value, "extra", extra), callback);
    }

    @Override
    public void saveSetting(boolean value, String key, String extra, String cb) {
        // The field name is the key itself and its value is 1 or 0, e.g. saveSetting(true, "push",
        // ...) posts push=1 to the user update endpoint, with no callback.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.API_USER_UPDATE, fields(key, value ? "1" : "0"), null);
    }

    /**
     * Uploads the local file (folder named by action, e.g. "user", "advises") and returns its url
     * on the server, or "" when the upload failed. Blocks: callers run it on a worker thread.
     */
    @Override
    public String buildSignedUrl(String url, String action) {
        // An empty path, or one that names no file, returns "" at once without any network call.
        if (TextUtils.isEmpty(url) || !new File(url).exists()) {
            return "";
        }
        // The folder and the bare file name travel in the query, e.g. "/sdcard/a.jpg" with action
        // "user" posts to "/upload?type=user&name=a.jpg"; the call waits for the whole answer
        // body.
        byte[] answer = HTTPCaller.Instance().postFile("/upload?type=" + action + "&name=" + new File(url).getName(), new File(url));
        // No answer body counts as a failed upload.
        if (answer == null) {
            return "";
        }
        try {
            // The body is read as UTF-8 JSON, and only an error_code of 0 yields file_url; any
            // other code gives "".
            JSONObject json = JSON.parseObject(new String(answer, StandardCharsets.UTF_8));
            return json.getIntValue("error_code") == 0 ? json.getString("file_url") : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens a red packet sent to the user (com.bravatro.kiwi.dialog.SystemRedPacketDialog).
     */
    @Override
    public void receiveRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback) {
        // Same endpoint and body as fetchRedPacketHistory.
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_OPEN, fields("id", redPacketId), callback);
    }

    /**
     * Reports a red packet the user closed without opening (BaseConst API_RED_PACKETS_CLOSE).
     */
    @Override
    public void discardRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback) {
        // Same endpoint and body as fetchRedPacketByCode.
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_RED_PACKETS_CLOSE, fields("id", redPacketId), callback);
    }

    @Override
    public void robRedPacketRain(String redPacketId, RequestDataCallback<RedPacket> callback) {
        // The rain grab has its own endpoint, apart from the rob endpoint used by
        // fetchRedPacketByUser.
        HTTPCaller.Instance().post(RedPacket.class, BaseConst.API.API_ROB_RED_PACKET_RAIN, fields("id", redPacketId), callback);
    }

    /**
     * Uploads a local file and returns its url (null on failure); blocks, like buildSignedUrl
     * (coverVideo.ExamplePresenter, realname.auth.RealNamePresenter).
     */
    @Override
    public String uploadFile(String localPath, String type) {
        String url = buildSignedUrl(localPath, type);
        // Turns the empty string that marks failure into null, so callers of this method test for
        // null while callers of buildSignedUrl test for empty.
        return TextUtils.isEmpty(url) ? null : url;
    }

    @Override
    public void logEvent(String eventCode) {
        // The event code is posted with a null callback.
        HTTPCaller.Instance().post(GeneralResultP.class, BaseConst.API.LIVE_CLIENT_USER_LOG, fields("event", eventCode), null);
    }
}
