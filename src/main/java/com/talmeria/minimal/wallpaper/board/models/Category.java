package com.talmeria.minimal.wallpaper.board.models;

/**
 * A wallpaper category, as handed to a ResultCallback.
 */
public class Category {
}
