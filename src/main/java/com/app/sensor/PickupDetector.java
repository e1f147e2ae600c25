/*
 * Turns proximity sensor readings into a picked-up flag and reports each change to an optional
 * PickupListener. The constructor gets the sensor manager from the context, and that field is null
 * when the service is unavailable.
 */
package com.app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * 接听方式检测
 */
public class PickupDetector {

    public SensorManager sensorManager;

    // 距离传感器监听，当前未注册
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] its = event.values;
            // A reading below the sensor's maximum range means something is close. With a maximum
            // of 5, a reading of 0 gives true and a reading of 5 gives false.
            pickedUp = its[0] < event.sensor.getMaximumRange();
            Log.i("sz", pickedUp + "");
            // The flag is stored before the listener is told, so a listener reading pickedUp sees
            // the new value.
            if (null != listener) {
                listener.onPickupChanged(pickedUp);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    public PickupListener listener;
    public boolean pickedUp;

    public PickupDetector(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public interface PickupListener {

        void onPickupChanged(boolean pickedup);
    }

}
