/*
 * OkHttp interceptor that logs each exchange, decrypts non-JSON bodies in the product environment,
 * and checks responses from the configured API host for lost-login statuses. Non-200 replies, and
 * replies without a body or content type, are reported as an analytics event and passed on without
 * decoding. Readable bodies are decoded, checked, and rebuilt into a new ResponseBody, since
 * reading consumed the original. A lost-login status clears the login state and, at most once a
 * minute, posts a CommonInfoLoseEvent on EventBus.
 */
package com.yy.leopard.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.yy.leopard.analytics.UmsAgentApiManager;
import com.yy.leopard.comutils.LogUtil;
import com.yy.leopard.comutils.crashreport.CrashReportException;
import com.yy.leopard.http.HttpApiManger;
import com.yy.leopard.http.SystemStatus;
import com.yy.leopard.http.model.BaseResponse;
import com.yy.leopard.http.model.base.BaseModel;
import com.yy.util.util.PreferenceUtil;
import com.yy.util.util.SignUtils;
import com.yy.util.util.YYKit;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class ResponseInterceptor implements Interceptor {
    private String tag = "ResponseInterceptor";

    /**
     * Time in milliseconds of the last posted lost-login event. It is shared by all requests
     * through this instance and limits posting to one event per 60 seconds.
     */
    public long lastLoginPromptTime = 0;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Response response;
        try {
            Log.d(tag, "request     =  : " + url);
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.e("<-- HTTP FAILED: ", e.toString());
            // Network failures are logged and rethrown so OkHttp reports them to the caller.
            throw e;
        }

        Response newResponse = response.newBuilder().build();
        ResponseBody body = newResponse.body();
        try {
            Log.d(tag, "code     =  : " + newResponse.code());
            Log.d(tag, "message  =  : " + newResponse.message());
            Log.d(tag, "protocol =  : " + newResponse.protocol());
            // A non-200 status, a missing body or a missing content type skips decoding and the
            // login check entirely.
            if ((newResponse.code() != 200) || body == null || body.contentType() == null) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("url", url.toString());
                map.put("httpCode", String.valueOf(newResponse.code()));
                UmsAgentApiManager.onEvent("xqHttpError", map);
                return response.newBuilder().build();
            }
            MediaType mediaType = body.contentType();
            // string() consumes the body stream, which is why the success path attaches a newly
            // created body before returning.
            String string = body.string();

            string = decryptResponse(url.toString(), string);

            Log.d(tag, "mediaType =  :  " + mediaType.toString());
            Log.d(tag, "string    =  : " + string);

            // The login check runs only when the stored base domain, which defaults to ServerHost,
            // contains the request host. Responses from other hosts are never inspected.
            String urlDomain = PreferenceUtil.getBaseDomain("URL_HOST", com.app.model.net.ServerHost.get());

            if (urlDomain.contains(url.host())) {
                checkLoginStatus(string);
            }
            // Rebuilds the body with the original media type around the possibly decrypted text.
            body = ResponseBody.create(mediaType, string);
            return response.newBuilder().body(body).build();
        } catch (Exception e) {
            LogUtil.error(tag + "-=-=-=", getStackTraceString(e));
        }
        return response.newBuilder().build();
    }

    private String decryptResponse(String requesetUrl, String originStr) {
        // Only non-JSON text in the product environment is decoded. If decoding yields null or
        // non-JSON, a report is sent and a synthetic envelope replaces the body: code 3 with an
        // empty BaseResponse as data. GeneralRequestCallBack then routes that envelope to its
        // default onFailure branch.
        if (!isJsonText(originStr) && YYKit.isProductEnvironment()) {
            String decodeStr = SignUtils.decodeData(originStr);
            if (decodeStr == null || !isJsonText(decodeStr)) {
                //编码解析异常 需要联网上报
                CrashReportException.report(YYKit.getPublishTime(), "网络数据解密异常", "requesetUrl:" + requesetUrl + "  originStr:" + originStr + "   decodeStr:" + decodeStr);
                BaseModel baseModel = new BaseModel();
                baseModel.setCode(3);
                baseModel.setMsg("客户端编码解析异常");
                baseModel.setData(JSON.toJSONString(new BaseResponse()));
                decodeStr = JSON.toJSONString(baseModel);
            }
            originStr = decodeStr;
        }
        return originStr;
    }

    /***
     *打印异常堆栈信息
     */
    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            tr.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    private void checkLoginStatus(String data) {
        BaseModel parseObject = JSON.parseObject(data, BaseModel.class);
        // The envelope's data field is itself JSON text, so it is parsed a second time into
        // BaseResponse to read the status.
        BaseResponse baseResponse = JSON.parseObject(parseObject.data, BaseResponse.class);
        if (baseResponse == null)
            return;
        if (baseResponse.getStatus() == SystemStatus.USER_NOT_LOGIN.getCode() || baseResponse.getStatus() == SystemStatus.ACCOUNT_BANNED.getCode() || baseResponse.getStatus() == SystemStatus.USER_LOGIN_FAIL.getCode()) {
            HttpApiManger.getInstance().clearLoginState();
            long currentTimeMillis = System.currentTimeMillis();
            // Login state is cleared on every matching response, but the event is posted only when
            // more than 60,000 ms have passed. For example, responses at t=0 s and t=30 s post
            // once, and a third at t=61 s posts again.
            if (currentTimeMillis - lastLoginPromptTime > 1000 * 60) {
                Log.d(tag, "token 失效跳转到登录页面.... ");
                EventBus.getDefault().post(new CommonInfoLoseEvent(baseResponse));
                lastLoginPromptTime = currentTimeMillis;

            }
        }
    }

    /**
     * 是否是Json文本
     */
    private boolean isJsonText(String text) {
        // A shape check only: the text must start and end with matching braces or brackets, and
        // the content inside is not validated. For example, "{x" gives false while "{bad}" gives
        // true.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        boolean isJsonObj = text.startsWith("{") && text.endsWith("}");
        boolean isJsonArray = text.startsWith("[") && text.endsWith("]");
        return isJsonObj || isJsonArray;
    }

    /**
     * EventBus payload carrying the status response that triggered the lost-login handling.
     */
    public static class CommonInfoLoseEvent {
        public BaseResponse response;

        public CommonInfoLoseEvent(BaseResponse baseResponse) {
            this.response = baseResponse;
        }
    }
}
