/*
 * Immutable value holder built by Database from each JSON entry. toString returns the name, so
 * list adapters show it as the label.
 */
package com.talmeria.minimal.wallpaper.board.models;

/**
 * A parallax wallpaper: its image url is its key; a premium one is sold under its sku.
 */
public class Wallpaper {

    private final String name;
    private final String url;
    private final boolean premium;
    private final String sku;

    public Wallpaper(String name, String url, boolean premium, String sku) {
        this.name = name;
        this.url = url;
        this.premium = premium;
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPremium() {
        return premium;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return name;
    }
}
