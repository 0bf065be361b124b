/*
 * Shows a dismissible feedback dialog whose send button, or the keyboard's send action, reads the
 * typed text and posts it with a device description as an HTTP form when a network is available.
 * The constructor sizes the window and wires the listeners, sendFeedback checks the input and
 * connectivity, and postFeedback enqueues the request on OkHttp's background threads. The static
 * helpers assemble the device text. The success toast and the dismissal happen right after
 * enqueueing, before any server response arrives, and the callback only logs the outcome.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.utils.BoardUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Locale;

public class FeedbackDialog extends Dialog implements TextView.OnEditorActionListener {

    private Button sendButton;
    private Button cancelButton;
    private EditText feedbackEdit;
    private OkHttpClient httpClient = new OkHttpClient();

    public FeedbackDialog(Context context) {
        super(context, R.style.base_dialog_theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_feedback);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(0.3f);
        // Copying the current attributes first keeps the theme's other window settings, so only
        // the size changes: full screen width, and a height that fits the content.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        sendButton = findViewById(R.id.dialog_feedback_send);
        cancelButton = findViewById(R.id.dialog_feedback_cancel);
        feedbackEdit = findViewById(R.id.dialog_feedback_edit);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        feedbackEdit.setOnEditorActionListener(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendFeedback();
        }
        // Returning false leaves the action unconsumed, so the keyboard's default handling still
        // runs after the send.
        return false;
    }

    private void sendFeedback() {
        Log.d("FeedbackDialog", "send");
        String content = feedbackEdit.getText().toString();
        // Empty text sends nothing and leaves the dialog open, while text made only of whitespace
        // is not empty and is sent.
        if (content.isEmpty()) {
            return;
        }
        if (BoardUtils.isNetworkAvailable(getContext())) {
            String deviceInfo = FeedbackDialog.getDeviceInfo(getContext());
            postFeedback(content, deviceInfo);
            Toast.makeText(getContext(),
                    getContext().getString(R.string.feedback_ok), Toast.LENGTH_SHORT)
                    .show();

            dismiss();
        } else {
            Toast.makeText(getContext(),
                    getContext().getString(R.string.network_failed), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void postFeedback(String content, String deviceInfo) {
        FormBody form = new FormBody.Builder()
                .add("feedback_email", "feedback")
                .add("feedback_content", content)
                .add("feedback_device", deviceInfo)
                .build();
        Request request = new Request.Builder()
                .url("http://203.0.113.10/GoParallaxFB.php")
                .post(form)
                .build();
        httpClient.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("FeedbackDialog", "send feedback err");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // Closing the response releases its connection back to the client, and
                        // neither the body nor the status is inspected.
                        response.close();

                        Log.d("FeedbackDialog", "send feedback succ");
                    }
                });
    }

    public static String getDeviceInfo(Context context) {
        StringBuffer deviceInfo = new StringBuffer();
        // Each entry is prefixed with a newline, which gives one Key=value line per field and a
        // leading line break in the result.
        deviceInfo.append("\nPhoneModel=" + Build.MODEL);
        deviceInfo.append("\nROM=" + Build.DISPLAY);
        deviceInfo.append("\nDensity=" + context.getResources().getDisplayMetrics().density);
        deviceInfo.append("\nAndroidVersion=" + Build.VERSION.RELEASE);
        deviceInfo.append("\nCountry=" + getCountryCode(context));

        String appVersion;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup of this app's own package info still yields an AppVersion line, with
            // an empty value.
            appVersion = "";
        }
        deviceInfo.append("\nAppVersion=" + appVersion);

        return deviceInfo.toString();
    }

    public static String getCountryCode(Context context) {
        String regCountry = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                // A null ISO string makes toLowerCase throw, and the catch below swallows that, so
                // a null falls through to the locale fallback just like an empty string.
                regCountry = telephonyManager.getSimCountryIso().toLowerCase();
            }
        } catch (Throwable ignored) {
        }
        if (regCountry == null || regCountry.equals("")) {
            // A missing SIM country, such as the empty string from a device without a SIM, falls
            // back to the default locale's country, which may itself be empty.
            regCountry = Locale.getDefault().getCountry().toLowerCase();
        }
        return regCountry;
    }
}
