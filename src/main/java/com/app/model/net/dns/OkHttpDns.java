/*
 * Resolves host names for OkHttp, either through the system resolver or through per-host HostInfo
 * entries kept in ipMap. When the config's isNativeDNS is false, the system resolver is used
 * directly. Otherwise non-IP hosts first go through selfLookup, which creates or reuses a
 * SelfHostInfo and returns any addresses it already has. When that yields nothing, the system
 * resolver is tried. If the system resolver fails for a name, waitLookup waits on that entry's
 * pending query before throwing UnknownHostException. Within this class, ipMap is only read or
 * changed while lock is held.
 */
package com.app.model.net.dns;

import okhttp3.Dns;

import android.util.Base64;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/*
 * DNS，可选走OKDns还是默认的
 */

public class OkHttpDns implements Dns {
    private static OkHttpDns instance;
    private static final String TAG = "OKDns";
    private OkHttpDns() {}

    public static OkHttpDns getInstance() {
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Shared by every entry; because keys carry host and type, one storage holds them all.
     */
    private SPManager spManager = new SPManager("DNS", false, false);


    public HashMap<String, HostInfo> ipMap = new HashMap<>();

    /**
     * Base64-decodes each configured entry into a string, and returns null when the config has
     * none.
     */
    private ArrayList<String> getUrls() {
        String[] urls = RuntimeData.getInstance().getAppConfig().urls;
        if (urls == null) {
            return null;
        }
        ArrayList<String> hosts = new ArrayList<>();
        for (String s : urls) {
            hosts.add(new String(Base64.decode(s, Base64.DEFAULT)));
        }
        return hosts;
    }

    //主备dns查询
    private List<InetAddress> selfLookup(String host) {
        try {
            lock.lock();
            HostInfo hostInfo = ipMap.get(host);
            if (hostInfo == null) {
                // The first request for a host creates its entry, and later requests reuse its
                // cached IPs and busy state.
                hostInfo = new SelfHostInfo(spManager, host);
                ipMap.put(host, hostInfo);
            }
            // lookup may only start an asynchronous query, so on a first request getInetAddress
            // can return null and the caller falls back to the system resolver.
            hostInfo.lookup();
            hostInfo.toLog();
            return hostInfo.getInetAddress();
        } catch (Exception e) {
            // Any error is swallowed and null is returned, which also sends the caller to the
            // system resolver.
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
        return null;
    }

    private List<InetAddress> waitLookup(String host) throws UnknownHostException {
        try {
            lock.lock();
            MLog.i(TAG, "waitDNS:" + host);
            HostInfo hostInfo = ipMap.get(host);
            if (hostInfo != null) {
                // The lock stays held for up to about a second here, so other lookups and remove
                // calls wait as well.
                List<InetAddress> inetAddresses = hostInfo.waitDNS();
                if (inetAddresses != null && inetAddresses.size() > 0) {
                    MLog.i(TAG, "waitDNS:success=>" + host);
                    return inetAddresses;
                } else {
                    MLog.i(TAG, "waitDNS:fail=>" + host);
                }
            } else {
                MLog.i(TAG, "waitDNS:fail=>" + host);
            }
        } finally {
            lock.unlock();
        }
        // Reached both when no entry exists and when waiting produced no addresses.
        throw new UnknownHostException();
    }

    public void init() {
        ArrayList<String> urls = getUrls();
        if (urls != null && urls.size() > 0) {
            try {
                lock.lock();
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        // With native DNS off, the cache and its server queries are bypassed entirely.
        if (!RuntimeData.getInstance().getAppConfig().isNativeDNS) {
            return Dns.SYSTEM.lookup(host);
        }
        //ip不查询自己的dns
        boolean isIP = HostInfo.isIP(host);
        // Literal IPs skip the cache and go straight to the system resolver.
        if (!isIP) {
            List<InetAddress> inetAddresses = selfLookup(host);
            if (inetAddresses != null && inetAddresses.size() > 0) {
                return inetAddresses;
            }
        }

        //系统使用备用dns
        List<InetAddress> inetAddresses;
        MLog.i(TAG, "系统DNS:" + host);
        try {
            inetAddresses = Dns.SYSTEM.lookup(host);
        } catch (UnknownHostException e) {
            MLog.i(TAG, "系统DNS报错:" + host + "=>" + e.getMessage());
            // An IP literal never has an entry to wait on, so the system error is passed on.
            if (isIP) {
                throw e;
            } else {
                inetAddresses = waitLookup(host);
            }
        }
        return inetAddresses;
    }

    /**
     * Drops only the in-memory entry. The next lookup builds a fresh SelfHostInfo that reloads the
     * values still persisted in storage.
     */
    public void remove(String host) {
        try {
            lock.lock();
            ipMap.remove(host);
        } finally {
            lock.unlock();
        }
    }
}
