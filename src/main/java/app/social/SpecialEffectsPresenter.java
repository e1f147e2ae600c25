/*
 * Saves the settings of the special effects screen to the user's server settings. updateSvgaStatus
 * saves one switch under the given key, and setSpecialEffectsType saves the display mode under
 * "special_effects_type". Each reports back with the value it sent and whether the save was
 * accepted, and the view decides what to show.
 */
package app.social;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.view.BaseView;
import app.base.BaseAppController;
import app.contract.SpecialEffectsView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;

/**
 * 特效管理：礼物/座驾特效开关与高清(vivid)/流畅(dim)模式，保存到用户设置。
 */
public class SpecialEffectsPresenter extends BaseAppController {
    public ServerApi api;
    public SpecialEffectsView view;

    public SpecialEffectsPresenter(SpecialEffectsView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser() {
        return getCurrentUser();
    }

    /**
     * A checked switch shields the effect, stored as status 0; unchecked stores 1. On failure the
     * view resets its switches from the user.
     */
    public void updateSvgaStatus(final String key, final boolean checked) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, checked ? "0" : "1");
        api.updateUserSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                boolean ok = checkCallbackData(user, true) && user.isErrorNone();
                // ok is true only for a valid answer without error; the key and checked state go
                // back with it, so a rejected shield of key "x" reports ("x", true, false).
                view.onUserUpdated(key, checked, ok);
            }
        });
    }

    public void setSpecialEffectsType(final String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("special_effects_type", type);
        api.updateUserSettings(params, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                view.onEffectChanged(type, checkCallbackData(user, true) && user.isErrorNone());
            }
        });
    }
}
