/*
 * Each engine owns a GLSurfaceView whose getHolder returns the engine's surface holder, so
 * GLSurfaceView's render thread draws onto the wallpaper surface. Visibility drives both the GL
 * thread and the sensors. Showing resumes rendering and starts tracking; hiding pauses rendering
 * and unregisters the sensors. Launcher scroll offsets go to the renderer. onDestroy unregisters
 * the sensors, ends the GL thread and then releases the renderer.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: a GLSurfaceView drawn on the engine's surface by a ParallaxRenderer that
 * shows the image saved with ParallaxConfig.setImagePath.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    class ParallaxEngine extends Engine {

        private WallpaperSurfaceView surfaceView;
        ParallaxRenderer renderer;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new WallpaperSurfaceView(MyWallpaperService.this);
            // GLSurfaceView requires the client version to be set before setRenderer.
            surfaceView.setEGLContextClientVersion(1);
            renderer = new ParallaxRenderer(MyWallpaperService.this, false);
            // setRenderer starts the GL thread and may only be called once per view.
            surfaceView.setRenderer(renderer);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                surfaceView.onResume();
                renderer.startTracking();
            } else {
                surfaceView.onPause();
                renderer.unregisterSensors();
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Forwarded after the engine's own handling, with the same six values.
            renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            renderer.unregisterSensors();
            // Called directly because this view is never attached to a window; it stops the GL
            // thread before release frees the renderer's resources.
            surfaceView.onDetachedFromWindow();
            renderer.release();
        }

        /**
         * Draws on the engine's surface instead of a window of its own.
         */
        class WallpaperSurfaceView extends GLSurfaceView {

            WallpaperSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView adds its callback to the holder returned here, even during its own
                // constructor. That works because this reads the enclosing engine's holder rather
                // than a field of this view.
                return getSurfaceHolder();
            }

            // Opened to the engine, which ends the GL thread with it when it is destroyed.
            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
            }
        }
    }
}
