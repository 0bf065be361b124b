/*
 * Maps each tracked moment to a fixed event name and hands it to com.e.a.b_2.a, either alone or
 * with a one-entry map of string parameters. Every method is static and keeps no state, building a
 * fresh HashMap per call, so callers may invoke them from anywhere and in any order.
 */
package com.talmeria.minimal.wallpaper.parallax;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    public static void logAppOpen(int times) {
        Map<String, String> params = new HashMap<String, String>();
        // The count is converted to its decimal string, for example 3 becomes "3", because the
        // parameter map carries only strings.
        params.put("times", String.valueOf(times));
        com.e.a.b_2.a("app_open", params);
    }

    public static void logOpenSettings() {
        com.e.a.b_2.a("open_set");
    }

    public static void logBug(String errName) {
        Map<String, String> params = new HashMap<String, String>();
        // A null name is stored as is, since HashMap accepts null values.
        params.put("name", errName);
        com.e.a.b_2.a("bug", params);
    }

    public static void logRateDialogPop() {
        com.e.a.b_2.a("rate_dialog_pop");
    }

    public static void logRateDialogOk() {
        com.e.a.b_2.a("rate_dialog_ok");
    }

    public static void logRateDialogNever() {
        com.e.a.b_2.a("rate_dialog_never");
    }

    public static void logApplyClick(String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        com.e.a.b_2.a("apply_cli", params);
    }

    public static void logBuyClick(String name) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        com.e.a.b_2.a("buy_cli", params);
    }

    public static void logBuyResult(String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", result);
        com.e.a.b_2.a("buy_result", params);
    }

    public static void logUpdateFail() {
        com.e.a.b_2.a("update_fail");
    }

    public static void logDownloadWallpaper(String result) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", result);
        com.e.a.b_2.a("down_wp", params);
    }

    public static void logSmallMemory(String memory) {
        Map<String, String> params = new HashMap<String, String>();
        // The memory value is passed through unchanged as a string, so any unit or formatting is
        // up to the caller.
        params.put("memory", memory);
        com.e.a.b_2.a("small_memory", params);
    }

    public static void logCfgFetchFail() {
        com.e.a.b_2.a("cfg_fetch_fail");
    }

    public static void logUseDefaultWallpaper() {
        com.e.a.b_2.a("use_default_wp");
    }
}
