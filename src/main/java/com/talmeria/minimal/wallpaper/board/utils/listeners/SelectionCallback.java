/*
 * Declares one method that receives an int count and a longPress flag.
 */
package com.talmeria.minimal.wallpaper.board.utils.listeners;

public interface SelectionCallback {

    void onSelectionChanged(int count, boolean longPress);
}
