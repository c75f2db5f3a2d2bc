/*
 * Holds the app's current colour scheme in static fields and applies it to activities. applyTheme
 * calls loadColors, which reads the colour index ("prefColorPrimary") and base theme
 * ("prefBaseTheme") from settings into the static fields. It then picks a style resource from the
 * same index and lays a light or dark base style over it, chosen from the loaded background. The
 * static getters return whatever the last loadColors call stored, and they hold 0 until some
 * activity has applied the theme. The getters that take a Context reread settings on every call.
 */
package com.mirelio.music.player.onix.SettingsActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.mirelio.music.player.onix.R;

/**用于记录主题色及切换主题
 *
 */
public class ThemeHelper {
    /**
     * These fields are static so any class can read them without a Context. All activities share
     * them, and each applyTheme call overwrites them.
     */
    private static int primaryColor;
    private static int primaryDarkColor;
    private static int accentColor;
    /**
     * Holds a colour resource id, not a resolved colour value like the fields around it.
     */
    private static int primaryLightRes;
    private static int blackColor;
    private static int backgroundColor;
    private static int cardBackgroundColor;
    private static int dialogBackgroundColor;


    //获取默认文字颜色
    public static int getDefaultTextColor(Context c) {
        return ContextCompat.getColor(c, R.color.darkTextPrimary);
    }

    /**
     * Resolves every colour from resources on each call, so a changed preference takes effect the
     * next time an activity applies the theme.
     */
    public static void loadColors(Context c) {
        SharedPreferences prefs = SettingsPreferences.getPreferences(c);
        Resources res = c.getResources();
        blackColor = res.getColor(R.color.black);
        // With no stored value the colour index defaults to 0, as in getThemeResId. A non-numeric stored string
        // throws NumberFormatException.
        switch (Integer.parseInt(prefs.getString("prefColorPrimary", "0"))) {
            // Index 0 uses the same dark colour for primary and primary dark, with a separate
            // yellow accent.
            case 0:
                primaryColor = res.getColor(R.color.metalDark);
                primaryDarkColor = res.getColor(R.color.metalDark);
                accentColor = res.getColor(R.color.metalYellow);
                primaryLightRes = R.color.metalDark;
                break;
            case 1:
                primaryColor = res.getColor(R.color.fireLight);
                primaryDarkColor = res.getColor(R.color.fireDark);
                accentColor = res.getColor(R.color.fireLight);
                primaryLightRes = R.color.fireLight;
                break;
            case 2:
                primaryColor = res.getColor(R.color.earthLight);
                primaryDarkColor = res.getColor(R.color.earthDark);
                accentColor = res.getColor(R.color.earthLight);
                primaryLightRes = R.color.earthLight;
                break;
            case 3:
                primaryColor = res.getColor(R.color.aquaLight);
                primaryDarkColor = res.getColor(R.color.aquaDark);
                accentColor = res.getColor(R.color.aquaAccent);
                primaryLightRes = R.color.aquaLight;
                break;
            case 4:
                primaryColor = res.getColor(R.color.etherLight);
                primaryDarkColor = res.getColor(R.color.etherDark);
                accentColor = res.getColor(R.color.etherAccent);
                primaryLightRes = R.color.etherLight;
                break;
            case 5:
                primaryColor = res.getColor(R.color.lifeLight);
                primaryDarkColor = res.getColor(R.color.lifeDark);
                accentColor = res.getColor(R.color.lifeAccent);
                primaryLightRes = R.color.lifeLight;
                break;
            case 6:
                primaryColor = res.getColor(R.color.passionLight);
                primaryDarkColor = res.getColor(R.color.passionDark);
                accentColor = res.getColor(R.color.passionAccent);
                primaryLightRes = R.color.passionLight;
                break;
            // Any other index, such as 7 or -1, falls back to the same colours as index 0.
            default:
                primaryColor = res.getColor(R.color.metalDark);
                primaryDarkColor = res.getColor(R.color.metalDark);
                accentColor = res.getColor(R.color.metalYellow);
                primaryLightRes = R.color.metalDark;
                break;

        }

        // The base theme defaults to "1", which falls through to the dark branch; only 0 and 6
        // give a light background. In each branch, all three background fields get the same
        // colour.
        switch (Integer.parseInt(prefs.getString("prefBaseTheme", "1"))) {
            case 0:
                backgroundColor = res.getColor(R.color.lightBackground);
                cardBackgroundColor = res.getColor(R.color.lightBackground);
                dialogBackgroundColor = res.getColor(R.color.lightBackground);
                return;
            case 6:
                backgroundColor = res.getColor(R.color.lightBackground);
                cardBackgroundColor = res.getColor(R.color.lightBackground);
                dialogBackgroundColor = res.getColor(R.color.lightBackground);
                return;
            default:
                backgroundColor = res.getColor(R.color.darkBackground);
                cardBackgroundColor = res.getColor(R.color.darkBackground);
                dialogBackgroundColor = res.getColor(R.color.darkBackground);
                return;
        }
    }

