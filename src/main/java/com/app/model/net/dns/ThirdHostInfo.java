/*
 * Resolves a host through the server's /resolve endpoint and parses the DNS records in the
 * answer's JSON Answer list. Records of type 1 supply the IPs, and the smallest TTL among them
 * sets the expiry to now plus that many seconds. A failed request is retried once with isFinish
 * true. Only the retry's failure clears isBusying, so the busy flag covers both attempts.
 */
package com.app.model.net.dns;

import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.net.ServerHost;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThirdHostInfo extends HostInfo {

    public ThirdHostInfo(SPManager spManager, String host) {
        super(spManager, host);
        // Type "a" keeps these storage keys apart from the "s" keys of SelfHostInfo for the same
        // host.
        this.type = "a";
    }

    @Override
    public void lookupFromServer() {
        lookupFromServer(ServerHost.get() + "/resolve?uid=YOUR_UID&name=" + host, false);
    }

    public void lookupFromServer(String url, boolean isFinish) {
        HTTPCaller.Instance().get(url, null, new HttpResponseHandler(false, false, url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (statusCode == 200 && responseBody != null) {
                        try {
                            String jsonStr = new String(responseBody);
                            if (MLog.debug) {
                                MLog.d(TAG, "ali:" + jsonStr);
                            }

                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // A response without Answer keeps the old IPs; the finally block still
                            // clears the busy flag.
                            if (!jsonObject.has("Answer")) {
                                MLog.i(TAG, "no answer from ali:" + host);
                                return;
                            }
                            JSONArray array = jsonObject.getJSONArray("Answer");
                            List<String> tempIPs = new ArrayList<>();
                            int TTL = 0;
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject record = array.getJSONObject(i);
                                //A记录
                                if (record.optInt("type") == 1) {
                                    int ttl = record.optInt("TTL");
                                    // A TTL of 0 means none has been taken yet; for TTLs 300, 60
                                    // and 120 the result is 60.
                                    if (ttl < TTL || TTL == 0) {
                                        TTL = ttl;
                                    }
                                    tempIPs.add(record.getString("data"));
                                }
                            }

                            synchronized (ThirdHostInfo.this) {
                                // With no type 1 records, ips becomes empty and the expiry equals
                                // now, so a lookup one second later queries again.
                                ips = tempIPs.toArray(new String[tempIPs.size()]);
                                // For example, now 1000 and TTL 60 give an expiry of 1060.
                                expired_at = System.currentTimeMillis() / 1000 + TTL;
                                saveTTL();
                                saveIPS();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } finally {
                    isBusying = false;
                }

            }

            @Override
            public void onFailure(int statusCode, byte[] error_response) {
                MLog.i(TAG, "ali lookup fail:" + statusCode + " " + new String(error_response));
                // The first failure calls this method again with isFinish true, and only that
                // second failure ends the busy state.
                if (isFinish) {
                    isBusying = false;
                } else {
                    lookupFromServer(ServerHost.get() + "/resolve?uid=YOUR_UID&name=" + host, true);
                }
            }
        }, false);
    }
}
