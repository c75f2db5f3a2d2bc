/*
 * Reads user settings from the app's default SharedPreferences. Each getter returns the stored
 * value, or a fixed default when the key is absent.
 */
package com.mirelio.music.player.onix.SettingsActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**设置
 *
 */
public class SettingsPreferences {
    public static SharedPreferences getPreferences(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    //歌曲排序
    public static int getSortSongs(Context c) {
        // The sort choice is stored as a string and parsed. A missing key gives 0, and a
        // non-numeric stored value throws NumberFormatException; getSortAlbums behaves the same
        // way.
        return Integer.parseInt(getPreferences(c).getString("sortSongs", "0"));
    }

    //专辑排序
    public static int getSortAlbums(Context c) {
        return Integer.parseInt(getPreferences(c).getString("sortAlbums", "0"));
    }

    //是否显示悬浮按钮
    public static boolean isShowFab(Context c) {
        return getPreferences(c).getBoolean("prefShowFab", true);
    }

    //是否关闭动画
    public static boolean isAnimationOff(Context c) {
        return getPreferences(c).getBoolean("animOff", false);
    }

    //是否改变底栏颜色
    public static boolean isColourNavBar(Context c) {
        // Defaults to true, so SettingsActivity tints the navigation bar unless the user has
        // turned this off.
        return getPreferences(c).getBoolean("colourNavBar", true);
    }

    //启用专辑颜色
    public static boolean isColourAlbum(Context c) {
        return getPreferences(c).getBoolean("colourAlbum", false);
    }

    //启用系统均衡
    public static boolean isSystemEq(Context c) {
        return getPreferences(c).getBoolean("sysEq", true);
    }

    //启用日志记录
    public static boolean isLoggingAllowed(Context c) {
        return getPreferences(c).getBoolean("prefAllowLogging", false);
    }
}
