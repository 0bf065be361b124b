/*
 * Shows the parallax tip layout as a dialog that its button or an outside tap closes, stretched to
 * full width with content height and a light 0.1 dim.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talmeria.minimal.R;

public class ParallaxTipDialog extends Dialog {
    public ParallaxTipDialog(Context context) {
        super(context, R.style.base_dialog_theme);

        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_parallax_tip);

        findViewById(R.id.dialog_parallax_tip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(.1f);
        // The window's current attributes are copied first so only width and height change when
        // they are set back.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
