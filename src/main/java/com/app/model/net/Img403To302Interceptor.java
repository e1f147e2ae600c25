/*
 * Reroutes a response with status 403 through an image-retry endpoint on the app's current base
 * URL, passing the original URL as a query parameter. intercept hands a 403 to processed403, which
 * closes the first response, sends the rerouted request, then loops on failedTry to decide whether
 * the retry answer deserves another try. get403Api supplies the endpoint path to both, so the path
 * check in failedTry matches the URLs that processed403 builds.
 */
package com.app.model.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.api.ApiProvider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.io.IOException;
import java.net.URLEncoder;

public class Img403To302Interceptor implements Interceptor {
    /**
     * Path used when the primary API config gives no image retry path.
     */
    private static final String API_UPLOAD_RETRY = "/upload/retry";

    /**
     * Returns the next request to try, or null to stop. Codes 200, 403 and 404, any code of 500 or
     * more, a URL without the retry path, or a missing urlManager all end the retries. Otherwise
     * urlManager.getNextUrl is called with the failed host, and the request is rebuilt from getURL
     * with the same url parameter, keeping method and body.
     */
    private Request failedTry(Response response) throws IOException {
        int code = response.code();

        if (code == 200 || code == 403 || code == 404 || code > 499) {
            return null;
        }
        String url = response.request().url().uri().toString();
        MLog.d("img403", "code:" + code + " url:" + url);
        if (response.code() == 200 || !url.contains(get403Api())) {
            return null;
        }
        String murl = response.request().url().queryParameter("url");
        if (RuntimeData.getInstance().urlManager != null) {
            RuntimeData.getInstance().urlManager.getNextUrl(response.request().url().host());
            url = RuntimeData.getInstance().getURL(get403Api()) + "?url=" + URLEncoder.encode(murl, "UTF-8");
            MLog.d("img403", "url:" + url);
            return response.request().newBuilder().method(response.request().method(), response.request().body()).url(url).build();
        }
        return null;
    }

    private String get403Api() {
        String api = ApiProvider.getPrimaryApi().getConfig().getImageRetryApi();
        if (TextUtils.isEmpty(api)) {
            api = API_UPLOAD_RETRY;
        }
        return api;
    }

    private Response processed403(Chain chain, Response response) throws IOException {
        String url = response.request().url().uri().toString();
        // Only this first rerouted URL carries num=1; the URLs rebuilt by failedTry leave it out.
        url = RuntimeData.getInstance().getURL(get403Api()) + "?num=1&url=" + URLEncoder.encode(url, "UTF-8");
        MLog.d(Img403To302Interceptor.class.getSimpleName(), "processed403 " + response.request().url().uri().toString() + " url:" + url);
        // If getURL gives no absolute http or https URL, the original 403 response is returned
        // unchanged and still open.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return response;
        }
        Request newRequest = null;

        Request.Builder builder = response.request().newBuilder();
        builder.url(url).method(response.request().method(), response.request().body());
        newRequest = builder.build();

        // The 403 response is closed so its connection is released before the chain is called
        // again.
        response.close();
        Response retRet = chain.proceed(newRequest);
        Request nextRequest = failedTry(retRet);
        int i = 0;
        // At most 5 further attempts. If proceed throws, the exception is passed on to the caller.
        while (nextRequest != null && i < 5) {
            i++;
            try {
                retRet.close();
                retRet = chain.proceed(nextRequest);
                nextRequest = failedTry(retRet);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        return retRet;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        try {
            // Only a 403 is rerouted. A network error while rerouting is passed on; any other
            // exception returns the first response.
            if (response.code() == 403) {
                MLog.i(Img403To302Interceptor.class.getSimpleName(), "图片403");
                return processed403(chain, response);
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            MLog.i(Img403To302Interceptor.class.getSimpleName(), "" + e.getMessage());
        }
        return response;
    }
}
