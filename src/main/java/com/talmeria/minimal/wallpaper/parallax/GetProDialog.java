/*
 * Shows a full-width dialog whose single button notifies an optional listener and then closes the
 * dialog, while touching outside also closes it without notifying.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talmeria.minimal.R;

public class GetProDialog extends Dialog {

    public interface OnTipClickListener {
        public void onTipClick();
    }

    private OnTipClickListener listener;

    public GetProDialog(Context context, OnTipClickListener listener) {
        super(context, R.style.base_dialog_theme);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_get_pro);

        this.listener = listener;

        findViewById(R.id.dialog_parallax_tip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and the dialog is dismissed either way; when a
                // listener is set, its callback runs first, before dismiss().
                if (GetProDialog.this.listener != null) {
                    GetProDialog.this.listener.onTipClick();
                }
                dismiss();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(0.5f);
        // The current attributes are copied before the size is overridden, so the theme's other
        // window settings survive.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
