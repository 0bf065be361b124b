/*
 * A full-width dialog with a single button that dismisses it. The window is dimmed by half behind
 * it.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talmeria.minimal.R;

/**
 * Tells that this app's live wallpaper is already set, so the new image is in use at once. It
 * closes on its button or on a touch outside.
 */
public class AlreadyRunningDialog extends Dialog {
    public AlreadyRunningDialog(Context context) {
        // base_dialog_theme gives the dialog its look before the content is set.
        super(context, R.style.base_dialog_theme);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_already_running);

        findViewById(R.id.dialog_already_running_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Copying the window's current attributes first keeps the theme's settings; only width and
        // height change, making the dialog full width and as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(.5f);
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
