package social;

import android.text.TextUtils;

import app.base.BaseAppController;
import app.base.view.BaseView;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.MedalLightP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.User;
import com.app.util.BaseConst;

import java.util.ArrayList;
import java.util.List;

import medal.LightListener;

/**
 * The medal detail dialog: lights the shown medal at once (/api/medals/light_up, paid in
 * diamonds; the answer carries the diamonds left) and follows a tapped gift of the medal's list.
 */
public class MedalPresenter extends BaseAppController {

    public LightListener view;
    public Medals medals;

    public MedalPresenter(LightListener view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setMedals(Medals medals) {
        this.medals = medals;
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void lightAll() {
        if (medals == null) {
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", String.valueOf(medals.getId())));
        view.showProgress();
        HTTPCaller.Instance().post(MedalLightP.class, RuntimeData.getInstance().getURL(BaseConst.API.API_MEDALS_LIGHT_UP),
                params, new RequestDataCallback<MedalLightP>(this) {
                    @Override
                    public void dataCallback(MedalLightP p) {
                        view.hideProgress();
                        if (checkCallbackData(p, true)) {
                            if (p.isErrorNone()) {
                                view.onLight(p.getDiamond_amount(), p.getMedal_id());
                            } else {
                                view.showToast(p.getError_reason());
                            }
                        }
                    }
                });
    }

    /** A gift of the medal's list was tapped: its page (the server's link for it) opens. */
    public void handleGiftClick(Gift gift) {
        if (gift != null && !TextUtils.isEmpty(gift.getClick_url())) {
            getRouter().openUrl(gift.getClick_url());
        }
    }
}
