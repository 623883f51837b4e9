/*
 * Each test launches the app against the local servers until the gift list shows, and takes the
 * MainPageV4Activity instance from getmForUnityActitviy. It then empties UnityPlayer.messages so
 * only the test's own calls leave messages. The test thread calls the activity directly; server
 * round trips finish on background threads and come back through the main looper. So every check
 * waits with waitFor, await or idle, which step the looper clock between short real sleeps.
 * Messages are read as method and text pairs under the list's lock.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;

import com.mopub.common.MoPubReward;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the Unity game calls on MainPageV4Activity (through getmForUnityActitviy) once the app has
 * started against the game server stand-in (5 chances, 30 entries), and what the activity sends
 * back to the game with UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class GameCallsTest {
    private static final long TIMEOUT_MS = 90_000;
    private GameServer server;
    private MainPageV4Activity game;

    @Before
    public void startApp() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
        // Cleared so the getter below can only return the instance this launch created, which
        // assertSame then ties to the screen on top.
        MainPageV4Activity.mForUnityActitviy = null; // the sandbox keeps statics from an earlier test
        Activity screen = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);
        game = MainPageV4Activity.getmForUnityActitviy();
        assertSame(screen, game);
        // Drops the startup messages so each test sees only those caused by its own calls.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopApp() {
        ProgramStart.leave();
        server.stop();
    }

    @Test
    public void spendingHpRecordsTheGameAndSyncsTheChancesLeft() throws Exception {
        game.spendHP("");

        // 5 chances minus the one spent gives "4".
        assertEquals("4", await("hpNumSync"));
        assertEquals(1, FenneTiaSharedPreferences.getPlayTimes(game));
        // Of the two refill messages, only setAutoRefill was sent, and only once.
        assertEquals(Collections.singletonList("setAutoRefill"), methods("setAutoRefill", "clearAutoRefill"));
    }

    @Test
    public void earnHpAddsChancesAndRefillFillsThemUp() throws Exception {
        // Leaves 5 - 3 = 2 chances, so earnHP("1") should sync 3 while the entries stay at 30.
        spendGames(3);

        game.earnHP("1");
        assertEquals("3", await("hpNumSync"));
        assertEquals("30", last("setEntries"));

        // Emptied so await reads refillHP's sync, not the earlier "3".
        UnityPlayer.messages.clear();
        game.refillHP();
        assertEquals("5", await("hpNumSync"));
    }

    @Test
    public void aBadHashEarnsNothingAndTheNextCallSignsWithTheNewCheck() throws Exception {
        // One game spent leaves 4 chances; the stored hash is then replaced by one the server
        // never gave.
        spendGames(1);
        String stale = spoilHash();

        game.earnHP("1");
        // The refused call is recognised by the app storing a new hash; 500 ms more gives a late
        // sync time to show.
        waitFor(() -> !stale.equals(FenneTiaSharedPreferences.getHashString(game)));
        idle(500);
        assertEquals(Collections.emptyList(), methods("hpNumSync", "setEntries"));

        game.earnHP("1");
        // Signed with the new hash the call goes through: 4 + 1 = 5.
        assertEquals("5", await("hpNumSync"));
    }

    @Test
    public void earnEntryFromRewardAddsTheEntries() throws Exception {
        // Counted before the call, so only toasts caused by it change the count.
        int toasts = ShadowToast.shownToastCount();
        game.earnEntryFromReward("3");

        // 30 + 3 = 33, checked in the message, the stored count and the activity's text view.
        assertEquals("33", await("setEntries"));
        assertEquals(33, FenneTiaSharedPreferences.getQuizEntry(game));
        assertEquals("33", game.mQuizTicketNumText.getText().toString());
        assertEquals("clearDoubleReward", methods("setDoubleReward", "clearDoubleReward").get(0));
        // 8000 ms is the wait in which the next test's failing reward does show its toast, so no
        // toast here means none came.
        idle(8000);
        assertEquals("no connection-error toast", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void anUnansweredEntryRewardEndsInTheConnectionErrorToast() throws Exception {
        // No game is spent; only the hash is spoiled, so the reward request gets no answer the app
        // accepts.
        spoilHash();

        game.earnEntryFromReward("3");
        idle(8000);

        assertEquals(game.getString(R.string.internet_connection_error), ShadowToast.getTextOfLatestToast());
        // Entries stay at 30, and the game is never sent setEntries.
        assertEquals(30, FenneTiaSharedPreferences.getQuizEntry(game));
        assertEquals(Collections.emptyList(), methods("setEntries"));
    }

    @Test
    public void aCouponFromFiveGamesDoublesTheNextEntryReward() throws Exception {
        spendGames(5);

        game.useCoupon();
        // The first useCoupon starts the doubling, and the available ticket is cleared without
        // ever being set.
        waitFor(() -> !methods("setTicketDoubleReward").isEmpty());
        assertEquals(Collections.singletonList("clearAvailableTicket"), methods("setAvailableTicket", "clearAvailableTicket"));

        game.useCoupon(); // already running: the game is told the reward is doubled
        waitFor(() -> !methods("setDoubleReward").isEmpty());

        game.earnEntryFromReward("3");
        // The doubled reward: 30 + 3 × 2 = 36.
        assertEquals("36", await("setEntries"));
    }

    @Test
    public void useCouponWithoutACouponTellsTheGameNothing() throws Exception {
        game.useCoupon();
        idle(2000);

        // None of the five coupon-related methods was sent.
        assertEquals(Collections.emptyList(), methods("setTicketDoubleReward", "clearTicketDoubleReward",
                "setAvailableTicket", "clearAvailableTicket", "setDoubleReward"));
    }

    @Test
    public void aCompletedRewardedVideoGivesAChanceAndTellsTheGame() throws Exception {
        spendGames(1);
        // The type is stored for the completion to report; the -1 from getVidType afterwards shows
        // it was cleared.
        game.showRewardedVideoWithType("2"); // the type the completion reports (no ad loads here)
        idle(100);

        // Called directly, as the MoPub rewarded-video callback would call it, with an amount of
        // 1.
        game.onRewardedVideoCompleted(Collections.singleton("unit"), MoPubReward.success("", 1));

        assertEquals(Collections.singletonList("2"), texts("onRewardedVideoCompleted"));
        // One chance back: 4 + 1 = 5.
        assertEquals("5", await("hpNumSync"));
        assertEquals(1, FenneTiaSharedPreferences.getUserRewardedVideoImpressionSum(game));
        assertEquals(-1, UnityManager.getVidType());
    }

    @Test
    public void continueLoginSendsTheDaysAndTheFirstDayCongratsOpensTheLeaderboard() throws Exception {
        FenneTiaSharedPreferences.setQuizContinueLoginDays(game, 3);
        game.setUnityContinueLoginDays();
        assertEquals(Collections.singletonList("3"), texts("setLoginDay"));

        int dialogs = ShadowDialog.getShownDialogs().size();
        game.openContinueLoginDialog(false); // only the game apps have this dialog
        idle(500);
        // No new dialog: openContinueLoginDialog(false) shows nothing in this app.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        game.congratsContinueLogin(R.drawable.fennetia_falling_snow_ballon_1, 1);
        assertEquals(View.VISIBLE, game.fallingView.getVisibility());
        // 9000 ms of looper clock is enough for the falling view to end and the leaderboard to
        // open.
        idle(9000);

        assertEquals(View.GONE, game.fallingView.getVisibility());
        assertTrue(leaderboard().isVisible());
    }

    // ------------------------------------------------------------------ helpers

    private void spendGames(int games) throws Exception {
        // Each spend waits for its own sync before the next, so the spends reach the server one at
        // a time; before snapshots the count because texts accumulate.
        for (int i = 0; i < games; i++) {
            int before = texts("hpNumSync").size();
            game.spendHP("");
            waitFor(() -> texts("hpNumSync").size() > before);
        }
        // Callers start from an empty message list.
        UnityPlayer.messages.clear();
    }

    /** Stores a validation hash of the right length that the server did not give. */
    private String spoilHash() {
        // Every character becomes '0' and the length is kept: "a1b2" becomes "0000".
        String stale = FenneTiaSharedPreferences.getHashString(game).replaceAll(".", "0");
        FenneTiaSharedPreferences.setHashString(game, stale);
        return stale;
    }

    private Fragment leaderboard() {
        for (Fragment f : game.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaderboardFragment) {
                return f;
            }
        }
        // Fails the test outright instead of returning null.
        throw new AssertionError("no leaderboard fragment");
    }

    /** Waits for the first message of this method to the game and returns its text. */
    private String await(String method) throws Exception {
        // Once at least one message of the method has arrived, the latest one is returned, so a
        // later message that arrived too wins.
        waitFor(() -> !texts(method).isEmpty());
        return last(method);
    }

    private String last(String method) {
        List<String> texts = texts(method);
        // null when the game was never sent this method.
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    private static List<String> texts(String method) {
        List<String> texts = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                if (m.method.equals(method)) {
                    texts.add(m.text);
                }
            }
        }
        return texts;
    }

    /** The methods among these the game was sent, in order. */
    private static List<String> methods(String... wanted) {
        List<String> sent = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                // Each matching message adds its method once, in the order sent, with repeats
                // kept: two setEntries give ["setEntries", "setEntries"].
                for (String w : wanted) {
                    if (m.method.equals(w)) {
                        sent.add(w);
                    }
                }
            }
        }
        return sent;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Capped at 20 s of wall clock, then the assertion fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle(50) is one 100 ms looper step, so each round moves the looper clock 100 ms for
            // about 30 ms of real sleep.
            idle(50);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for this long of the clock, letting the server's answers in. */
    private static void idle(long ms) throws Exception {
        // Steps are 100 ms, rounded up: idle(50) runs one step, idle(8000) runs 80 steps with
        // about 800 ms of real sleep between them.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
