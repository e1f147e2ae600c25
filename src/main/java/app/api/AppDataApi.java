package app.api;

import app.threadpool.AppExecutors;

import callback.DownloadCallback;
import com.app.model.CustomerProgress;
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
import com.app.util.SceneFromConst;

/**
 * Requests for app-wide data: menus, client config, banners, permission
 * guides, agreements, red packets, payments, invitations and ads.
 */
public interface AppDataApi {

    /**
     * The menu type selects which menu set is returned.
     */
    void fetchAppMenus(String menuType, RequestDataCallback<AppMenusP> callback);

    void fetchClientConfig(RequestDataCallback<ClientConfigP> callback);

    void fetchBannerList(RequestDataCallback<BannerListP> callback);

    void fetchBannerListByType(String type, RequestDataCallback<BannerListP> callback);

    void fetchPurviewGuide(RequestDataCallback<PurviewGuide> callback);

    /**
     * Takes the remaining time split into days and seconds.
     */
    void fetchPurviewNotify(int remainDays, int remainSeconds, RequestDataCallback<PurviewNotify> callback);

    void fetchUserAgreement(RequestDataCallback<UserAgreement> callback);

    void fetchPrivacyAgreement(RequestDataCallback<UserAgreement> callback);

    void fetchBaseInfo(String action, RequestDataCallback<BaseProtocol> callback);

    void fetchBaseDetail(String subject, RequestDataCallback<BaseProtocol> callback);

    void fetchBaseSummary(String id, RequestDataCallback<BaseProtocol> callback);

    void fetchBaseConfig(String action, RequestDataCallback<BaseProtocol> callback);

    void submitGeneralResult(String target, String value, RequestDataCallback<GeneralResultP> callback);

    void fetchRedPacketDetail(String code, RequestDataCallback<RedPacket> callback);

    void fetchRedPacketList(String code, RequestDataCallback<RedPacket> callback);

    /**
     * A red packet of amount diamonds split in num, sent in a scene ("chat" ...) to its id (the
     * user of a chat); the result comes back as a red packet.
     */
    void sendRedPacket(String scene, String sceneId, String from, String num, String amount, String content, int type, RequestDataCallback<RedPacket> callback);

    void fetchRedPacketByUser(String uri, String id, RequestDataCallback<RedPacket> callback);

    void fetchRedPacketByCode(String code, RequestDataCallback<RedPacket> callback);

    void fetchRedPacketHistory(String url, RequestDataCallback<RedPacket> callback);

    void fetchPayments(String key, RequestDataCallback<PaymentsP> callback);

    void fetchPaymentsByOrder(String to, String code, String type, RequestDataCallback<PaymentsP> callback);

    /**
     * Uses a download callback and progress object instead of a request callback, unlike the other
     * calls.
     */
    void reportCustomerProgress(String extra, String key, DownloadCallback callback, CustomerProgress progress);

    void fetchProductChannels(RequestDataCallback<ProductChannels> callback);

    void fetchInviteShare(String to, String code, String country, RequestDataCallback<InviteShareP> callback);

    void fetchInviteShareByUser(String to, String code, RequestDataCallback<InviteShareP> callback);

    void fetchTelevisions(String to, RequestDataCallback<TelevisionsListP> callback);

    /**
     * The scene constant picks the ad placement.
     */
    void fetchAdBanner(SceneFromConst location, RequestDataCallback<AdBean> callback);

    /**
     * Sends back the same ad bean that was shown.
     */
    void reportAdClick(AdBean bean, RequestDataCallback<AdBean> callback);

    void fetchBaseWithParams(String key, String v1, String v2, RequestDataCallback<BaseProtocol> callback);

    void fetchBaseByIds(String cmd, String id, String flag, RequestDataCallback<BaseProtocol> callback);

    void submitFormResult(String key, String target, String value, String extra, RequestDataCallback<GeneralResultP> callback);

    /**
     * Has no callback, so the caller gets no result or error signal.
     */
    void saveSetting(boolean value, String key, String extra, String cb);

    /**
     * Returns the URL synchronously rather than through a callback.
     */
    String buildSignedUrl(String url, String action);

    /**
     * Fire and forget: no result is reported back.
     */
    void logEvent(String eventCode);

    /**
     * Uploads a local file and waits for its url (call it off the main thread); null on failure.
     */
    String uploadFile(String localPath, String type);

    /**
     * Uploads the file on an io thread; the callback gets its url on the server ("" when the
     * upload failed).
     */
    default void uploadFile(final String localPath, final String type, final DownloadCallback callback,
                            CustomerProgress progress) {
        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = uploadFile(localPath, type);
                if (callback != null) {
                    callback.weexCallback(url == null ? "" : url, null);
                }
            }
        });
    }

    void receiveRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback);

    void discardRedPacket(String redPacketId, RequestDataCallback<RedPacket> callback);

    /** Robs a packet of the red packet rain (BaseConst API_ROB_RED_PACKET_RAIN). */
    void robRedPacketRain(String redPacketId, RequestDataCallback<RedPacket> callback);

    /**
     * Tells the server of a client event about one object (e.g. close_free_dialog with the call's
     * id); the callback may be null.
     */
    default void postEvent(String event, String id, RequestDataCallback<GeneralResultP> callback) {
        submitFormResult("/api/client/event", event, id, "", callback);
    }
}
