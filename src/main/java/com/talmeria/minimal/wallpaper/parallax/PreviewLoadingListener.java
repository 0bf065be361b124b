package com.talmeria.minimal.wallpaper.parallax;

import android.view.View;

/**
 * Forwards image-loading callbacks to PPreviewActivity. Instances come only from create().
 */
final class PreviewLoadingListener implements com.h.a.b.f.b_2 {
    private final PPreviewActivity activity;

    private PreviewLoadingListener(PPreviewActivity activity) {
        this.activity = activity;
    }

    public static com.h.a.b.f.b_2 create(PPreviewActivity activity) {
        return new PreviewLoadingListener(activity);
    }

    @Override
    public void a(String str, View view, int i2, int i3) {
        PPreviewActivity.access$2700(this.activity, str, view, i2, i3);
    }
}
