/*
 * Process-wide static colour int, white from class load. The last setThemeColor call wins, and
 * every getThemeColor caller reads that value.
 */
package app.free.fun.lucky.game.sdk.theme;

import android.graphics.Color;

/**
 * Holds the theme colour given to FenneTia.init for the screens that tint themselves with it.
 */
public class ThemeManager {

    // FenneTia.DEFAULT_COLOR until init sets one.
    private static int mThemeColor = Color.WHITE;

    public static void setThemeColor(int color) {
        mThemeColor = color;
    }

    public static int getThemeColor() {
        return mThemeColor;
    }
}
