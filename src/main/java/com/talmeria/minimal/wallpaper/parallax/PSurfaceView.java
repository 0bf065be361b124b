/*
 * GL surface that hands image loading, the texture listener and sensor tracking to a
 * ParallaxRenderer created by the attribute constructor. The single-argument constructor creates
 * none, and release nulls it, so in either state every method here does nothing, super.onPause and
 * super.onResume included.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class PSurfaceView extends GLSurfaceView {

    private ParallaxRenderer renderer;

    public PSurfaceView(Context context) {
        super(context);
    }

    public PSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The client version has to be set before setRenderer, which GLSurfaceView requires.
        setEGLContextClientVersion(1);
        renderer = new ParallaxRenderer(context, true);
        setRenderer(renderer);
    }

    public void release() {
        if (renderer != null) {
            renderer.release();
        }
        renderer = null;
    }

    @Override
    public void onPause() {
        if (renderer != null) {
            super.onPause();
            renderer.unregisterSensors();
        }
    }

    @Override
    public void onResume() {
        if (renderer != null) {
            super.onResume();
            renderer.startTracking();
        }
    }

    public void setImageResReady(String imagePath) {
        if (renderer != null) {
            renderer.setImagePath(imagePath);
        }
    }

    public void setThemeLoadedListener(ParallaxRenderer.OnTextureReadyListener listener) {
        if (renderer != null) {
            renderer.setLoadCallback(listener);
        }
    }
}
