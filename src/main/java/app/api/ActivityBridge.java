/*
 * Declares what the views call to open activities and pages, keep and read values by key, read
 * Intent extras, get the current Context and AppCompatActivity, and run requests for general
 * results, location and protocol url lists. Each activity target is typed Class<? extends
 * Activity>, so a class that is not an Activity is rejected at compile time. The request methods
 * return void and hand their answer to a RequestDataCallback typed to the response, so the result
 * is only visible inside that callback. The interface itself fixes no order of calls.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

/**
 * Navigation, intent helpers, app configuration and a few generic requests
 * used by the views.
 */
public interface ActivityBridge {

    void setTitle(String title);

    void startPageWithCode(Context context, int action, String from);

    void startActivityWithName(Class<? extends Activity> destination, String title, int action);

    void startActivityWithFlag(Class<? extends Activity> destination, Form form, boolean setReturn, int action);

    void startActivityByName(Class<? extends Activity> destination, String from);

    /**
     * Unlike the other Class-based start methods, this one takes the calling Activity explicitly,
     * so the caller is named by the argument.
     */
    void startActivityFromActivity(Activity caller, Class<? extends Activity> destination, Form form, boolean read, int action);

    void startActivityForResult(Class<? extends Activity> destination, int action);

    void startActivityWithForm(Class<? extends Activity> destination, Form form, int action);

    void finishActivity(Activity activity);

    void startService();

    void putValue(String key, Object value);

    <T> T readValue(String key, boolean strict);

    void resetSession();

    void setDebugMode(boolean enabled);

    String getIntentExtra(Intent intent);

    <T> T readIntentValue(Intent intent);

    Context getContext();

    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);

    void fetchGeneralResultByKey(String key, RequestDataCallback<GeneralResultP> callback);

    @Deprecated
    void submitResult(String key, int type, RequestDataCallback<GeneralResultP> callback);

    String getStringWithFlag(String hint, boolean mode);

    String encodeValue(String value);

    void initialize(Context context, AppConfig config, RuntimeData data);

    AppConfig getAppConfig();

    void setFlags(boolean endpoint, boolean pack);

    AppCompatActivity getCurrentActivity();

    void fetchLocation(RequestDataCallback<Location> callback);

    String resolveValue(String value);

    void startPageWithParams(String key, String value, String extra, int type, RequestDataCallback<GeneralResultP> callback);

    void fetchProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    void putForm(Intent intent, Form form);

    PageNavigator getPageNavigator();
}
