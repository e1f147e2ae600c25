/*
 * Handles OkHttp callbacks for one logical request and adds retrying and host switching on top.
 * onFailure retries the same URL after a short pause up to maxTryTimes, and calls changeHost for
 * DNS or TLS errors or once retries run out; onResponse also switches host on 503 or 403.
 * changeHost moves RuntimeData's URL manager to the next host, and tryCall rebuilds and
 * re-executes the request through HTTPCaller with this same handler, renewing try_no in POST
 * forms. Subclasses receive one outcome through onSuccess, onStream or onFailure, guarded by
 * isFail and isSuccess. Requests with autoCancel are registered with HTTPCaller and removed when a
 * callback arrives.
 */
package com.app.model.net;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.dns.OkHttpDns;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

public abstract class HttpResponseHandler implements Callback {
    public static final int STATUS_NORMAL_ERROR = -1;
    public static final int STATUS_CANCELED = -2;//请求被取消了
    public static final int STATUS_HAVE_PROXY = -3;//有代理

    /**
     * 设置最大重试次数
     */
    public void setMaxTryTimes(int maxTryTimes) {
        this.maxTryTimes = maxTryTimes;
    }

    /**
     * Headers stored here are passed again on every retry or host switch.
     */
    public void setRequestCache(Header[] headers) {
        this.headers = headers;
    }

    private boolean isStream = false;
    private boolean isFail = false;
    private boolean isSuccess = false;
    private Header[] headers = null;
    private int tryTimes = 0;
    /**
     * -1 means unset; the first failure picks a default.
     */
    private int maxTryTimes = -1;
    /**
     * Host switches made so far; it is never reset, so the total is capped by the number of known
     * URLs.
     */
    private int tryUrlTimes = 0;
    public String url = null;
    public String requestKey = null;
    private String TAG = "http";
    private boolean autoCancel;

    public HttpResponseHandler(boolean isStream, boolean autoCancel, String url) {
        this.url = url;
        this.isStream = isStream;
        this.autoCancel = autoCancel;
        if (autoCancel) {
            // The URL doubles as the auto-cancel key.
            requestKey = url;
        }
    }

    /**
     * 添加使用自动取消的机制的请求
     *
     */
    public void addAutoCancelMap(Call call) {

        if (autoCancel == true) {
            HTTPCaller.Instance().add(requestKey, call);
        }
    }

    public void onProgress(long currentBytes, long contentLength, float progress, float networkSpeed) {

    }

    @Override
    public void onFailure(Call call, IOException e) {
        removeFromAutoCancelMap();
        if (call.isCanceled()) {
            MLog.i(TAG, "请求取消 canceled " + getUrl());
            setCall(null);
            return;
        }
        MLog.i(TAG, "请求失败:" + url);
        // Default is two same-host retries, cut to one for our own URLs when another host exists
        // to switch to.
        if (this.maxTryTimes == -1) {
            this.maxTryTimes = 2;
            if (RuntimeData.getInstance().urlManager.isOurUrl(url) && RuntimeData.getInstance().urlManager.urlCount() > 1) {
                this.maxTryTimes = 1;
            }
            MLog.i(TAG, "tryTimes:" + this.maxTryTimes);
        }
        // DNS and TLS errors skip same-host retries; if changeHost declines, the error is reported
        // below.
        if (((e instanceof UnknownHostException)) || ((e instanceof SSLException))) {
            if (this.changeHost(call, e)) {
                return;
            }

        } else if (this.tryTimes < this.maxTryTimes) {
            if (MLog.debug) {
                e.printStackTrace();
            }
            try {
                // The pause blocks the callback thread for 500 ms before the retry is sent.
                Thread.sleep(500L);
            } catch (Exception e5) {
                e5.printStackTrace();
            }

            this.tryTimes++;
            this.onRetry(false, RuntimeData.getInstance().urlManager.currentUrl);
            MLog.i(TAG, "出错了,重试:" + this.tryTimes + " ;" + RuntimeData.getInstance().urlManager.currentUrl + " reason:" + e.getMessage());
            // An empty param keeps the original URL.
            this.tryCall(call, "", this.headers);
            return;
        } else if (this.changeHost(call, e)) {
            this.tryTimes = 0;
            return;
        }

        // Marks failure so a late onResponse is closed and ignored.
        this.isFail = true;
        call.cancel();
        int status = HttpResponseHandler.STATUS_NORMAL_ERROR;
        byte[] msg = {};
        if (e == null) {
            this.onFailure(HttpResponseHandler.STATUS_NORMAL_ERROR, msg);
        } else {
            if (e.getMessage() != null) {
                String message = e.getMessage();
                byte[] msgBytes = message.getBytes();
                // A message of exactly "Canceled" becomes STATUS_CANCELED; otherwise
                // STATUS_NORMAL_ERROR is sent with the message bytes, or with an empty array when
                // there is no message.
                if (message.equals("Canceled")) {
                    status = HttpResponseHandler.STATUS_CANCELED;
                }
                msg = msgBytes;
                MLog.i(TAG, "请求失败:code=" + status + " " + e.getMessage());
            }
            this.onFailure(status, msg);
        }

        this.setCall(null);
        return;
    }

