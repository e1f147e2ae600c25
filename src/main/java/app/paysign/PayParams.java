/*
 * Builds the signed order string for an app-pay request. buildParams gathers the order's fields
 * into a map that keeps insertion order. sign signs those entries sorted by key, and toQueryString
 * writes them out with URL-encoded values. Neither method changes the map it is given.
 */
package app.paysign;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.alipay.PayOrder;

/**
 * The order string the Alipay app-pay SDK takes: the order's request parameters (method
 * alipay.trade.app.pay, biz_content with the amount, subject and trade number), URL-encoded, and
 * their RSA (SHA1) or RSA2 (SHA256) signature with the merchant's private key.
 */
public class PayParams {
    private static final String CHARSET = "utf-8";

    public static Map<String, String> buildParams(PayOrder order) {
        // The ordered JSONObject keeps biz_content's keys in the order they are put, so the same
        // order always yields the same JSON text, and that text is what gets signed.
        JSONObject biz = new JSONObject(true);
        biz.put("timeout_express", "30m");
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        // Locale.US keeps '.' as the decimal separator, so an amount of 9.5 becomes "9.50" on any
        // device locale.
        biz.put("total_amount", String.format(Locale.US, "%.2f", order.getAmount()));
        biz.put("subject", order.getProductName());
        biz.put("body", order.getProductName());
        biz.put("out_trade_no", order.getPaymentNo());
        // A null or empty promo value leaves the key out of biz_content entirely.
        if (order.getPromoParams() != null && !order.getPromoParams().isEmpty()) {
            biz.put("promo_params", order.getPromoParams());
        }
        // LinkedHashMap makes toQueryString emit the keys in the order they are put here, while
        // sign sorts the keys itself.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("app_id", order.getAppId());
        params.put("biz_content", biz.toJSONString());
        params.put("charset", CHARSET);
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", order.isRsa2() ? "RSA2" : "RSA");
        // The timestamp is taken at build time, in the device's default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        if (order.getNotifyUrl() != null && !order.getNotifyUrl().isEmpty()) {
            params.put("notify_url", order.getNotifyUrl());
        }
        return params;
    }

    /**
     * key=value pairs with URL-encoded values, joined by '&'.
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * "sign=..." over the parameters sorted by key (raw values); an empty signature when the key
     * can't sign.
     */
    public static String sign(Map<String, String> params, String privateKey, boolean rsa2) {
        // Keys are sorted by String order, for example app_id before biz_content before charset.
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) {
                content.append('&');
            }
            // Values are signed raw; encoding is applied only in toQueryString.
            content.append(key).append('=').append(params.get(key));
        }
        String signature = "";
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
            Signature signer = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signer.initSign(key);
            signer.update(content.toString().getBytes(CHARSET));
            signature = Base64.getEncoder().encodeToString(signer.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Base64 signature can contain '+', '/' and '=', so it is URL-encoded as well.
        return "sign=" + encode(signature);
    }

    private static String encode(String value) {
        try {
            // A null value is encoded as an empty string.
            return URLEncoder.encode(value == null ? "" : value, CHARSET);
        } catch (Exception e) {
            return "";
        }
    }
}
