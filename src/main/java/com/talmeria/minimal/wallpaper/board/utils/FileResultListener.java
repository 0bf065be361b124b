/*
 * Adapts com.c.b.b_2 to FileResultHandler: each a(result) call is forwarded to the static
 * onFileResult with the owner and file captured at creation.
 */
package com.talmeria.minimal.wallpaper.board.utils;

import java.io.File;

final class FileResultListener implements com.c.b.b_2 {

    private final FileResultHandler owner;
    private final File file;

    private FileResultListener(FileResultHandler owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static com.c.b.b_2 create(FileResultHandler owner, File file) {
        return new FileResultListener(owner, file);
    }

    @Override public void a(com.c.b.a_2 result) {
        FileResultHandler.onFileResult(owner, file, result);
    }
}