    @Override
    public synchronized void onResponse(Call call, Response response) throws IOException {
        this.removeFromAutoCancelMap();
        // 503 and 403 are treated as a host problem; if changeHost switches, this response is
        // closed and the retry's callback takes over.
        if ((response.code() == 503 || response.code() == 403) && this.changeHost(call, new UnknownHostException(this.url + ": unknown error " + response.code()))) {
            response.close();
            return;
        }
        // Only the first result is delivered; later responses for this handler are closed.
        if (this.isFail) {
            response.close();
            return;
        }
        if (this.isSuccess) {
            response.close();
            return;
        }

        // Set before the code is checked, so an error response also blocks later ones.
        this.isSuccess = true;

        int code = response.code();
        if (this.isStream) {
            // For a 200 stream, onSuccess is called with null headers and body before onStream.
            if (code == 200) {
                this.onSuccess(code, null, null);
            }

            if (code > 299) {
                this.onFailure(response.code(), null);
                response.close();
            } else {
                // The response is not closed here; the stream handed to onStream stays open for
                // the subclass.
                this.onStream(code, response.body().byteStream());
            }

        } else {
            // Reads the whole body into memory before the status code is checked.
            byte[] bytes = response.body().bytes();
            if (code > 299) {
                this.onFailure(response.code(), bytes);
            } else {
                this.onSuccess(code, this.getHeaders(response.headers()), bytes);
            }
        }


        this.setCall(null);
    }

    public void removeFromAutoCancelMap() {
        if (autoCancel) {
            HTTPCaller.Instance().removeRequest(url);
        }
    }

    public abstract void onSuccess(int code, Header[] headers, byte[] body);

    public void onFailure(int code, byte[] msg) {
        // Default failure handling records the error with HTTPCaller; an override skips that
        // unless it calls super.
        HTTPCaller.Instance().addError(url, code, msg);
    }

    public void haveProxy() {
        this.onFailure(HttpResponseHandler.STATUS_HAVE_PROXY, "have proxy".getBytes());
    }

    /**
     * Copies OkHttp headers in order into Header pairs; repeated names stay as separate entries.
     */
    public Header[] getHeaders(Headers headers) {
        Header[] arr_header = new Header[headers.size()];
        for (int i = 0; i < headers.size(); ++i) {
            arr_header[i] = new Header(headers.name(i), headers.value(i));
        }
        return arr_header;
    }

    public void onStream(int code, InputStream inputStream) {

    }

    public boolean isForceCommonFields() {
        return false;
    }

    public void onRetry(boolean putHost, String host) {

    }

    /**
     * Hook called with null after a final outcome or a cancellation; the base does nothing.
     */
    public void setCall(Call _call) {
    }

