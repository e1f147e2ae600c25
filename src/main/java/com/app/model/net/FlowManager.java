package com.app.model.net;

import android.content.Context;

import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the traffic counters (Flow) of the http client and the websocket; check() logs what
 * each has counted so far.
 */
public class FlowManager {
    private static FlowManager instance;
    private final List<Flow> flows = new ArrayList<>();

    public static synchronized FlowManager instance() {
        if (instance == null) {
            instance = new FlowManager();
        }
        return instance;
    }

    public synchronized Flow newFlow(String name) {
        Flow flow = new Flow(name);
        flows.add(flow);
        return flow;
    }

    public synchronized void check(Context context) {
        for (Flow flow : flows) {
            MLog.i("flow", flow.toString());
        }
    }
}
