/*
 * Static helpers for Robolectric tests. freshState replaces the ParallaxConfig singleton and
 * clears the disk cache and refresh flag, because those static values outlive a single test.
 * events reads the messages logged under the tag Analytics. waitFor polls while idling the main
 * looper. ProxyServer routes http through a local MockWebServer, and recordingGl logs GL10 calls
 * as text.
 */
package com.talmeria.minimal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talmeria.minimal.wallpaper.board.common.RefreshState;
import com.talmeria.minimal.wallpaper.parallax.ParallaxConfig;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shared by the tests: the app's process-wide state (kept by Robolectric from test to test) made
 * new, the analytics log, waiting on background work, a proxy server, and a GL10 that records its
 * calls.
 */
public final class TestSupport {

    /** A MockWebServer that the JVM's http proxy setting points at while each test runs. */
    public static final class ProxyServer extends ExternalResource {
        public final MockWebServer server = new MockWebServer();

        @Override
        protected void before() throws Throwable {
            server.start();
            // Only http clients that honour these system properties go through the mock server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }

        @Override
        protected void after() {
            // Cleared before shutdown so later tests don't try to reach a closed port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            try {
                server.shutdown();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Gives ParallaxConfig this test's prefs and empties the image cache. */
    public static void freshState() {
        // Dropping the instance lets init build a new one for this test's application and its
        // prefs.
        ParallaxConfig.instance = null;
        ParallaxConfig.init(RuntimeEnvironment.getApplication());
        ImageLoader.getInstance().getDiskCache().clear();
        RefreshState.previewClosed = false;
    }

    public static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only the message text is kept, in log order, so tests can compare whole event strings.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) events.add(item.msg);
        return events;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep bound the wait at about ten seconds, and the final assert
        // fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A GL10 that adds "name arg arg ..." to calls for each call. */
    public static GL10 recordingGl(List<String> calls) {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    // Example: glTranslatef(1.0f, 2.0f, 0f) is recorded as "glTranslatef 1.0 2.0
                    // 0.0"; a call with no arguments records only its name.
                    for (Object arg : args == null ? new Object[0] : args) call.append(' ').append(arg);
                    calls.add(call.toString());
                    // Returns 0 for int results, false for boolean results and null for anything
                    // else.
                    return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
                });
    }
}
