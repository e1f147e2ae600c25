/*
 * Drives an ad screen through an AdView. loadAd resets the current AdBean and requests a banner
 * config, and loadCallback stores the reply as the current ad before showing it or an error.
 * updateClicked and refreshConfig later write click, eCPM, slot and status data into that same
 * bean and report it through fetchHistoryId, which copies the returned history id back onto the
 * current ad.
 */
package app.ad2;

import app.ad.EcpmInfo;
import app.api.ApiFactory;
import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AdBean;
import com.app.util.MLog;
import com.app.util.SceneFromConst;

import kotlin.text.StringsKt;

public final class AdPresenter extends BaseAppController {
    private final AdView view;
    private AdBean ad = new AdBean();
    /**
     * Read only by refreshConfig; it stays this default until setShowEcpm replaces it.
     */
    private EcpmInfo showEcpm = new EcpmInfo(0, null, null, null, null,
            null, null, 127, null);
    private final RequestDataCallback<AdBean> loadCallback = new RequestDataCallback<AdBean>(this) {
        @Override
        public void dataCallback(AdBean obj) {
            // Only a response that checkCallbackData accepts is stored; a null reply becomes a
            // fresh AdBean so getAd never returns null afterwards.
            if (checkCallbackData(obj, true)) {
                setAd(obj != null ? obj : new AdBean());

                MLog.d("devlog", "loadConfig:" + getAd());

                if (obj != null) {
                    boolean hasSlotId;
                    if (obj.isSuccess()) {
                        String slotId = obj.getAd_slot_id();
                        // The slot id counts only if, once trimmed, it is non-empty and not the
                        // text "null" in any case, so " NULL " or "  " is rejected.
                        hasSlotId = slotId != null
                                && !StringsKt.equals(StringsKt.trim(slotId).toString(),
                                "null", true)
                                && StringsKt.trim(slotId).toString().length() > 0;
                    } else {
                        hasSlotId = false;
                    }

                    if (hasSlotId) {
                        view.showAd(obj);

                        return;
                    }
                    // Without a usable slot id, a non-empty error_reason is shown as is; an empty
                    // one falls through to the fixed message below.
                    String errorReason = obj.getError_reason();
                    if (errorReason.length() > 0) {
                        view.showError(obj.getError_reason());

                        return;
                    }
                }
            }

            // Reached for rejected or null data, or for a reply with no usable slot id and an
            // empty error reason.
            view.showError("广告位ID异常，请稍后再试");
        }
    };

    public final AdBean getAd() {
        return this.ad;
    }

    /**
     * Status and click are zeroed on the old bean first, then replaced when loadCallback stores
     * the new reply.
     */
    public final void loadAd() {
        this.ad.setClicked(0);
        this.ad.setStatus(0);
        this.view.showLoading();

        ApiFactory.getAuthApi().fetchAdBanner(SceneFromConst.TASK, this.loadCallback);
    }

    public final void fetchHistoryId(){
        // The history id is written to whatever getAd returns when the reply arrives, which may be
        // a bean set after this call.
        ApiFactory.getAuthApi().reportAdClick(this.ad, new RequestDataCallback<AdBean>(this) {
            @Override
            public void dataCallback(AdBean it) {
                if (it != null) {
                    getAd().setAd_history_id(it.getAd_history_id());
                }
            }
        });
    }

    public final void updateClicked(int clicked) {
        // Repeating the same value reports nothing: with clicked at 1, a second updateClicked(1)
        // returns here.
        if (ad.getClicked() == clicked) {
            return;
        }

        this.ad.setClicked(clicked);
        fetchHistoryId();
    }

    public final void setShowEcpm(EcpmInfo showEcpm) {
        this.showEcpm = showEcpm;
    }

    public final void setAd(AdBean ad) {
        this.ad = ad;
    }

    public AdPresenter(final AdView iView) {
        this.view = iView;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * Only non-null eCPM and code slot id values overwrite the ad, while the status is always set
     * to errorCode before the report.
     */
    public final void refreshConfig(int errorCode) {
        String ecpm = this.showEcpm.getEcpm();
        if (ecpm != null) {
            this.ad.setEcpm(ecpm);
        }

        String slot = this.showEcpm.getCodeSlotId();
        if (slot != null) {
            this.ad.setCode_slot_id(slot);
        }

        ad.setStatus(errorCode);
        MLog.d("devlog", "notifyAdConfig change:" + ad);

        // An empty code slot id leaves the updated bean unreported.
        if (this.ad.getCode_slot_id().length() == 0) {
            return;
        }

        fetchHistoryId();
    }
}
