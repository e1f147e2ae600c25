package com.bee.beeprobe;

import android.os.Build;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device probe: keeps the device facts found by detect(), the marks set by the app and a count of
 * text inputs, and hands them out as one JSON text with each message sent.
 */
public class BeeProbe {
    private static final BeeProbe INSTANCE = new BeeProbe();
    private final Map<String, String> values = new LinkedHashMap<>();
    private int inputCount;

    public static BeeProbe instance() {
        return INSTANCE;
    }

    /** Notes the device facts once the app starts. */
    public synchronized void detect() {
        values.put("brand", String.valueOf(Build.BRAND));
        values.put("model", String.valueOf(Build.MODEL));
        values.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
    }

    public synchronized void set(String key, String value) {
        values.put(key, value);
    }

    public synchronized void resetCounter() {
        inputCount = 0;
    }

    public synchronized void inputCounter() {
        inputCount++;
    }

    /** Keeps the view out of accessibility services, so they can't read or drive it. */
    public void disableAccessibility(View view) {
        if (view != null) {
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }

    /** The probe's facts as JSON; withCounter adds the input count, reset then clears it. */
    public synchronized String getInfo(boolean withCounter, boolean reset) {
        JSONObject info = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                info.put(entry.getKey(), entry.getValue());
            }
            if (withCounter) {
                info.put("input", inputCount);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (reset) {
            inputCount = 0;
        }
        return info.toString();
    }
}