    /**
     * 重新发起请求，param 不为空时替换请求地址；POST 表单会重新计算 try_no 并重新签名
     */
    private synchronized void tryCall(Call _call, String param, Header[] headers) {
        if (_call == null) {
            return;
        }

        String _method = _call.request().method();//the method of request，such as get,post
        if (MLog.debug) {
            MLog.d(TAG, "httpcaller method:" + _method + " body:" + _call.request().body());
        }

        // newBuilder copies the method, headers and body of the original request, so only the URL
        // and form body change here.
        Request.Builder newWsRequestBuilder = _call.request().newBuilder();
        if (!TextUtils.isEmpty(param)) {
            newWsRequestBuilder.url(param);
        }
        if (TextUtils.equals(_method, "POST")) {
            if (_call.request().body() instanceof FormBody) {
                FormBody formBody = (FormBody) _call.request().body();

                int size = formBody.size();
                String key;
                String value;

                ArrayList<NameValuePair> fp = new ArrayList<>(1);
                String tryNo = "";

                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        key = formBody.name(i);
                        value = formBody.value(i);
                        // These keys are dropped; the remaining fields, the new try_no and
                        // whatever NUtil.post leaves in fp make up the new body.
                        if (TextUtils.equals(key, "dno")
                                || TextUtils.equals(key, "dno1")
                                || TextUtils.equals(key, "ckey")
                                || TextUtils.equals(key, "h")
                                || TextUtils.equals(key, "ts")) {
                            continue;
                        }
                        if (TextUtils.equals(key, "try_no")) {
                            tryNo = value;
                        } else if (value != null) {
                            fp.add(new NameValuePair(key, value));
                        }
                    }
                }
                int i = 1;
                // Example: no try_no gives "1", "2" gives "3", and an unparsable value falls back
                // to "1".
                if (TextUtils.isEmpty(tryNo)) {
                    tryNo = "1";
                } else {
                    try {
                        i = Integer.parseInt(tryNo) + 1;
                        tryNo = String.valueOf(i);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        tryNo = "1";
                    }
                }
                // try_no goes last, after all other kept fields.
                fp.add(new NameValuePair("try_no", tryNo));
                NUtil.post(fp);
                FormBody.Builder b = new FormBody.Builder();
                for (NameValuePair n : fp) {
                    String _key = n.getName();
                    String _value = n.getValue();
                    // Null values are skipped so FormBody.Builder never receives one.
                    if (_value == null) continue;
                    b.add(_key, _value);
                }
                newWsRequestBuilder.post(b.build());
                HTTPCaller.Instance().execute(newWsRequestBuilder, headers, HttpResponseHandler.this);

            } else {
                // Non-form POST bodies and all other methods are resent unchanged.
                HTTPCaller.Instance().execute(newWsRequestBuilder, headers, HttpResponseHandler.this);
            }
        } else {
            HTTPCaller.Instance().execute(newWsRequestBuilder, headers, HttpResponseHandler.this);
        }
    }

    /**
     * 切换域名
     *
     * @return true 已更换域名并重新请求，false 未更换域名
     */
    public boolean changeHost(Call _call, IOException e) {

        // Returns false without network so the caller falls through to its own retry or error
        // handling.
        if (!Util.isNetworkAvailable()) {
            MLog.i(TAG, "网络不可用，不切换域名");
            return false;
        }
        HttpUrl u = _call.request().url();
        String currentHost = u.host();
        // Only hosts the URL manager knows are switched.
        if (RuntimeData.getInstance().urlManager.isOurHost(currentHost) == false) {
            return false;
        }
        // onRetry gets the failing host as scheme plus "://" plus host.
        onRetry(true, u.scheme() + "://" + currentHost);

        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            HTTPCaller.Instance().addError(u.uri().toString(), -1, e.getMessage().getBytes());
        }

        // With three known URLs, at most two switches happen over the handler's life.
        if (this.tryUrlTimes < RuntimeData.getInstance().urlManager.urlCount() - 1) {
            this.tryUrlTimes++;
            // Advances the manager's currentUrl; the failing host's entry is also removed from
            // OkHttpDns.
            RuntimeData.getInstance().urlManager.getNextUrl(currentHost);
            OkHttpDns.getInstance().remove(currentHost);
            MLog.e(TAG, "域名出错了,老域名:" + currentHost + " 重试域名:" + RuntimeData.getInstance().urlManager.currentUrl);
            // The new URL is currentUrl plus the old path and query, e.g. path /api/list and query
            // a=1 give currentUrl + "/api/list?a=1".
            this.url = RuntimeData.getInstance().urlManager.currentUrl + u.uri().getPath();
            final String query = u.uri().getQuery();
            if (!TextUtils.isEmpty(query)) {
                this.url += "?" + query;
            }
            tryCall(_call, this.url, this.headers);
            return true;
        }

        return false;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoCancel() {
        return autoCancel;
    }
}
