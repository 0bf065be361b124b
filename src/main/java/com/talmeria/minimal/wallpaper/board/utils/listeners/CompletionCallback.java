/*
 * Declares one no-argument void method, onDone, for implementers to supply.
 */
package com.talmeria.minimal.wallpaper.board.utils.listeners;

public interface CompletionCallback {
    void onDone();
}
