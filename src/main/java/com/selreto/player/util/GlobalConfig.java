/*
 * Shared constants: a key string, two timing values, a local video folder name and a download-link
 * query marker.
 */
package com.selreto.player.util;

public class GlobalConfig {

    public static final String KEY = "com.selreto.player";
    public static final int VIDEO_PANEL_HIDE_DURATION = 5000;
    public static final int HOTSPOT_SELECT_DELAY_TIME = 2000;
    public static final String VIDEO_LOCAL_PATH = "Iqqtv";
    public static final String DOWNLOAD_LINK_KEY_WORD = "type=download";
}
