/*
 * Drives one-key login. login sends the gateway token, OS type and access token to registerUser,
 * and loginCallback routes the reply to mobile binding, a tip dialog, an error toast or loading
 * the client config for the user. From construction until cancelRequests, the presenter also
 * listens to every activity lifecycle in the app. It keeps a weak reference to the latest created
 * or resumed activity, so dialogs can be shown on it. It also signals the view when the login auth
 * activity is created.
 */
package login2;

import app.api.ApiFactory;
import app.api.ServerApi;

import app.base.LaunchConfigPresenter;
import listener.ConfirmListener;
import app.base.view.BaseView;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.activity.CoreApplication;
import com.app.dialog.CustomConfirmDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.User;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.app.util.MLog;

import java.lang.ref.WeakReference;

public class OneKeyLoginPresenter extends LaunchConfigPresenter implements Application.ActivityLifecycleCallbacks{
    public OneKeyLoginView view;
    public ServerApi loginModel;

    public OneKeyLoginPresenter(OneKeyLoginView view) {
        super(view);
        this.view = view;
        loginModel = ApiFactory.getAccountApi();
        CoreApplication.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public RequestDataCallback<User> loginCallback = new RequestDataCallback<User>(this) {
        @Override
        public void dataCallback(User user) {
            // The progress shown by login ends before the reply is inspected, whatever its
            // outcome.
            view.requestDataFinish();
            if (user!=null) {
                // Checks run in order and the first match wins. Error code -1 with a mobile number
                // asks to bind that mobile. A tip-popup error with popup content shows a dialog.
                // Only after both does the generic check run.
                if (user.getError_code() == -1 && !TextUtils.isEmpty(user.getMobile())) {
                    view.showBindMobile(user.getMobile());
                    return;
                }else if (user.isTipPopupError()&&user.getTip_popup()!=null){
                    showConfirmDialog(user.getTip_popup().getTitle(),user.getTip_popup().getContent());
                    return;
                }else if (checkCallbackData(user, true)) {
                    if (user.isSuccess()) {
                        // A successful login follows the same path as handleLoginUser.
                        fetchConfig(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        }
    };

    /**
     * What the login page shows of the app (the loaded client config: user_num).
     */
    public ClientConfigP getLoginInfo() {
        return getClientConfig();
    }

    /**
     * The app's main screen, opened after login.
     */
    public Class<? extends Activity> getMainActivity() {
        return RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    /**
     * A user the login produced (or already holds): the client config is loaded for it, then the
     * page shows the user (opens the main screen or completes the profile).
     */
    public void handleLoginUser(User user) {
        if (user != null) {
            fetchConfig(user);
        }
    }

    public void login(String gateway_facetoken, String os_type, String access_token) {
        view.showProgress();
        loginModel.registerUser(gateway_facetoken,os_type, access_token,loginCallback);
    }

    /**
     * Weak, so the presenter doesn't keep a finished activity alive; it is replaced on each
     * activity create and resume.
     */
    public WeakReference<Activity> activityRef;
    /**
     * 弹窗
     */
    public void showConfirmDialog(String title,String content) {
        // With no tracked activity, or one already collected, no dialog is shown.
        if (activityRef==null||activityRef.get()==null){
            return;
        }
        CustomConfirmDialog dialog=new CustomConfirmDialog(activityRef.get(),title,content);
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog dialog) {
            }
        });
        dialog.show();
    }
    @Override
    public BaseView getView() {
        return view;
    }


    @Override
    public void cancelRequests() {
        // Unregistering is required because the application has held this presenter as a listener
        // since the constructor. Skipping it would keep the presenter and its view reachable.
        CoreApplication.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (activityRef != null) {
            activityRef.clear();
        }
        activityRef = null;
        super.cancelRequests();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // Every activity in the app is tracked, not only login screens, because the callbacks are
        // application-wide.
        activityRef = new WeakReference<>(activity);
        MLog.i("kovar","onActivityCreated Login activity = " + activity.getClass().getSimpleName());
        if (activity instanceof LoginAuthActivity){
            view.showLoginAuth();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);
        MLog.i("kovar","onActivityResumed Login activity = " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    /**
     * Returns null when nothing is tracked or the referenced activity has been collected.
     */
    public Activity getCurrentActivity(){
        if (activityRef == null){
            return  null;
        }
        return activityRef.get();
    }
}
