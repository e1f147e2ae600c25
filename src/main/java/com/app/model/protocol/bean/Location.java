package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A position fix. LATEST_UPDATE_TIME is when the last one was taken (ms; 0 = never).
 */
public class Location extends BaseProtocol {
    public static long LATEST_UPDATE_TIME = 0;

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
