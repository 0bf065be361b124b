/*
 * Lazily builds one process-wide list of Wallpaper objects from the raw JSON resource the first
 * time getInstance is called. The list is then served read-only or searched by url. The
 * constructor reads the whole stream into memory and parses it as an array of objects. It fails
 * fast with IllegalStateException when the resource can't be read or parsed.
 */
package com.talmeria.minimal.wallpaper.board.database;

import android.content.Context;

import com.talmeria.minimal.R;
import com.talmeria.minimal.wallpaper.board.models.Wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The wallpapers shipped in res/raw/wallpapers.json, read once per process.
 */
public class Database {

    private static Database instance;

    private final List<Wallpaper> wallpapers = new ArrayList<>();

    /**
     * Synchronized so that two first callers on different threads cannot both build an instance.
     */
    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton never holds on to an activity.
            instance = new Database(context.getApplicationContext());
        }
        return instance;
    }

    private Database(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.wallpapers)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count not above zero.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // name and url are required, and getString throws JSONException without them;
                // premium and sku are read with opt calls, so a missing key does not fail.
                wallpapers.add(new Wallpaper(item.getString("name"), item.getString("url"),
                        item.optBoolean("premium"), item.optString("sku")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("wallpapers.json can't be read", e);
        }
    }

    public List<Wallpaper> getWallpapers() {
        // Callers get a read-only view; the list is only filled in the constructor.
        return Collections.unmodifiableList(wallpapers);
    }

    /**
     * Returns null when no wallpaper has that url.
     */
    public Wallpaper getWallpaper(String url) {
        // Linear scan over the list; if two entries share a url, the first one wins.
        for (Wallpaper wallpaper : wallpapers) {
            if (wallpaper.getUrl().equals(url)) {
                return wallpaper;
            }
        }
        return null;
    }
}
