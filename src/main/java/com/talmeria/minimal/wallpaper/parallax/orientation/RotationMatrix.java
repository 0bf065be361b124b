/*
 * Wraps one 16-float array that starts as identity, so a read before any sensor reading shows no
 * rotation.
 */
package com.talmeria.minimal.wallpaper.parallax.orientation;

/**
 * A 4x4 rotation matrix in the layout that SensorManager and OpenGL use; identity at first.
 */
public class RotationMatrix {

    public final float[] matrix = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};
}
