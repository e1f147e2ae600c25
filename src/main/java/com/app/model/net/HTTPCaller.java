package com.app.model.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.app.model.RuntimeData;
import com.app.model.net.dns.OkHttpDns;
import com.app.util.MLog;
import com.app.util.NUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: every api request goes out here through okhttp. GET and POST requests
 * carry the common fields of HttpConfig; the JSON answer is parsed into the protocol class the
 * caller names and handed to its RequestDataCallback (on the main thread unless the callback asks
 * for a worker thread; null when the request failed).
 */
public class HTTPCaller {
    private static final String TAG = "http";
    private static HTTPCaller instance;

    private final Flow flow = FlowManager.instance().newFlow("http");
    private final HashMap<String, Call> requests = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient client;

    public static synchronized HTTPCaller Instance() {
        if (instance == null) {
            instance = new HTTPCaller();
        }
        return instance;
    }

    private synchronized OkHttpClient getClient() {
        if (client == null) {
            HttpConfig httpConfig = getHttpConfig();
            client = new OkHttpClient.Builder()
                    .connectTimeout(httpConfig.getConnectTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(httpConfig.getWriteTimeout(), TimeUnit.SECONDS)
                    .readTimeout(httpConfig.getReadTimeout(), TimeUnit.SECONDS)
                    .dns(OkHttpDns.getInstance())
                    .addInterceptor(new SealedJsonInterceptor())
                    .eventListenerFactory(HttpEventListener.getFactory(flow))
                    .build();
        }
        return client;
    }

    /**
     * The common fields, user agent and timeouts the app has set.
     */
    public HttpConfig getHttpConfig() {
        return RuntimeData.getInstance().getHttpConfig();
    }

    /**
     * A path without scheme and host is taken relative to the current server url.
     */
    private String getFullUrl(String url) {
        return RuntimeData.getInstance().getURL(url);
    }

    private boolean withCommonFields(RequestDataCallback<?> callback) {
        return !getHttpConfig().isSimpleMode() || (callback != null && callback.isForceCommonFields());
    }

    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback) {
        get(clazz, url, callback, false);
    }

