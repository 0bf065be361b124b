/*
 * Turns a click on any view into a call to PPreviewActivity.handleApplyClick with the activity
 * passed to create and the clicked view.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
    private final PPreviewActivity activity;

    private PreviewClickListener(PPreviewActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PPreviewActivity activity) {
        return new PreviewClickListener(activity);
    }

    public void onClick(View view) {
        PPreviewActivity.handleApplyClick(this.activity, view);
    }
}
