/*
 * First the enabled providers' last known fixes are compared and the newest one is kept. Only when
 * none exists is a single update requested from the network provider, delivered on the main
 * thread. deliver turns an Android fix into the app's Location, keeping only latitude and
 * longitude.
 */
package com.app.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;

/**
 * Takes one position fix from the system's location service: the last known one of any provider,
 * else a single update of the network provider. The callback gets null when no fix can be had
 * (no permission, no provider).
 */
public class LocationManager {
    private final Context context;

    public LocationManager(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public void start(final RequestDataCallback<Location> callback) {
        android.location.LocationManager manager =
                (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            android.location.Location best = null;
            // Only enabled providers are asked for a last fix.
            for (String provider : manager.getProviders(true)) {
                android.location.Location last = manager.getLastKnownLocation(provider);
                // The newer fix wins: if gps was fixed at time 1000 and network at 2000, network
                // is kept.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(callback, best);
                // Returning here means the callback is called only once, with the stored fix.
                return;
            }
            if (manager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                // The main looper makes the later answer arrive on the main thread.
                manager.requestSingleUpdate(android.location.LocationManager.NETWORK_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(android.location.Location location) {
                        deliver(callback, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
                // Here the callback is answered later by the listener, and never if no update
                // comes.
                return;
            }
        } catch (SecurityException e) {
            MLog.e("location", "no permission: " + e.getMessage());
        }
        // Reached when there is no stored fix and the network provider is off, or when the
        // permission failed.
        if (callback != null) callback.dataCallback(null);
    }

    private static void deliver(RequestDataCallback<Location> callback, android.location.Location fix) {
        Location location = new Location();
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        if (callback != null) callback.dataCallback(location);
    }
}
