/*
 * Saves the user's privacy switches to the server one setting at a time and tells the view whether
 * each save worked. Every method builds a one-entry request in the shared requestParams map, with
 * "1" for true and "0" for false, calls updateUserPrefs, and in the callback shows any
 * error_reason as a toast before reporting success or failure. saveVisibility takes the preference
 * key from the caller and reports through a single callback with a success flag, while the other
 * setters each fix their own key and report through a matching pair of success and failure
 * callbacks.
 */
package profile.privacy;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.Hashtable;

public class PrivacyPresenter extends BaseAppController {
    public PrivacyView view;
    public ServerApi api;
    /**
     * Created on first use and cleared before every request, so each request sends exactly the one
     * key its method has just put.
     */
    public Hashtable<String, String> requestParams;

    public PrivacyPresenter(PrivacyView view) {
        this.view = view;
        api = ApiFactory.getAccountApi();
    }

    public static PrivacyView viewOf(PrivacyPresenter presenter) {
        return presenter.view;
    }

    public void saveVisibility(final String key, final boolean visible) {
        if (requestParams == null) {
            requestParams = new Hashtable<>();
        } else {
            requestParams.clear();
        }
        // Hashtable rejects null keys, so key must be non-null or put throws NullPointerException;
        // for visible = false the entry is key mapped to "0".
        requestParams.put(key, visible ? "1" : "0");
        api.updateUserPrefs(requestParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    // The server's reason is shown whenever present, even on a successful result,
                    // and does not change which callback follows.
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        viewOf(PrivacyPresenter.this).showToast(result.getError_reason());
                    }
                    if (result.isSuccess()) {
                        // The callback echoes key and the requested value so the view can match
                        // the result to the switch that changed; the flag is true only when the
                        // check passes and isSuccess holds.
                        viewOf(PrivacyPresenter.this).onVisibilitySet(key, visible, true);
                    } else {
                        viewOf(PrivacyPresenter.this).onVisibilitySet(key, visible, false);
                    }
                } else {
                    // A response rejected by checkCallbackData is reported as a failure too.
                    viewOf(PrivacyPresenter.this).onVisibilitySet(key, visible, false);
                }
            }
        });
    }

    /**
     * Sends visible as given under hidden_fraction: true becomes "1", false "0", and the same
     * value reaches onFractionSet or onFractionSetFailed.
     */
    public void setHiddenFraction(final boolean visible) {
        if (requestParams == null) {
            requestParams = new Hashtable<>();
        } else {
            requestParams.clear();
        }
        requestParams.put("hidden_fraction", visible ? "1" : "0");
        api.updateUserPrefs(requestParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                // Same flow as saveVisibility, but success and failure go to separate view
                // methods; both the error-result and rejected-check paths end in
                // onFractionSetFailed.
                if (checkCallbackData(result, true)) {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        viewOf(PrivacyPresenter.this).showToast(result.getError_reason());
                    }
                    if (result.isSuccess()) {
                        viewOf(PrivacyPresenter.this).onFractionSet(visible);
                    } else {
                        viewOf(PrivacyPresenter.this).onFractionSetFailed(visible);
                    }
                } else {
                    viewOf(PrivacyPresenter.this).onFractionSetFailed(visible);
                }
            }
        });
    }

    /**
     * Same request shape as setHiddenFraction with the hidden_medal key; results go to onMedalSet
     * or onMedalSetFailed.
     */
    public void setHiddenMedal(final boolean visible) {
        if (requestParams == null) {
            requestParams = new Hashtable<>();
        } else {
            requestParams.clear();
        }
        requestParams.put("hidden_medal", visible ? "1" : "0");
        api.updateUserPrefs(requestParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        viewOf(PrivacyPresenter.this).showToast(result.getError_reason());
                    }
                    if (result.isSuccess()) {
                        viewOf(PrivacyPresenter.this).onMedalSet(visible);
                    } else {
                        viewOf(PrivacyPresenter.this).onMedalSetFailed(visible);
                    }
                } else {
                    viewOf(PrivacyPresenter.this).onMedalSetFailed(visible);
                }
            }
        });
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Same pattern under hidden_gift, reporting through onGiftSet or onGiftSetFailed.
     */
    public void setHiddenGift(final boolean visible) {
        if (requestParams == null) {
            requestParams = new Hashtable<>();
        } else {
            requestParams.clear();
        }
        requestParams.put("hidden_gift", visible ? "1" : "0");
        api.updateUserPrefs(requestParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        viewOf(PrivacyPresenter.this).showToast(result.getError_reason());
                    }
                    if (result.isSuccess()) {
                        viewOf(PrivacyPresenter.this).onGiftSet(visible);
                    } else {
                        viewOf(PrivacyPresenter.this).onGiftSetFailed(visible);
                    }
                } else {
                    viewOf(PrivacyPresenter.this).onGiftSetFailed(visible);
                }
            }
        });
    }

    /**
     * Same pattern under hidden_my_guard; the requested value comes back in onMyGuardSet or
     * onMyGuardSetFailed.
     */
    public void setHiddenMyGuard(final boolean visible) {
        if (requestParams == null) {
            requestParams = new Hashtable<>();
        } else {
            requestParams.clear();
        }
        requestParams.put("hidden_my_guard", visible ? "1" : "0");
        api.updateUserPrefs(requestParams, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User result) {
                if (checkCallbackData(result, true)) {
                    if (!TextUtils.isEmpty(result.getError_reason())) {
                        viewOf(PrivacyPresenter.this).showToast(result.getError_reason());
                    }
                    if (result.isSuccess()) {
                        viewOf(PrivacyPresenter.this).onMyGuardSet(visible);
                    } else {
                        viewOf(PrivacyPresenter.this).onMyGuardSetFailed(visible);
                    }
                } else {
                    viewOf(PrivacyPresenter.this).onMyGuardSetFailed(visible);
                }
            }
        });
    }
}
