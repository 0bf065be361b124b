/*
 * Tests ParallaxRenderer by feeding it a GL10 from TestSupport.recordingGl, which records each
 * call in calls as a string: the name, then the arguments split by spaces. The start helper sets
 * the image path, builds the renderer and runs the surface callbacks at 1080×1920. The frame
 * helper draws once and reads each layer's x and y from its glTranslatef. Tests cover layer count
 * and the default image, accelerometer and rotation-vector tilt, live preference changes, and the
 * wallpaper engine's sensor and bitmap lifecycle.
 */
package com.talmeria.minimal.wallpaper.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;

import com.talmeria.minimal.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class ParallaxRendererTest {

    private static final String AURORA = new File("stubs/wallpapers/aurora.png").getAbsolutePath();
    private static final String DUNES = new File("stubs/wallpapers/dunes.png").getAbsolutePath();

    private final List<String> calls = new ArrayList<>();
    /**
     * Initialised after calls, which it fills; the field order matters.
     */
    private final GL10 gl = TestSupport.recordingGl(calls);
    private SensorManager sensors;

    @Before
    public void setUp() {
        TestSupport.freshState();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * The path is set before construction, and the renderer is taken through surface created and
     * changed before any frame is drawn.
     */
    private ParallaxRenderer start(String imagePath) {
        ParallaxConfig.getInstance().setImagePath(imagePath);
        ParallaxRenderer renderer = new ParallaxRenderer(RuntimeEnvironment.getApplication(), false);
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 1080, 1920);
        return renderer;
    }

    /** Draws one frame and gives each layer's x and y offsets, nearest layer first. */
    private List<float[]> frame(ParallaxRenderer renderer) {
        calls.clear();
        renderer.onDrawFrame(gl);
        // Translates ending in a z of -4.0 are the whole-scene move that carries the scroll offset
        // (see the engine test), so they are dropped and one entry per layer remains; a[1] and
        // a[2] are x and y.
        return calls.stream().filter(c -> c.startsWith("glTranslatef") && !c.endsWith(" -4.0"))
                .map(c -> c.split(" ")).map(a -> new float[]{Float.parseFloat(a[1]), Float.parseFloat(a[2])})
                .collect(Collectors.toList());
    }

    private long count(String call) {
        return calls.stream().filter(c -> c.startsWith(call)).count();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes for real: a missing file gives no bitmap
    public void eachTileIsALayerAndAnUnreadableImageFallsBack() {
        assertEquals(3, frame(start(DUNES)).size());
        assertEquals(1, frame(start("/no/such/image.png")).size());
        assertTrue(TestSupport.events().contains("use_default_wp"));
    }

    @Test
    public void accelerometerTiltMovesNearerLayersMore() {
        // No gyroscope here: the renderer reads the accelerometer.
        ParallaxRenderer renderer = start(AURORA);
        // Built but not registered: readings go straight to onSensorChanged.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        assertEquals(0f, frame(renderer).get(0)[0], 0f);
        // Two readings, one at rest and then one with x at 5; offsets are checked only after the
        // second.
        renderer.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        renderer.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[]{5, 0, 9.8f}).build());
        List<float[]> layers = frame(renderer);
        // Denominators 2 and 3 make the second layer move two thirds as far as the first, which is
        // how nearer layers move more.
        assertEquals(0.25f / (2 * 49), layers.get(0)[0], 1e-6f);
        assertEquals(0.25f / (3 * 49), layers.get(1)[0], 1e-6f);
    }

    @Test
    public void orientationProviderTiltMovesLayers() {
        // A gyroscope makes the renderer track with the rotation vector instead of the
        // accelerometer.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        ParallaxRenderer renderer = start(AURORA);
        // Registers the sensor listeners that unregisterSensors removes below.
        renderer.startTracking();
        assertEquals(0f, frame(renderer).get(0)[1], 0f);
        // Pitched forward by 20 degrees: a rotation about the x axis.
        float half = (float) Math.toRadians(10);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotation, new float[]{(float) Math.sin(half), 0, 0}).build());
        // The expected y for the nearest layer is 20/(2×204) ≈ 0.049.
        assertEquals(20f / (2 * 204), frame(renderer).get(0)[1], 1e-4f);
        renderer.unregisterSensors();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void prefChangesReachTheRenderer() {
        ParallaxRenderer renderer = start(DUNES);
        frame(renderer);
        assertEquals(0, count("glDeleteTextures"));
        assertEquals(3, count("glScalef"));
        // commit is synchronous, so the change is in place before the next frame.
        ParallaxConfig.getInstance().getPrefs().edit().putInt("effect_strength", 40).putBoolean("auto_zoom", false).commit();
        assertEquals(3, frame(renderer).size());
        // All three layer textures are deleted after the strength change, and with auto_zoom off
        // no layer is scaled.
        assertEquals(3, count("glDeleteTextures"));
        assertEquals(0, count("glScalef"));
    }

    @Test
    public void wallpaperEngineTracksWhileVisibleAndReleasesOnDestroy() {
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
        // Scrolling is on, so the home-screen offset moves the scene.
        ParallaxConfig.getInstance().getPrefs().edit().putBoolean("scrolling", true).commit();
        ParallaxConfig.getInstance().setImagePath(AURORA);
        WallpaperService service = Robolectric.setupService(MyWallpaperService.class);
        MyWallpaperService.ParallaxEngine engine = (MyWallpaperService.ParallaxEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        assertFalse(shadowOf(sensors).getListeners().isEmpty());
        engine.onVisibilityChanged(false);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        ParallaxRenderer renderer = engine.renderer;
        // The surface callbacks are run by hand with the recording GL, so the frame's calls can be
        // read.
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 1080, 1920);
        // An x offset of 0.25 shows up as a scene translate of -0.25 at z -4.0.
        engine.onOffsetsChanged(0.25f, 0f, 0.25f, 0f, 0, 0);
        frame(renderer);
        assertTrue(calls.contains("glTranslatef -0.25 0.0 -4.0"));
        engine.onDestroy();
        // Destroying the engine recycles the renderer's first layer bitmap.
        assertTrue(renderer.layer0Bitmap.isRecycled());
    }
}
