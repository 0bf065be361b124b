/*
 * Shows the rate prompt. Building it adds one to rate_pop_time in ParallaxConfig and reports the
 * pop through EventTracker. The rate button reports a tap, passes this app's package name to
 * BoardUtils.openAppStore and closes, and cancel only closes. Both buttons close through the
 * overridden dismiss.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.utils.BoardUtils;

public class RateDialog extends Dialog {
    public static final String TAG = "RateDialog";

    private CheckBox rateCheckBox;
    private Button rateButton;
    private Button cancelButton;

    public RateDialog(final Context context) {
        super(context, R.style.base_dialog_theme);

        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_rate);

        // The counter is bumped when the dialog is constructed, whether or not it is ever shown.
        int ratePopTime = ParallaxConfig.getInstance().getRatePopTime();
        ParallaxConfig.getInstance().setRatePopTime(ratePopTime + 1);

        EventTracker.logRateDialogPop();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        window.setDimAmount(.5f);
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        rateButton = findViewById(R.id.rate_dialog_rate_btn);
        cancelButton = findViewById(R.id.rate_dialog_cancel_btn);
        rateCheckBox = findViewById(R.id.rate_dialog_checkbox);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logRateDialogOk();
                BoardUtils.openAppStore(getContext(), getContext().getApplicationContext().getPackageName());
                dismiss();
            }
        });

    }

    @Override
    public void dismiss() {
        if (rateCheckBox.isChecked()) {
            EventTracker.logRateDialogNever();
            ParallaxConfig.getInstance().setNeverAskRate(true);
        }
        super.dismiss();
    }
}
