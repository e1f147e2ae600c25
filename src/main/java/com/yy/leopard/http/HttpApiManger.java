/*
 * Sends POST requests to the app server over one shared OkHttp client. request and post build a
 * form body, and upload builds a multipart body that also holds files; both add the userId from
 * UserUtil.getUidString and pass the body to send. send resolves the URL, calls onEngineStart on
 * the caller's thread, enqueues the call, and posts the outcome to the main thread as onEngineSucc
 * or onEngineFail, each followed by onEngineComplete.
 */
package com.yy.leopard.http;

import android.os.Handler;
import android.os.Looper;

import com.app.model.net.ServerHost;
import com.yy.leopard.bizutils.UserUtil;
import com.yy.leopard.http.interceptor.ResponseInterceptor;
import com.yy.util.util.PreferenceUtil;
import com.yy.util.util.UserPreference;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

import engine.EngineCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests of the com.yy screens to the app server: a form POST of the params to the path, the
 * answer (BaseModel envelope) handed to the callback on the main thread.
 */
public class HttpApiManger {
    /**
     * Created on the first getInstance call, which is synchronized on the class, so concurrent
     * first calls share one instance and one client.
     */
    private static HttpApiManger instance;
    private final OkHttpClient client;
    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private HttpApiManger() {
        client = new OkHttpClient.Builder().addInterceptor(new ResponseInterceptor()).build();
    }

    public static synchronized HttpApiManger getInstance() {
        if (instance == null) {
            instance = new HttpApiManger();
        }
        return instance;
    }

    public static String getBaseUrl() {
        // Read on each send, so a changed "URL_HOST" preference applies from the next request on.
        return PreferenceUtil.getBaseDomain("URL_HOST", ServerHost.get());
    }

    public void request(String path, EngineCallBack callBack) {
        request(path, new HashMap<String, Object>(), callBack);
    }

    public void post(String path, Map<String, ?> params, EngineCallBack callBack) {
        request(path, params, callBack);
    }

    public void request(final String path, Map<String, ?> params, final EngineCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // userId goes first; a params entry also named "userId" is added as a second field rather
        // than replacing it.
        form.add("userId", UserUtil.getUidString());
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // String.valueOf gives each value its text form, e.g. 5 becomes "5".
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(path, form.build(), callBack);
    }

    /**
     * Sends the files (as "file" parts) with the params in one multipart POST.
     */
    public void upload(String path, Map<String, ?> params, List<File> files, EngineCallBack callBack) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("userId", UserUtil.getUidString());
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // files must not be null; an empty list sends the params with no file part.
        for (File file : files) {
            // Every file is sent under the part name "file" with a generic binary type.
            body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
        }
        send(path, body.build(), callBack);
    }

    private void send(String path, RequestBody requestBody, final EngineCallBack callBack) {
        // path is appended as it is, with no separator added between it and the base URL.
        final String url = getBaseUrl() + path;
        Request request = new Request.Builder().url(url).post(requestBody).build();
        if (callBack != null) {
            // Runs synchronously on the calling thread, before the call is queued.
            callBack.onEngineStart();
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            // -1 marks a transport failure, as distinct from any HTTP status code.
                            callBack.onEngineFail(-1, "网络异常");
                            callBack.onEngineComplete();
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // string() reads and closes the body here on the network thread, so only the text
                // passes to the main thread.
                final String body = response.body() == null ? null : response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback, the result is dropped.
                        if (callBack == null) {
                            return;
                        }
                        // Only 200 counts as success; a 201 or 204 goes to onEngineFail with that
                        // code.
                        if (code == 200) {
                            callBack.onEngineSucc(body, false, url);
                        } else {
                            callBack.onEngineFail(code, "网络异常");
                        }
                        // Runs after either branch, which pairs it with onEngineStart.
                        callBack.onEngineComplete();
                    }
                });
            }
        });
    }

    /**
     * Called when the server says the session is gone: the stored token is dropped.
     */
    public void clearLoginState() {
        // Writes only the token preference; the client, the base URL and the database are left as
        // they are.
        UserPreference.saveCurrentToken("");
    }
}
