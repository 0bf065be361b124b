/*
 * start registers for the rotation-vector sensor at game rate, and each event overwrites the held
 * matrix. getRotationMatrix and getOrientation read that matrix under the same lock. On a device
 * without the sensor nothing is registered, and the matrix stays identity.
 */
package com.talmeria.minimal.wallpaper.parallax.orientation;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Orientation from the rotation-vector sensor. Readings arrive on the sensor thread and are read
 * on the GL thread, so both sides lock the matrix.
 */
public class SensorOrientationProvider implements OrientationProvider, SensorEventListener {

    private final SensorManager sensorManager;
    private final RotationMatrix current = new RotationMatrix();

    public SensorOrientationProvider(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    @Override
    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (current) {
            // With a 16-element target, the rotation is written in its 4x4 form.
            SensorManager.getRotationMatrixFromVector(current.matrix, event.values);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void getRotationMatrix(RotationMatrix matrix) {
        synchronized (current) {
            // Copies all 16 values while holding the lock, so the caller never sees half of one
            // reading and half of the next.
            System.arraycopy(current.matrix, 0, matrix.matrix, 0, current.matrix.length);
        }
    }

    @Override
    public void getOrientation(float[] angles) {
        synchronized (current) {
            // Converting under the lock keeps the three angles consistent with a single reading.
            SensorManager.getOrientation(current.matrix, angles);
        }
    }
}
