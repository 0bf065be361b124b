/*
 * A static flag shared between screens; MainActivity.onResume clears it and reloads the list.
 */
package com.talmeria.minimal.wallpaper.board.common;

/**
 * Set when a preview closes, so the main screen reloads its wallpapers when it resumes.
 */
public class RefreshState {
    public static boolean previewClosed;
}
