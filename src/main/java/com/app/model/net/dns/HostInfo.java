/*
 * Keeps a cached DNS answer for one host, and leaves the actual query to subclasses through
 * lookupFromServer. The resolved IP strings and the expiry time, in epoch seconds, are persisted
 * through SPManager under keys built from host, type and a suffix. lookup loads the cached IPs
 * and, only when they are expired and no query is running, sets isBusying and starts a query. The
 * subclass callback must clear isBusying when the query finishes. getInetAddress converts the IP
 * strings once and reuses that list until it is emptied, while waitDNS polls the busy flag for up
 * to about a second first.
 */
package com.app.model.net.dns;

import android.text.TextUtils;

import com.app.util.MLog;
import com.app.util.SPManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HostInfo {
    public final String TAG = "DNS";
    public SPManager spManager;
    public String host;
    /**
     * Expiry in epoch seconds; 0 means it has not been read from storage yet.
     */
    public long expired_at;
    public String[] ips;
    public boolean isBusying;
    /**
     * Part of every storage key, so subclasses using one SPManager for the same host keep separate
     * entries.
     */
    public String type = "";
    public List<InetAddress> inetAddresses;
    public abstract void lookupFromServer();

    public HostInfo(SPManager spManager, String host) {
        this.spManager = spManager;
        this.host = host;
    }

    /**
     * Reads the stored expiry lazily on first use. With expired_at 100, now 150 gives true, while
     * now equal to 100 still counts as valid.
     */
    private boolean isExpired() {
        if (expired_at == 0) {
            expired_at = spManager.getLong(host + "_" + type + "_ttl");
        }

        long now = System.currentTimeMillis() / 1000;
        if (expired_at < now) {
            return true;
        }
        return false;
    }

    public static boolean isIP(String str) {
        Pattern p = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
        Matcher matcher = p.matcher(str);
        return matcher.matches();
    }

    private void load() {
        if (ips == null) {
            String s = spManager.getString(host + "_" + type + "_ip");
            if (!TextUtils.isEmpty(s)) {
                // Splits the comma-joined form written by saveIPS back into the array.
                ips = s.split(",");
            }
        }
    }

    /*
     * 返回服务器ip，有可能为空
     */
    public synchronized List<InetAddress> getInetAddress() {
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

    public boolean isBusying() {
        return isBusying;
    }

    public synchronized void lookup() {
        if (TextUtils.isEmpty(host)) {
            return;
        }
        // Checked before load and expiry so that a second caller does not start a duplicate query
        // while one is in flight.
        if (isBusying()) return;
        load();
        if (!isExpired()) return;
        // Set before the query starts because the subclass callback is what resets it.
        isBusying = true;
        lookupFromServer();
    }

    public void saveIPS() {
        if (ips.length == 1) {
            spManager.putString(host + "_" + type + "_ip", ips[0]);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ips.length; i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(ips[i]);
            }
            spManager.putString(host + "_" + type + "_ip", sb.toString());
        }
    }

    public void saveTTL() {
        spManager.putLong(host + "_" + type + "_ttl", expired_at);
    }


    public void toLog() {
        if (MLog.debug && ips != null) {
            String ip = "";
            // Joins the IPs with no separator; the result is only used for the debug log.
            for (String a : ips) {
                ip += a;
            }
            MLog.i(TAG, host + "=>" + ip);
        }
    }


    public List<InetAddress> waitDNS() {
        try {
            // Ten checks 100 ms apart, so the wait lasts about one second at most before whatever
            // addresses exist are returned.
            for (int i = 0; i < 10; i++) {
                if (isBusying) {
                    Thread.sleep(100);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getInetAddress();
    }
}
