/*
 * Queries the app server's /dns endpoint for a host and falls back to a ThirdHostInfo for the same
 * host when that request fails or no IPs are known yet. The fallback uses the same SPManager with
 * type "a" instead of "s", so the two cache separately. getInetAddress borrows the fallback's IPs
 * while its own are empty. isBusying reports the fallback's flag after a failed request, so lookup
 * and waitDNS follow whichever query is active. A successful response replaces ips and expiry
 * under the object's monitor, empties the cached address list so it is rebuilt, and persists both.
 */
package com.app.model.net.dns;

import android.text.TextUtils;

import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.HttpResponseHandler;
import com.app.model.net.ServerHost;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelfHostInfo extends HostInfo {
    private ThirdHostInfo thirdHostInfo;
    /**
     * Set by onFailure and reset when a new query starts; it decides whose busy flag isBusying
     * reports.
     */
    private boolean isFailed;

    public SelfHostInfo(SPManager spManager, String host) {
        super(spManager, host);
        this.thirdHostInfo = new ThirdHostInfo(spManager, host);
        this.type = "s";
    }

    @Override
    public synchronized List<InetAddress> getInetAddress() {
        if ((ips == null || ips.length == 0)) {
            // Once borrowed, ips is non-empty, so later calls keep the fallback's array until a
            // self response replaces it.
            ips = thirdHostInfo.ips;
        }
        if (ips == null || ips.length == 0) return null;
        if (inetAddresses == null) {
            inetAddresses = new ArrayList<>();
        } else if (inetAddresses.size() > 0) {
            return inetAddresses;
        }

        try {
            for (String ip : ips) {
                inetAddresses.add(InetAddress.getByName(ip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddresses;
    }

    @Override
    public boolean isBusying() {
        // onFailure leaves the inherited flag set, so this branch is what lets lookup run again
        // once the fallback query has finished.
        if (isFailed) return thirdHostInfo.isBusying();
        return super.isBusying();
    }

    @Override
    public void lookupFromServer() {
        // Reset first so that isBusying follows this query rather than an earlier failure.
        this.isFailed = false;
        String url = ServerHost.get() + "/dns?host=" + host;
        HTTPCaller.Instance().get(url, null, new HttpResponseHandler(false, false, url) {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (statusCode == 200 && responseBody != null) {
                        long expired_at;
                        String[] ips;
                        try {
                            String jsonStr = new String(responseBody);
                            if (MLog.debug) {
                                MLog.d(TAG, "self:" + jsonStr);
                            }

                            JSONObject jsonObject = new JSONObject(jsonStr);
                            int error_code = jsonObject.optInt("error_code");
                            // A non-zero error_code leaves the cached values untouched; the
                            // finally block still clears the busy flag.
                            if (error_code != 0) return;
                            //查询超时？
                            expired_at = jsonObject.getLong("expired_at");
                            String returnHost = jsonObject.getString("host");
                            if (TextUtils.isEmpty(returnHost)) {
                                return;
                            }

                            JSONArray array = jsonObject.getJSONArray("ips");
                            // An empty answer keeps the previous IPs instead of wiping them.
                            if (array.length() == 0) {
                                MLog.i(TAG, "no answer from self:" + returnHost);
                                return;
                            }
                            ips = new String[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                ips[i] = array.getString(i);
                            }
                            // Locks the same monitor as getInetAddress, so a reader never sees the
                            // new ips together with an address list built from the old ones.
                            synchronized (SelfHostInfo.this) {
                                SelfHostInfo.this.expired_at = expired_at;
                                SelfHostInfo.this.ips = ips;
                                // Emptying the list makes the next getInetAddress call convert the
                                // new IPs.
                                if (inetAddresses != null) {
                                    inetAddresses.clear();
                                }
                                saveTTL();
                                saveIPS();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                } finally {
                    // Runs on every path of onSuccess, including non-200 responses, parse errors
                    // and early returns.
                    isBusying = false;
                }

            }

            @Override
            public void onFailure(int statusCode, byte[] error_response) {
                isFailed = true;
                // The fallback's own lookup checks its busy flag and expiry, so this does nothing
                // when its cached answer is still fresh.
                thirdHostInfo.lookup();
                MLog.i(TAG, "self lookup fail:" + statusCode + " " + new String(error_response));
            }
        }, false);
        // When no IPs are known at this point, the fallback is queried as well, giving
        // getInetAddress something to borrow.
        if (ips == null) {
            thirdHostInfo.lookup();
        }
    }
}
