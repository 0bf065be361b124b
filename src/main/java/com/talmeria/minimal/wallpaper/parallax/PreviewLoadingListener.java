/*
 * Relays download progress from Universal Image Loader to PPreviewActivity.updateDownloadProgress,
 * passing the activity given to create along with the image URI, view and current and total counts
 * unchanged.
 */
package com.talmeria.minimal.wallpaper.parallax;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class PreviewLoadingListener implements ImageLoadingProgressListener {
    private final PPreviewActivity activity;

    private PreviewLoadingListener(PPreviewActivity activity) {
        this.activity = activity;
    }

    public static ImageLoadingProgressListener create(PPreviewActivity activity) {
        return new PreviewLoadingListener(activity);
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        PPreviewActivity.updateDownloadProgress(this.activity, imageUri, view, current, total);
    }
}
