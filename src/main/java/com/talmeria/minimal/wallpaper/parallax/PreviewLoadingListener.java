package com.talmeria.minimal.wallpaper.parallax;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * Forwards image-loading callbacks to PPreviewActivity. Instances come only from create().
 */
final class PreviewLoadingListener implements ImageLoadingProgressListener {
    private final PPreviewActivity activity;

    private PreviewLoadingListener(PPreviewActivity activity) {
        this.activity = activity;
    }

    public static ImageLoadingProgressListener create(PPreviewActivity activity) {
        return new PreviewLoadingListener(activity);
    }

    @Override
    public void onProgressUpdate(String str, View view, int i2, int i3) {
        PPreviewActivity.updateDownloadProgress(this.activity, str, view, i2, i3);
    }
}
