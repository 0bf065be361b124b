package com.talmeria.minimal.wallpaper.board.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Receives the library's result for a file (through FileResultListener) and opens that file for
 * viewing.
 */
public class FileResultHandler {

    private final Context context;

    public FileResultHandler(Context context) {
        this.context = context;
    }

    static void onFileResult(FileResultHandler owner, File file, com.c.b.a_2 result) {
        BoardUtils.launchIntent(owner.context, Intent.ACTION_VIEW, Uri.fromFile(file).toString(), "image/*");
    }
}
