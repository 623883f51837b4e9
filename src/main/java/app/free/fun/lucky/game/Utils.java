/*
 * Build-variant switchboard: every method returns a fixed answer saying which app variant this
 * build is, and callers branch on these answers. In this build only isJapanCasualApp and
 * isJPGroupApp return true; every other check returns false, directly or through combination.
 * Changing a return value changes behavior wherever the flag is read, for example the Flurry key
 * chosen in MyApplication.
 */
package app.free.fun.lucky.game;

public class Utils {

    public static boolean isUSApp() {
        return false;
    }

    public static boolean isUSCasualApp() {
        return false;
    }

    public static boolean isUSGroupApp() {
        // A derived flag rather than a constant: true only if either component flag is true. Both
        // components return false here, so this is false too; changing either one to true changes
        // it.
        return isUSGuessApp() || isUSBasketballNewApp();
    }


    public static boolean isUSGameApp() {
        return false;
    }

    public static boolean isUSSoccerApp() {
        return false;
    }

    public static boolean isUSBasketballApp() {
        return false;
    }

    public static boolean isUSFootballApp() {
        return false;
    }

    public static boolean isUSBeachVolleyballApp() {
        return false;
    }

    public static boolean isUSIceHockey() {
        return false;
    }

    public static boolean isUSGolfApp() {
        return false;
    }

    public static boolean isUSChickenCrossApp() {
        return false;
    }

    public static boolean isUSBlackJack() {
        return false;
    }

    public static boolean isUSBoxingApp() {
        return false;
    }

    public static boolean isUSSlitherApp() {
        return false;
    }

    public static boolean isUSArcheryApp() {
        return false;
    }

    public static boolean isUSGoldMinerApp() {
        return false;
    }

    public static boolean isUSSolitaireApp() {
        return false;
    }

    public static boolean isUSGuessApp() {
        return false;
    }
    public static boolean isUSBasketballNewApp() {
        return false;
    }

    public static boolean isJPBasketballApp() {
        return false;
    }

    public static boolean isJPSoccerApp() {
        return false;
    }

    public static boolean isUSTestApp() {
        return false;
    }



    /**
     * Read with isUSQuizApp and isGermanyQuizApp in MyApplication to pick the Flurry key; any one
     * returning true selects the quiz key.
     */
    public static boolean isQuizApp() {
        return false;
    }

    public static boolean isUSQuizApp() {
        return false;
    }

    public static boolean isJapanApp() {
        return false;
    }

    public static boolean isCanadaApp() {
        return false;
    }

    public static boolean isUKApp() {
        return false;
    }

    public static boolean isTaiwanApp() {
        return false;
    }

    public static boolean isJPTestApp() {
        return false;
    }

    public static boolean isJapanCasualApp() {
        // One of the two flags that return true in this build, marking it as the Japanese casual
        // variant.
        return true;
    }

    public static boolean isJapanGameApp() {
        return false;
    }

    public static boolean isJPSolitaireApp() {
        return false;
    }

    public static boolean isJPFootballApp() {
        return false;
    }

    public static boolean isJPBeachVolleyballApp() {
        return false;
    }

    public static boolean isJPIceHockey() {
        return false;
    }

    public static boolean isJPGolfApp() {
        return false;
    }

    public static boolean isJPChickenCrossApp() {
        return false;
    }

    public static boolean isJPBlackJack() {
        return false;
    }

    public static boolean isJPBoxingApp() {
        return false;
    }

    public static boolean isGermanyApp() {
        return false;
    }

    public static boolean isGermanyQuizApp() {
        return false;
    }

    public static boolean isJPGroupApp() {
        // The group-level flag for Japan, also true here; unlike isUSGroupApp it is a constant,
        // not derived from other flags.
        return true;
    }
}
