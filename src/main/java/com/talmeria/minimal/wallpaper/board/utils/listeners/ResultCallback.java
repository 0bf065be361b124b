/*
 * Declares two handlers: onLoaded receives a Category, onError a message string.
 */
package com.talmeria.minimal.wallpaper.board.utils.listeners;

import com.talmeria.minimal.wallpaper.board.models.Category;

public interface ResultCallback {

    void onLoaded(Category category);

    void onError(String error);
}