    /**
     * @param autoCancel a newer request for the same url cancels the one still running
     */
    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback, boolean autoCancel) {
        url = getFullUrl(url);
        if (withCommonFields(callback)) {
            url = addCommonFields(url);
        }
        byte[] cached = HttpCacheModel.Instance.httpCacheModel.hit(url);
        if (cached != null) {
            deliver(callback, 200, parse(clazz, new String(cached, StandardCharsets.UTF_8)), cached);
            return;
        }
        execute(new Request.Builder().url(url).get(), null, new DataHandler<>(clazz, url, callback, autoCancel));
    }

    /**
     * Plain GET whose answer goes to the handler as bytes.
     */
    public void get(String url, Header[] headers, HttpResponseHandler handler, boolean addCommonFields) {
        url = getFullUrl(url);
        if (addCommonFields || handler.isForceCommonFields()) {
            url = addCommonFields(url);
        }
        handler.url = url;
        handler.setRequestCache(headers);
        execute(new Request.Builder().url(url).get(), headers, handler);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        post(clazz, url, params, callback, false);
    }

    /**
     * @param autoCancel a newer request for the same url cancels the one still running
     */
    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback, boolean autoCancel) {
        url = getFullUrl(url);
        List<NameValuePair> fields = new ArrayList<>();
        if (params != null) {
            fields.addAll(params);
        }
        if (withCommonFields(callback)) {
            fields.addAll(getHttpConfig().getCommonField());
        }
        NUtil.post(fields);
        FormBody.Builder body = new FormBody.Builder();
        for (NameValuePair field : fields) {
            if (field.getValue() == null) continue;
            body.add(field.getName(), field.getValue());
        }
        execute(new Request.Builder().url(url).post(body.build()), null, new DataHandler<>(clazz, url, callback, autoCancel));
    }

    /**
     * Streams the file at url to the handler (which writes it to disk).
     */
    public void downloadFile(String url, DownloadFileHandler handler) {
        Request.Builder builder = new Request.Builder().url(getFullUrl(url)).get();
        Header[] headers = handler.getRangeHeaders();
        handler.setRequestCache(headers);
        execute(builder, headers, handler);
    }

    /**
     * Sends a local file as the request body and waits for the answer (call it off the main
     * thread); null when the upload failed.
     */
    public byte[] postFile(String url, File file) {
        url = addCommonFields(getFullUrl(url));
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file)).build();
        try (Response response = getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                addError(url, response.code(), null);
                return null;
            }
            return response.body().bytes();
        } catch (Exception e) {
            addError(url, HttpResponseHandler.STATUS_NORMAL_ERROR, String.valueOf(e.getMessage()).getBytes());
            return null;
        }
    }

    public void execute(Request.Builder builder, Header[] headers, HttpResponseHandler handler) {
        if (headers != null) {
            for (Header header : headers) {
                builder.header(header.getName(), header.getValue());
            }
        }
        if (!TextUtils.isEmpty(getHttpConfig().getUserAgent())) {
            builder.header("User-Agent", getHttpConfig().getUserAgent());
        }
        Call call;
        try {
            call = getClient().newCall(builder.build());
        } catch (Exception e) {
            MLog.e(TAG, "bad request " + handler.getUrl() + ": " + e.getMessage());
            handler.onFailure(HttpResponseHandler.STATUS_NORMAL_ERROR, String.valueOf(e.getMessage()).getBytes());
            return;
        }
        handler.setCall(call);
        handler.addAutoCancelMap(call);
        call.enqueue(handler);
    }

    /**
     * The url a request would go to (AppNavigator.buildRequestUrl: a page of the app's server
     * opened in a web view): relative to the server url, with the given fields and, when asked
     * (or when the caller's config wants them), the common fields.
     */
    public static String checkRequest(String url, List<NameValuePair> params, boolean addCommonFields, HTTPCaller caller) {
        url = caller.getFullUrl(url);
        if (params != null) {
            for (NameValuePair field : params) {
                if (field.getValue() == null) continue;
                url += (url.contains("?") ? "&" : "?") + field.getName() + "=" + android.net.Uri.encode(field.getValue());
            }
        }
        return addCommonFields ? caller.addCommonFields(url) : url;
    }

    private String addCommonFields(String url) {
        String fields = getHttpConfig().getCommonFieldString();
        if (!TextUtils.isEmpty(fields)) {
            url += (url.contains("?") ? "&" : "?") + fields;
        }
        String signed = NUtil.get(url);
        return TextUtils.isEmpty(signed) ? url : signed;
    }

    /**
     * Registers an auto-cancel request; an earlier request with the same key is cancelled.
     */
    public synchronized void add(String key, Call call) {
        Call old = requests.put(key, call);
        if (old != null && old != call) {
            old.cancel();
        }
    }

    public synchronized void removeRequest(String key) {
        requests.remove(key);
    }

    public void addError(String url, int code, byte[] msg) {
        MLog.e(TAG, "error " + code + " " + url + " " + (msg == null ? "" : new String(msg, StandardCharsets.UTF_8)));
    }

    public int queuedCallsCount() {
        return getClient().dispatcher().queuedCallsCount();
    }

    public int runningCallsCount() {
        return getClient().dispatcher().runningCallsCount();
    }

    /** A bean read from JSON as the app's answers are read (fields without a setter too); null when it can't be. */
    public static <T> T parse(Class<T> clazz, String json) {
        try {
            // Beans that keep their fields private with getters only are filled field by field,
            // after the bean's properties: once fastjson read such a field, it skipped the bean's
            // 32nd property (User's mobile).
            ObjectDeserializer bean = ParserConfig.getGlobalInstance().getDeserializer(clazz);
            if (bean instanceof JavaBeanDeserializer && json.trim().startsWith("{")) {
                JSONObject answer = JSON.parseObject(json, Feature.OrderedField);
                JSONObject ordered = new JSONObject(true);
                for (String key : answer.keySet()) {
                    if (((JavaBeanDeserializer) bean).smartMatch(key) != null) {
                        ordered.put(key, answer.get(key));
                    }
                }
                ordered.putAll(answer);
                json = ordered.toJSONString();
            }
            return JSON.parseObject(json, clazz, Feature.SupportNonPublicField);
        } catch (Exception e) {
            MLog.e(TAG, "parse " + clazz.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final int code, final T data, final byte[] body) {
        if (callback == null) {
            return;
        }
        if (callback.isBackOnSubThread()) {
            callback.dataCallback(code, data, body);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.dataCallback(code, data, body);
                }
            });
        }
    }

    /**
     * Parses a JSON answer into clazz for a RequestDataCallback.
     */
    private class DataHandler<T> extends HttpResponseHandler {
        private final Class<T> clazz;
        private final RequestDataCallback<T> callback;

        DataHandler(Class<T> clazz, String url, RequestDataCallback<T> callback, boolean autoCancel) {
            super(false, autoCancel, url);
            this.clazz = clazz;
            this.callback = callback;
            if (callback != null && callback.getRequestTryTimes() >= 0) {
                setMaxTryTimes(callback.getRequestTryTimes());
            }
        }

        @Override
        public void onSuccess(int code, Header[] headers, byte[] body) {
            String json = body == null ? "" : new String(body, StandardCharsets.UTF_8);
            T data = parse(clazz, json);
            if (MLog.debug) {
                MLog.i(TAG, url + " => " + json);
            }
            HttpCacheModel.Instance.httpCacheModel.cache(url, data, json);
            deliver(callback, code, data, body);
        }

        @Override
        public void onFailure(int code, byte[] msg) {
            super.onFailure(code, msg);
            deliver(callback, code, null, msg);
        }

        @Override
        public void onRetry(final boolean putHost, final String host) {
            if (callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRetry(putHost, host);
                }
            });
        }

        @Override
        public boolean isForceCommonFields() {
            return callback != null && callback.isForceCommonFields();
        }

        @Override
        public void setCall(Call call) {
            if (callback != null) {
                callback.setCall(call);
            }
        }
    }
}
