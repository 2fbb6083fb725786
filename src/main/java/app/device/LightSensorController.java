/*
 * Watches the device light sensor and reports dark or bright to a callback. start registers the
 * sensor only when the settings allow it and the device has one, and stop undoes that. Readings
 * arrive in onSensorChanged, and results are posted through a Handler so the callback runs on that
 * Handler's thread.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import control.LightThresholdCallback;
import control.SensorSettings;

public final class LightSensorController implements SensorEventListener {

    private Context context;
    private LightThresholdCallback callback;
    private SensorSettings settings;
    private Sensor lightSensor;
    private Handler handler;

    public LightSensorController(Context context, LightThresholdCallback callback, SensorSettings sensorSettings) {
        this.context = context;
        this.callback = callback;
        this.settings = sensorSettings;
        // new Handler() binds to the looper of the thread that builds this object, so construction
        // has to happen on a thread that has a looper.
        this.handler = new Handler();
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float lux = sensorEvent.values[0];
        if (callback != null) {
            // Dark at or below 45 lux, bright at or above 450 lux; in between nothing is reported
            if (lux <= 45.0f) {
                postState(true);
            } else if (lux >= 450.0f) {
                postState(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void start() {
        if (settings.isLightSensorEnabled()) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_LIGHT);
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void stop() {
        // lightSensor doubles as the registered flag, so stop is harmless when start never
        // registered anything.
        if (lightSensor != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
            lightSensor = null;
        }
    }

    private void postState(final boolean state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLowLightChanged(state);
            }
        });
    }

}
