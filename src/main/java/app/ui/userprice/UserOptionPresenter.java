/*
 * Loads price options and sends user preference updates through the account ServerApi, then
 * reports results back to a UserOptionView. Each update method reuses one shared Hashtable of
 * parameters, clearing it before adding its single key. It then calls updateUserPrefs with a
 * callback that checks the response through checkCallbackData before touching the view.
 */
package app.ui.userprice;

import app.api.ApiFactory;
import app.api.ServerApi;
import app.base.BaseAppController;
import app.base.view.BaseView;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.User;

import java.util.Hashtable;

public class UserOptionPresenter extends BaseAppController {

    public UserOptionView view;

    public ServerApi userApi;
    /**
     * Created by the first update call and reused after that; every update clears it, so it holds
     * only the current call's key when passed on.
     */
    public Hashtable<String, String> params;

    public UserOptionPresenter(UserOptionView view) {
        this.view = view;
        this.userApi = ApiFactory.getAccountApi();
    }

    @Override
    public BaseView getView() {
        return this.view;
    }

    /**
     * On a successful response with no error, passes the title back with the options so the view
     * knows which request they answer; otherwise shows the error reason as a toast.
     */
    public void loadPriceOptions(final String title) {
        userApi.getUserOption(title, new RequestDataCallback<UserOptionP>() {

            @Override
            public void dataCallback(UserOptionP object) {
                if (checkCallbackData(object, true)) {//接口返回成功数据
                    if (object.isErrorNone()) {
                        view.showPriceOptions(title, object.getPrice_options());
                    } else {
                        view.showToast(object.getError_reason());
                    }
                }
            }
        });

    }


    public void setVideoStatus(final boolean videoStatus) {

        if (null != params) {
            params.clear();
        } else {
            params = new Hashtable<String, String>();
        }

        // The boolean is sent as "1" or "0".
        params.put("dialog_video_status", videoStatus ? "1" : "0");
        userApi.updateUserPrefs(params, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User object) {
                if (checkCallbackData(object, true)) {//接口返回成功数据
                    // An error reason is shown whenever one is present, even if the update also
                    // succeeded.
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        view.showToast(object.getError_reason());
                    }

                    if (object.isSuccess()) {
                        view.setVideoStatusSuccess(videoStatus);
                    } else {
                        view.setVideoStatusFail(videoStatus);
                    }
                } else {
                    // The fail callback also fires when checkCallbackData rejects the response, so
                    // each callback gives the view exactly one of success or fail.
                    view.setVideoStatusFail(videoStatus);
                }
            }
        });
    }


    public void setAudioStatus(final boolean audioStatus) {

        if (null != params) {
            params.clear();
        } else {
            params = new Hashtable<String, String>();
        }

        // Follows the same flow as setVideoStatus, with the audio key and the audio callbacks.
        params.put("dialog_audio_status", audioStatus ? "1" : "0");
        userApi.updateUserPrefs(params, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User object) {
                if (checkCallbackData(object, true)) {//接口返回成功数据
                    if (!TextUtils.isEmpty(object.getError_reason())) {
                        view.showToast(object.getError_reason());
                    }

                    if (object.isSuccess()) {
                        view.setAudioStatusSuccess(audioStatus);
                    } else {
                        view.setAudioStatusFail(audioStatus);
                    }
                } else {
                    view.setAudioStatusFail(audioStatus);
                }
            }
        });
    }

    public void updatePrice(String tag, final UserOptionP.Price price) {

        if (null != params) {
            params.clear();
        } else {
            params = new Hashtable<String, String>();
        }

        // The price becomes text by concatenation and is stored under the tag the caller passes,
        // so the caller chooses the server key.
        params.put(tag, price.getPrice() + "");
        userApi.updateUserPrefs(params, new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User object) {
                if (checkCallbackData(object, true)) {//接口返回成功数据
                    // Unlike the status updates, there is no success check and no fail callback:
                    // the view gets the returned user, and the error reason is shown without an
                    // emptiness check.
                    view.onPriceUpdated(tag, object);
                    view.showToast(object.getError_reason());
                }
            }
        });
    }
}