    //获取设置中的主色索引
    public static int getPrimaryColorIndex(Context c) {
        SharedPreferences prefs = SettingsPreferences.getPreferences(c);
        // Parses the same key with the same default of 0 as loadColors. It rereads settings, so it
        // can differ from what the static fields hold if the preference changed since the last
        // applyTheme.
        return Integer.parseInt(prefs.getString("prefColorPrimary", "0"));
    }

    //获取前景色
    public static int getForegroundColor(Context c) {
        int currentPrefColorPrimary = Integer.parseInt(SettingsPreferences.getPreferences(c).getString("prefColorPrimary", "0"));
        // Indices 0 and 6 each have their own foreground colour. Every other index, for example 3,
        // gets darkForeground.
        if (currentPrefColorPrimary == 0) {
            return ContextCompat.getColor(c, R.color.metalList);
        } else if (currentPrefColorPrimary == 6) {
            return ContextCompat.getColor(c, R.color.passionForeground);
        }
        return ContextCompat.getColor(c, R.color.darkForeground);
    }

    //获取主色上的文字颜色
    public static int getTextColorForPrimary(Context c) {
        int currentPrefColorPrimary = Integer.parseInt(SettingsPreferences.getPreferences(c).getString("prefColorPrimary", "0"));
        // Indices 0 and 6 use dark text on the primary colour, and all others use light text; for
        // example, index 2 gives lightTextPrimary.
        if (currentPrefColorPrimary == 0 || currentPrefColorPrimary == 6) {
            return ContextCompat.getColor(c, R.color.darkTextPrimary);
        }
        return ContextCompat.getColor(c, R.color.lightTextPrimary);
    }

    //获取当前主题id
    public static int getThemeResId(Context c) {
        int currentPrefColorPrimary = Integer.parseInt(SettingsPreferences.getPreferences(c).getString("prefColorPrimary", "0"));

        // Index 0, and any index outside 1 to 6, keeps AppThemeBase.
        int resId = R.style.AppThemeBase;
        switch (currentPrefColorPrimary) {
            case 1:
                resId = R.style.AppThemeBaseLight_Fire;
                break;
            case 2:
                resId = R.style.AppThemeBaseLight_Earth;
                break;
            case 3:
                resId = R.style.AppThemeBaseLight_Marine;
                break;
            case 4:
                resId = R.style.AppThemeBaseLight_Ether;
                break;
            case 5:
                resId = R.style.AppThemeBaseLight_Life;
                break;
            case 6:
                resId = R.style.AppThemeBase_Passion;
                break;
        }
        return resId;
    }

    //获取主色
    public static int getPrimaryColor() {
        return primaryColor;
    }

    //获取辅助色
    public static int getAccentColor() {
        return accentColor;
    }

    //获取黑色
    public static int getBlackColor() {
        return blackColor;
    }


    //判断背景为白色
    public static boolean isLightBackground(Context c) {
        // True when loadColors chose a light base (base theme 0 or 6), as long as the dark
        // background colour resolves to a different value than the light one.
        return backgroundColor == c.getResources().getColor(R.color.lightBackground);
    }

    //应用颜色主题
    public static void applyTheme(Activity a) {
        // loadColors runs first so isLightBackground sees the current background. setTheme comes
        // before applyStyle, whose force flag lets the base style override matching attributes of
        // the colour style.
        loadColors(a);
        a.setTheme(getThemeResId(a));
        // The base theme's background, and text readable on it, go over the colour scheme.
        a.getTheme().applyStyle(isLightBackground(a) ? R.style.BaseThemeLight : R.style.BaseThemeDark, true);
    }

    //修改dialog按钮颜色
    public static void tintDialogButtons(AlertDialog d) {
        // A button the dialog lacks comes back null, so each one is checked.
        Button negativeButton = d.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = d.getButton(DialogInterface.BUTTON_POSITIVE);
        Button neutralButton = d.getButton(DialogInterface.BUTTON_NEUTRAL);

        // Uses the accent stored by the last loadColors call.
        int accentColor = getAccentColor();

        if (positiveButton != null)
            positiveButton.setTextColor(accentColor);

        if (negativeButton != null)
            negativeButton.setTextColor(accentColor);

        if (neutralButton != null)
            neutralButton.setTextColor(accentColor);
    }

}
