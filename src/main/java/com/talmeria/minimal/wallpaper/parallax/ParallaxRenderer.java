/*
 * Draws up to four textured layers cut from one image with OpenGL ES 1.x and shifts each by device
 * tilt by a different amount, producing a parallax effect. Tilt comes from smoothed accelerometer
 * readings when useSensors is set, otherwise from an OrientationProvider's angles, and auto-move,
 * auto-zoom and the scroll offset from onOffsetsChanged add motion. onSurfaceCreated stores the GL
 * handle, settles the sensor mode and derives depthFactor before onSurfaceChanged and onDrawFrame
 * run, and sensor input starts only with startTracking. Preference changes and setImagePath only
 * set fields that the next onDrawFrame acts on, rebuilding layers on the render thread.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import java.util.Timer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.utils.BoardUtils;
import com.talmeria.minimal.wallpaper.parallax.orientation.OrientationProvider;
import com.talmeria.minimal.wallpaper.parallax.orientation.RotationMatrix;
import com.talmeria.minimal.wallpaper.parallax.orientation.SensorOrientationProvider;

public class ParallaxRenderer implements SharedPreferences.OnSharedPreferenceChangeListener,
        SensorEventListener, GLSurfaceView.Renderer, c.a.a.a.i.b_2 {
    public static final String TAG = "ParallaxRenderer";
    private final String versionTag = "L2";
    private boolean scrolling;
    private boolean autoMove;
    private boolean autoZoom;
    private boolean resetOnOpen;
    private String imagePath;
    private String previewId;
    private boolean useSensors;
    private boolean landscape;
    private int effectStrength;
    private int tiltStrength;
    private Sensor rotationSensor;
    private SensorManager sensorManager;
    float tiltRange;
    private boolean needsReload;
    private GridMesh[] layers;
    private int frameDelay;
    private Timer timer = new Timer();
    private long lastFrameTime;
    private float zoomPulse;
    static float smoothFactor = 0.05f;
    private float tiltY;
    private float tiltX;
    private float baseZ;
    private float baseY;
    private float baseX;
    private long elapsedTime;
    private boolean invertTilt = false;
    private GL10 gl;
    private int maxLayers = 4;
    private Context context;
    private static boolean lowMemoryReported = false;
    private static boolean defaultFailReported = false;
    private OnTextureReadyListener textureListener;
    private long frameTime;
    public static int maxTextureSize;
    private float autoMoveOffset;
    private float scrollStep;
    /**
     * Radian phase of the auto-move and auto-zoom sine waves; static, so all renderer instances
     * read and advance one value.
     */
    private static float autoAngle;
    private float scrollX;
    private OrientationProvider orientationProvider = null;
    private RotationMatrix viewMatrix = new RotationMatrix();
    private long timeScale = 1L;
    private boolean scrolledOnce;
    boolean hasGyroscope;
    private float[] accelValues = new float[3];
    private float[] magnetValues = new float[3];
    private float[] rotationMatrix = new float[9];
    private float[] gravity = new float[3];
    private float[] identityMatrix = new float[9];
    private float[] zeroVector = new float[3];
    /**
     * Cleared by onSurfaceChanged so the next accelerometer reading becomes the neutral pose.
     */
    boolean baseCaptured = false;
    /**
     * Starts at zero, so on the first events tilt equals the captured base values and shrinks
     * toward zero as the filter catches up.
     */
    float[] smoothedValues = new float[3];
    Bitmap layer0Bitmap = null;
    Bitmap layer1Bitmap = null;
    Bitmap layer2Bitmap = null;
    Bitmap layer3Bitmap = null;
    /**
     * Divisor for tilt in every layer's translation, set by updateParams; a larger value shrinks
     * all shifts.
     */
    float depthFactor = 0.0f;
    private boolean recenterPending;
    float scaleFactor = 1.0f;
    /**
     * -1 in landscape, 1 in portrait; it flips the sign of the horizontal shift.
     */
    int direction = 1;
    private SharedPreferences prefs = null;
    private final boolean livePreview;
    float[] orientationAngles = new float[4];
    final float radToDeg = 57.29578f;

    public ParallaxRenderer(Context context, boolean live) {
        this.recenterPending = true;
        this.context = context;
        this.livePreview = live;
        this.zeroVector[0] = 0.0f;
        this.zeroVector[1] = 0.0f;
        this.zeroVector[2] = 0.0f;
        this.identityMatrix[0] = 1.0f;
        this.identityMatrix[1] = 0.0f;
        this.identityMatrix[2] = 0.0f;
        this.identityMatrix[3] = 0.0f;
        this.identityMatrix[4] = 1.0f;
        this.identityMatrix[5] = 0.0f;
        this.identityMatrix[6] = 0.0f;
        this.identityMatrix[7] = 0.0f;
        this.identityMatrix[8] = 1.0f;
        this.layers = new GridMesh[this.maxLayers];
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Used only in onSurfaceCreated, which forces accelerometer mode when no gyroscope exists.
        this.hasGyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
        // ParallaxConfig.init must have run already, or getInstance returns null here.
        prefs = ParallaxConfig.getInstance().getPrefs();
        prefs.registerOnSharedPreferenceChangeListener(this);
        // Of these, only scrolling, auto_zoom and effect_strength are re-read later, by
        // onSharedPreferenceChanged.
        useSensors = prefs.getBoolean("trailsPref2", false);
        invertTilt = prefs.getBoolean("invert", false);
        autoMove = prefs.getBoolean("auto_move", false);
        autoZoom = prefs.getBoolean("auto_zoom", true);
        scrolling = prefs.getBoolean("scrolling", false);
        resetOnOpen = prefs.getBoolean("reset", false);
        effectStrength = prefs.getInt("effect_strength", 180);
        tiltStrength = prefs.getInt("tilt_strength", 200);
    }

    /**
     * Layer 3 is never scaled. With zoomPulse 0 the factors are 0.91 by 0.94, 1.1 and 1.15; at 1
     * layer 0 shrinks to about 0.81 by 0.87 while layers 1 and 2 grow to about 1.17 and 1.29.
     */
    private void scaleLayer(GL10 gl10, int layer) {
        if (autoZoom) {
            if (layer == 0) {
                gl10.glScalef(0.91f - (zoomPulse / 10.0f), 0.94f - (zoomPulse / 15.0f), 1.0f);
            }
            if (layer == 1) {
                gl10.glScalef(1.1f + (zoomPulse / 15.0f), (zoomPulse / 15.0f) + 1.1f, 1.0f);
            }
            if (layer == 2) {
                gl10.glScalef(1.15f + (zoomPulse / 7.0f), 1.15f + (zoomPulse / 7.0f), 1.0f);
            }
        }
    }

    /**
     * effectStrength feeds depthFactor and the mesh size in reloadLayers, so the first is
     * recomputed now and the meshes on the next frame.
     */
    private void setEffectStrength(int strength) {
        effectStrength = strength;
        updateParams();
        needsReload = true;
    }

    private void setAutoZoom(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    private void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    /**
     * Frees the layer bitmaps and textures, stops preference callbacks and cancels the timer.
     * Textures are deleted through the GL object kept from onSurfaceCreated.
     */
    public void release() {
        if (layer0Bitmap != null) {
            layer0Bitmap.recycle();
        }
        if (layer1Bitmap != null) {
            layer1Bitmap.recycle();
        }
        if (layer2Bitmap != null) {
            layer2Bitmap.recycle();
        }
        if (layer3Bitmap != null) {
            layer3Bitmap.recycle();
        }
        if (layers != null) {
            for (int i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    layers[i].deleteTexture(gl);
                }
            }
        }
        if (prefs != null) {
            // A released renderer cannot be reused: prefs is null afterwards and a cancelled Timer
            // cannot schedule again.
            prefs.unregisterOnSharedPreferenceChangeListener(this);
        }
        prefs = null;
        timer.cancel();
    }

    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        this.scrollX = xOffset;
        this.scrollStep = xStep;
        // scrolledOnce stays false while offsets are only 0 or 0.5, then stays true; onDrawFrame
        // shifts by scrollX - 0.5, so 0.25 moves the layers 0.25 units left.
        if (!this.scrolledOnce && xOffset != 0.0f && xOffset != 0.5f) {
            this.scrolledOnce = true;
        }
    }

    /**
     * Tilt is the captured neutral reading minus the smoothed one. Portrait maps axis 0 to tiltY
     * and landscape maps it to tiltX; inversion swaps the two again and, in landscape, negates
     * tiltX.
     */
    public void handleSensorEvent(SensorEvent sensorEvent) {
        if (useSensors) {
            // The first reading after a surface change becomes the neutral position.
            if (!this.baseCaptured) {
                baseX = sensorEvent.values[0];
                baseY = sensorEvent.values[1];
                baseZ = sensorEvent.values[2];
                baseCaptured = true;
            }
            this.smoothedValues = smooth(sensorEvent.values, this.smoothedValues);
            if (this.invertTilt) {
                if (landscape) {
                    tiltY = this.baseX - this.smoothedValues[0];
                    tiltX = (-this.baseY) + this.smoothedValues[1];
                    return;
                }
                tiltX = this.baseX - this.smoothedValues[0];
                tiltY = this.baseY - this.smoothedValues[1];
                return;
            }
            if (landscape) {
                tiltX = this.baseX - this.smoothedValues[0];
                tiltY = this.baseY - this.smoothedValues[1];
            } else {
                tiltY = this.baseX - this.smoothedValues[0];
                tiltX = this.baseY - this.smoothedValues[1];
            }
        }
    }

    /**
     * The listener runs after every reloadLayers attempt, on the render thread when onDrawFrame
     * triggers it.
     */
    public void setLoadCallback(OnTextureReadyListener listener) {
        this.textureListener = listener;
    }

    // Low-pass filter: moves each stored value a fraction towards the new reading.
    protected float[] smooth(float[] input, float[] output) {
        // A null store returns the reading itself. Otherwise output is changed in place. Example:
        // factor 0.05, stored 0, reading 10 gives 0.5.
        if (output == null) {
            return input;
        }
        for (int i = 0; i < input.length; i++) {
            if (i < input.length && i < output.length) {
                output[i] = output[i] + (smoothFactor * (input[i] - output[i]));
            }
        }
        return output;
    }

    /**
     * The next onDrawFrame deletes the old textures and decodes this path; in live preview this is
     * the only source of the path.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        needsReload = true;
    }

    /**
     * Tile t becomes layer t with depth 0.1 to 0.13 and parallaxRange 2, 3, 5 and 8, so layer 0
     * shifts four times as far as layer 3.
     */
    private void decodeLayers(float x, float y) {
        Log.d(TAG, "decode bitmapRegion");
        BitmapFactory.Options options = new BitmapFactory.Options();
        int size;
        // Heaps under 200 MB or devices without high-res support decode at half size and cut
        // 1024-pixel tiles; because sampling halves the width too, an 8192-wide source yields four
        // tiles either way.
        if (Runtime.getRuntime().maxMemory() / 1048576 < 200 || !BoardUtils.supportsHighRes(context)) {
            // The flag is static, so the small-memory event is sent once per process.
            if (!lowMemoryReported) {
                lowMemoryReported = true;
                EventTracker.logSmallMemory(String.valueOf(Runtime.getRuntime().maxMemory() / 1048576));
            }
            options.inSampleSize = 2;
            size = 1024;
        } else {
            options.inSampleSize = 1;
            size = 2048;
        }
        Bitmap image = BitmapFactory.decodeFile(imagePath, options);
        if (image == null) {
            Log.e(TAG, "decode bitmap failed, use default");
            EventTracker.logUseDefaultWallpaper();
            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_universe, options);
        }
        // With neither image decoded the layers stay null, so onDrawFrame sees layers[0] missing
        // and retries on the next frame.
        if (image == null) {
            if (!defaultFailReported) {
                defaultFailReported = true;
                EventTracker.logBug("MyRender337");
            }
            Log.e(TAG, "decode default bitmap failed");
            return;
        }

        // The source image holds the layers side by side as square tiles.
        int tileCount = image.getWidth() / size;
        // Integer division drops a partial tile (5000 pixels at 2048 gives two); tiles past the
        // fourth match no case, and each tile is cut from y 0, so the decoded height must be at
        // least size.
        for (int t = 0; t < tileCount; t++) {
            switch (t) {
                case 0:
                    layers[0] = new GridMesh(x + 3.6f, y + 3.6f, 0.0f, 0.0f, 0.1f, 2.0f);
                    layer0Bitmap = Bitmap.createBitmap(image, t * size, 0, size, size);
                    layers[0].setBitmap(layer0Bitmap);
                    break;
                case 1:
                    layers[1] = new GridMesh(x + 3.6f, y + 3.6f, 0.0f, 0.0f, 0.11f, 3.0f);
                    layer1Bitmap = Bitmap.createBitmap(image, t * size, 0, size, size);
                    layers[1].setBitmap(layer1Bitmap);
                    break;
                case 2:
                    layers[2] = new GridMesh(x + 3.6f, y + 3.6f, 0.0f, 0.0f, 0.12f, 5.0f);
                    layer2Bitmap = Bitmap.createBitmap(image, t * size, 0, size, size);
                    layers[2].setBitmap(layer2Bitmap);
                    break;
                case 3:
                    layers[3] = new GridMesh(x + 3.6f, y + 3.6f, 0.0f, 0.0f, 0.13f, 8.0f);
                    layer3Bitmap = Bitmap.createBitmap(image, t * size, 0, size, size);
                    layers[3].setBitmap(layer3Bitmap);
                    break;
            }
        }
    }

    /**
     * The new array drops the old meshes, and onDrawFrame deletes their textures first. Mesh side
     * is 3.6 plus the orientation offset minus (255 - effectStrength) / 550: strength 180 gives
     * about 3.46 square in portrait and 6.46 by 5.46 in landscape.
     */
    public void reloadLayers() {
        layers = new GridMesh[maxLayers];
        float xOffset;
        float yOffset;
        if (landscape) {
            xOffset = 3.0f;
            yOffset = 2.0f;
        } else {
            xOffset = 0.0f;
            yOffset = 0.0f;
        }
        float x = xOffset - ((255.0f - effectStrength) / 550.0f);
        float y = yOffset - ((255.0f - effectStrength) / 550.0f);
        // Live preview decodes only after setImagePath; otherwise the saved path is reread from
        // ParallaxConfig on every reload.
        if (livePreview) {
            if (imagePath == null) {
                return;
            } else {
                decodeLayers(x, y);
            }
        } else {
            imagePath = ParallaxConfig.getInstance().getImagePath();
            decodeLayers(x, y);
        }
        // Called even when decoding failed, so listeners cannot assume the layers exist.
        if (textureListener != null) {
            textureListener.onTextureReady();
        }
    }

    /**
     * Registers only the accelerometer, at the fastest rate, rebuilding sensorManager if it is
     * null.
     */
    public void registerSensors() {
        if (sensorManager == null && context != null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Must run after useSensors is final. Accelerometer mode: tiltRange equals tiltStrength and
     * depthFactor is (278 - effectStrength) / 2 in integer arithmetic, 49 at strength 180.
     * Orientation mode: tiltRange is 350 - tiltStrength, 150 at 200, and depthFactor is (350 -
     * effectStrength) * 1.2, 204 at 180.
     */
    public void updateParams() {
        if (useSensors) {
            tiltRange = 256.0f - (256.0f - tiltStrength);
            depthFactor = (278 - effectStrength) / 2;
            return;
        }
        tiltRange = (350 - tiltStrength) / 1.0f;
        depthFactor = (350 - effectStrength) * 1.2f;
    }

    /**
     * Stops only the current mode's source, so useSensors must still hold the value it had at
     * startTracking.
     */
    public void unregisterSensors() {
        if (useSensors) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } else if (orientationProvider != null) {
            orientationProvider.stop();
        }
    }

    /**
     * Each call builds a new SensorOrientationProvider in orientation mode and requests zero tilt
     * on the next frame; baseCaptured is untouched, so the accelerometer baseline lasts until the
     * next surface change.
     */
    public void startTracking() {
        this.recenterPending = true;
        if (useSensors) {
            registerSensors();
        } else {
            this.orientationProvider = new SensorOrientationProvider(sensorManager);
            this.orientationProvider.start();
        }
        resetAutoAngle();
    }

    /**
     * 97.5 is below the 99 limit in onDrawFrame, so auto-zoom runs for a short stretch after each
     * reset.
     */
    public void resetAutoAngle() {
        autoAngle = 97.5f;
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // Frames are at least 30 ms apart in accelerometer mode and 15 ms otherwise; 10 ms after
        // the last frame in accelerometer mode the thread sleeps 20 ms. An interrupt only cuts the
        // wait short.
        frameTime = System.currentTimeMillis();
        elapsedTime = frameTime - lastFrameTime;
        if (useSensors) {
            this.frameDelay = 30;
        } else {
            this.frameDelay = 15;
        }
        try {
            if (elapsedTime < frameDelay) {
                Thread.sleep(frameDelay - elapsedTime);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        lastFrameTime = System.currentTimeMillis();
        // Old textures are deleted first, through the GL handle kept from onSurfaceCreated,
        // because reloadLayers replaces the meshes that own them.
        if (needsReload && layers != null) {
            for (int i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    layers[i].deleteTexture(gl);
                }
            }
        }
        // A missing layer 0 also triggers a reload, covering the first frame and any failed
        // decode.
        if ((layers != null && layers[0] == null) || needsReload) {
            reloadLayers();
            needsReload = false;
        } else if (layers == null) {
            layers = new GridMesh[maxLayers];
        }
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl10.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl10.glLoadIdentity();
        gl10.glEnable(GL10.GL_BLEND);
        // Premultiplied-alpha blending; layers draw in index order, so higher indices cover lower
        // ones where opaque.
        gl10.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        if (layers != null) {
            if (landscape) {
                direction = -1;
            } else {
                direction = 1;
            }
            // The phase climbs 0.006 per frame to 179, then jumps to 99.
            if (autoAngle < 179.0f) {
                autoAngle += 0.006f;
            } else {
                autoAngle = 99.0f;
            }
            // Offsets are zeroed when auto-zoom is off and either auto-move is off or
            // accelerometer mode is on.
            if ((!autoMove || useSensors) && !autoZoom) {
                autoMoveOffset = 0.0f;
                zoomPulse = 0.0f;
            } else {
                // From 97.5, at 0.011 per frame, zoom advances for about 136 frames; once the
                // phase passes 99, zoomPulse keeps its last value.
                if (autoZoom && autoAngle < 99.0f) {
                    autoAngle += 0.005f;
                    zoomPulse = (float) Math.sin(autoAngle);
                }
                if (autoMove) {
                    // Swings between -1 and 1; one cycle takes about 2π / 0.006, roughly 1047
                    // frames.
                    autoMoveOffset = (float) Math.sin(autoAngle);
                }
            }
            // Set by startTracking so tracking starts from zero tilt.
            if (recenterPending) {
                recenterPending = false;
                tiltX = 0.0f;
                tiltY = 0.0f;
            }
            // The orientation angles are in radians, and radToDeg converts them to degrees.
            if (orientationProvider != null && !useSensors) {
                orientationProvider.getRotationMatrix(viewMatrix);
                orientationProvider.getOrientation(orientationAngles);
                if (invertTilt) {
                    if (landscape) {
                        tiltX = orientationAngles[1] * radToDeg;
                        tiltY = orientationAngles[2] * radToDeg;
                    } else {
                        tiltX = orientationAngles[2] * radToDeg;
                        tiltY = orientationAngles[1] * radToDeg;
                    }
                } else if (landscape) {
                    float tmp = tiltX;
                    tiltX = orientationAngles[2] * radToDeg;
                    tiltY = orientationAngles[1] * radToDeg;
                    // A large jump means the orientation wrapped around; restart tracking.
                    if (Math.abs(tiltX - tmp) > 300.0f) {
                        unregisterSensors();
                        startTracking();
                    }
                } else {
                    float tmp2 = tiltY;
                    tiltX = orientationAngles[1] * radToDeg;
                    tiltY = orientationAngles[2] * radToDeg;
                    if (Math.abs(tiltY - tmp2) > 300.0f) {
                        unregisterSensors();
                        startTracking();
                    }
                }
            }
            // Tilt of 45 or more is ignored and layers keep their last offset. Shift is tilt /
            // (parallaxRange * depthFactor): tiltY 10 with depthFactor 204 moves layer 0 about
            // 0.0245 and layer 3 about 0.0061, negated in portrait.
            if (Math.abs(tiltY) < 45.0f) {
                for (int i = 0; i < layers.length; i++) {
                    if (layers[i] != null) {
                        // With auto-move its offset is added outside the division, scaled 0.1 to
                        // 0.4 for layers 0 to 3; otherwise any leftover autoMoveOffset is weighted
                        // 6, 4, 2 and 0 for layers 0 to 3 and divided like tilt.
                        if (autoMove) {
                            layers[i].translateX = -direction * ((tiltY / (layers[i].parallaxRange * depthFactor)) + layers[i].baseX + (autoMoveOffset * ((i + 1) * 0.1f)));
                        } else {
                            layers[i].translateX = -direction * (((((3 - i) * 2) * autoMoveOffset) + tiltY) / (layers[i].parallaxRange * depthFactor)) + layers[i].baseX;
                        }
                    }
                }
            }
            if (Math.abs(tiltX) < 45.0f) {
                for (int i = 0; i < layers.length; i++) {
                    if (layers[i] != null) {
                        // The vertical shift has no direction flip, so it keeps its sign in both
                        // orientations.
                        layers[i].translateY = (-tiltX) / (layers[i].parallaxRange * depthFactor) + layers[i].baseY;
                    }
                }
            }
            for (int i = 0; i < layers.length; i++) {
                if (layers[i] != null) {
                    gl10.glLoadIdentity();
                    // Scroll shifts apply only in portrait, with scrolling on, after a real
                    // scroll. Rotations follow the translation, so each pivots about the layer
                    // plane's centre 4 units ahead.
                    if (!scrolledOnce || landscape || !scrolling) {
                        gl10.glTranslatef(0.0f, 0.0f, -4.0f);
                    } else {
                        gl10.glTranslatef(scrollX - 0.5f, 0.0f, -4.0f);
                    }
                    // One eighth of the tilt in degrees: tiltX 16 tilts the scene 2 degrees.
                    gl10.glRotatef(tiltX / 8.0f, 1.0f, 0.0f, 0.0f);
                    gl10.glRotatef(tiltY / 8.0f, 0.0f, 1.0f, 0.0f);
                    scaleLayer(gl10, i);
                    layers[i].translateZ = layers[i].depth;
                    layers[i].draw(gl10);
                }
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Accelerometer events drive tilt only in accelerometer mode; otherwise they, like
        // magnetic-field events, are only copied into accelValues or magnetValues.
        switch (sensorEvent.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (useSensors) {
                    handleSensorEvent(sensorEvent);
                    return;
                } else {
                    System.arraycopy(sensorEvent.values, 0, accelValues, 0, 3);
                    return;
                }
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(sensorEvent.values, 0, magnetValues, 0, 3);
                return;
            default:
                return;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Fires for any write to the parallax_conf file, ParallaxConfig setters included; only
        // these four keys affect the renderer.
        if ("p_img_path".equals(key)) {
            needsReload = true;
        } else if ("scrolling".equals(key)) {
            setScrolling(sharedPreferences.getBoolean("scrolling", false));
        } else if ("auto_zoom".equals(key)) {
            setAutoZoom(sharedPreferences.getBoolean("auto_zoom", false));
        } else if ("effect_strength".equals(key)) {
            setEffectStrength(sharedPreferences.getInt("effect_strength", 180));
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        // Landscape uses 37 degrees with the width divided by 1.2 in the aspect (1920 by 1080
        // gives about 1.48) and far plane 1000; portrait uses 45 degrees, the true aspect and far
        // plane 10. Layers near z -4 fit both. Layer sizes, which depend on landscape, change only
        // at the next reload.
        gl10.glViewport(0, 0, width, height);
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        if (width > height) {
            landscape = true;
            baseCaptured = false;
        } else {
            landscape = false;
            baseCaptured = false;
        }
        if (landscape) {
            GLU.gluPerspective(gl10, 37.0f, (width / 1.2f) / (height / 1.0f), 0.1f, 1000.0f);
        } else {
            GLU.gluPerspective(gl10, 45.0f, ((float) width) / height, 0.1f, 10.0f);
        }
        gl10.glMatrixMode(GL10.GL_MODELVIEW);
        gl10.glLoadIdentity();
        if (width > height) {
            landscape = true;
            baseCaptured = false;
            return;
        }
        landscape = false;
        baseCaptured = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
        // Kept for release and for texture deletion in onDrawFrame.
        this.gl = gl10;
        gl10.glMatrixMode(GL10.GL_PROJECTION);
        gl10.glLoadIdentity();
        gl10.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
        gl10.glShadeModel(GL10.GL_SMOOTH);
        gl10.glClearDepthf(1.0f);
        gl10.glEnable(GL10.GL_DEPTH_TEST);
        gl10.glDepthFunc(GL10.GL_LEQUAL);
        gl10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
        gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        int[] maxSize = new int[1];
        gl10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        maxTextureSize = maxSize[0];
        // Capped at 2048, the larger tile size decodeLayers cuts.
        if (maxTextureSize > 2048) {
            maxTextureSize = 2048;
        }
        if (livePreview) {
            previewId = prefs.getString("current_preview_id", "0");
        } else {
            previewId = prefs.getString("imageList", "theme1");
        }
        // Without a gyroscope fall back to the accelerometer.
        if (!this.hasGyroscope) {
            useSensors = true;
        }
        if (useSensors) {
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Runs last because depthFactor depends on the mode settled just above.
        updateParams();
    }

    public interface OnTextureReadyListener {
        void onTextureReady();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
