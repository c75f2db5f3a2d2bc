/*
 * Keeps four placement id strings in one public static array shared across the app.
 */
package com.mirelio.music.player.onix.Common;

public class AdUnitIds {

    public static String[] placementIds = {
            "YOUR_PLACEMENT_ID_1",
            "YOUR_PLACEMENT_ID_2",
            "YOUR_PLACEMENT_ID_3",
            "YOUR_PLACEMENT_ID_4"
    };
}
