/*
 * Runs the system ping command for a URL's host on a background executor, streams each output line
 * to a callback, then reports a summary of packet loss and round-trip times. ping checks the host
 * and stores the callback, count and host in fields that pingAsync reads on the executor thread.
 * stop clears isRunning, so the read loop ends at the next line and no summary is sent. A call to
 * ping is ignored while isRunning is true.
 */
package com.app.model.net;

import executor.AppExecutors;

import android.text.TextUtils;

import com.app.util.MLog;
import com.app.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Ping {
    /**
     * Cleared after each run, so every new ping call must supply it again.
     */
    private RequestDataCallback<String> callback;
    private String host = "";
    private int pingTimes = 30;
    private boolean isRunning = false;

    private void pingAsync() {
        Process p = null;

        try {
            String cmd = "ping -c " + pingTimes + " " + host;
            p = Runtime.getRuntime().exec(cmd);
            MLog.i("ping", cmd);
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.dataCallback(-1, e.getMessage());
            }
            return;
        }
        // Set only once the process has started, so a failed exec leaves the object ready for
        // another ping.
        isRunning = true;
        BufferedReader inPing = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line = null;
        int i = 0;
        String loss = "";
        String time = "";
        try {
            while ((line = inPing.readLine()) != null) {
                if (!isRunning) {
                    break;
                }
                MLog.i("ping", line);
                if (callback != null) {
                    // Each output line is delivered with its index from 0; code -1 is kept for
                    // errors and the final summary.
                    callback.dataCallback(i, line);
                }
                i++;
                if (line.contains("packet loss")) {
                    // In "30 packets transmitted, 30 received, 0% packet loss", skipping 10
                    // characters past "received" drops "received, ", and the substring runs
                    // through the "%", giving "0%".
                    int index = line.indexOf("received");
                    int index2 = line.indexOf("%");

                    MLog.i("ping", "丢包率:" + line.substring(index + 10, index2 + 1));
                    loss = line.substring(index + 10, index2 + 1);
                }
                if (line.contains("avg")) {
                    // For "rtt min/avg/max/mdev = 12.345/15.678/20.123/2.000 ms", the search for
                    // "=" starts at index 20, and each value is cut at its ".", so time becomes
                    // "min:12/avg:15/max:20" with the fractions dropped.
                    int first = line.indexOf("=", 20);
                    int to = line.indexOf(".", first);
                    String min = line.substring((first + 1), to);

                    int to2 = line.indexOf("/", to);
                    int to3 = line.indexOf(".", to2);
                    String avg = line.substring(to2 + 1, to3);

                    int to4 = line.indexOf("/", to3);
                    int to5 = line.indexOf(".", to4);
                    String max = line.substring(to4 + 1, to5);

                    time = "min:" + min.trim() + "/avg:" + avg.trim() + "/max:" + max.trim();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        p.destroy();
        // A stopped run ends without the summary callback.
        if (isRunning) {
            String msg = host + "\r\n丢包率:" + loss + "  延迟:" + time;
            if (callback != null) {
                callback.dataCallback(-1, msg);
            }
        }

        isRunning = false;
        callback = null;
    }

    public void ping(String url, RequestDataCallback<String> callback) {
        ping(url, 30, callback);
    }

    public void stop() {
        isRunning = false;
    }

    public void ping(String url, int pintTime, RequestDataCallback<String> callback) {
        if (isRunning) {
            return;
        }
        host = Util.getHost(url);
        this.callback = callback;
        this.pingTimes = pintTime;
        if (TextUtils.isEmpty(host)) {
            MLog.e("ping", "empty host");
            if (callback != null) {
                callback.dataCallback(-1, "empty host");
            }
            return;
        }
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                pingAsync();
            }
        });
    }
}
