/*
 * Contract between an orientation source and the renderer: start and stop bracket the delivery of
 * readings, and the two getters write the latest reading into arrays the caller owns.
 */
package com.talmeria.minimal.wallpaper.parallax.orientation;

/**
 * A source of the device's orientation, read by the renderer on each frame.
 */
public interface OrientationProvider {

    void start();

    void stop();

    /**
     * Copies the current rotation matrix into the given one.
     */
    void getRotationMatrix(RotationMatrix matrix);

    /**
     * Fills azimuth, pitch and roll, in radians, into the first three values.
     */
    void getOrientation(float[] angles);
}
