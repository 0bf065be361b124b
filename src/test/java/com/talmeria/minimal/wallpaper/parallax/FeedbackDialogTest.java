/*
 * Drives FeedbackDialog under Robolectric and checks what reaches the network. Each test resets
 * state, builds a ParallaxSettingActivity to host the dialog and shows it. The send helper then
 * types into the edit box and clicks send. The rule's MockWebServer records every request, so a
 * count of zero proves nothing was posted. A recorded request lets the test read the posted form,
 * the toast and whether the dialog closed.
 */
package com.talmeria.minimal.wallpaper.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.talmeria.minimal.R;
import com.talmeria.minimal.TestSupport;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    @Rule
    public final TestSupport.ProxyServer proxy = new TestSupport.ProxyServer();
    /**
     * Field initializers run in textual order, so proxy is already built when this reads its
     * server; placing this line above the rule would throw NullPointerException.
     */
    private final MockWebServer server = proxy.server;
    private FeedbackDialog dialog;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshState();
        Activity activity = Robolectric.buildActivity(ParallaxSettingActivity.class).setup().get();
        dialog = new FeedbackDialog(activity);
        dialog.show();
    }

    private void send(String text) {
        ((EditText) dialog.findViewById(R.id.dialog_feedback_edit)).setText(text);
        dialog.findViewById(R.id.dialog_feedback_send).performClick();
    }

    @Test
    public void sendPostsTextAndDeviceInfo() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        send("love the layers");
        // Waits up to ten seconds for the post; on timeout MockWebServer returns null, so the next
        // line fails rather than the test hanging.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST http://203.0.113.10/GoParallaxFB.php HTTP/1.1", request.getRequestLine());
        System.out.println("PATH " + request.getPath() + " LINE " + request.getRequestLine());
        // Decoding the whole body at once turns + and %XX back, e.g. love+the+layers into love the
        // layers, so the expected prefix can be written as plain text.
        String form = URLDecoder.decode(request.getBody().readUtf8(), "UTF-8");
        // Only a prefix is checked: the device field opens with a newline and PhoneModel=, and the
        // device-specific rest is left out.
        assertTrue(form.startsWith("feedback_email=feedback&feedback_content=love the layers&feedback_device=\nPhoneModel="));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyTextSendsNothing() throws Exception {
        send("");
        // Zero recorded requests shows the empty text never went out, and the dialog is still
        // open.
        assertEquals(0, server.getRequestCount());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_feedback_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noNetworkShowsToastAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) dialog.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, ConnectivityManager reports no connection, and send is
        // expected to stop before any request.
        shadowOf(manager).setActiveNetworkInfo(null);
        send("hello");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertTrue(dialog.isShowing());
    }
}
