/*
 * Rewrites responses whose Content-Type contains "sealed/json" or "encoded/json" into plain JSON
 * responses. intercept picks the decoding type. The first processed decodes the body bytes, with
 * RSAUtil.decryptPublicKey for sealed bodies or Base64 then NUtil.get1 for encoded ones. The
 * second processed wraps the result in a new response marked application/json. Any other response
 * passes through untouched.
 */
package com.app.model.net;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.app.util.NUtil;
import com.app.util.RSAUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class SealedJsonInterceptor implements Interceptor {
    private final int SEALED_JSON = 1;
    private final int ENCODED_JSON = 2;

    private Response processed(Response response, int type) {
        try {
            if (response.body() != null) {
                byte[] src = null;
                if (type == SEALED_JSON) {
                    src = RSAUtil.decryptPublicKey(response.body().bytes());
                } else if (type == ENCODED_JSON) {
                    src = NUtil.get1(Base64.decode(response.body().bytes(), Base64.DEFAULT));
                }
                if (src != null) {
                    return processed(src, response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the body is missing, or decoding throws or yields null, the client gets a one-space
        // body in place of the encoded bytes.
        return processed(" ".getBytes(StandardCharsets.UTF_8), response);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String contentType = response.header("Content-Type");
        // A response without a Content-Type header is never decoded.
        if (TextUtils.isEmpty(contentType)) {
            return response;
        }
        try {
            if (contentType.contains("sealed/json")) {
                return processed(response, SEALED_JSON);
            } else if (contentType.contains("encoded/json")) {
                return processed(response, ENCODED_JSON);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private Response processed(byte[] data, Response response) {
        // The source is created once, so the new body can be read only once.
        Source source = Okio.source(new ByteArrayInputStream(data));
        ResponseBody responseBody = new ResponseBody() {
            @Override
            public long contentLength() {
                return data.length;
            }

            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public BufferedSource source() {
                return Okio.buffer(source);
            }
        };
        // The new response copies only the code, request and protocol; the original headers are
        // dropped and the message is fixed.
        Response.Builder builder = new Response.Builder();
        builder.code(response.code());
        builder.request(response.request());
        builder.body(responseBody);
        builder.message("sealed2application");
        builder.protocol(response.protocol());
        return builder.build();
    }
}
