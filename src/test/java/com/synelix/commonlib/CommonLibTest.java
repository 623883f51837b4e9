/*
 * Robolectric tests of CommonLib. One test checks that the in-app ad callback turns a Play Store
 * web link into a market: intent. Two tests drive a full app start through ProgramStart against a
 * local GameServer backend: one where the backend forces an update of the running version code,
 * and one where it holds a cross-promotion. Each start test first starts the server and installs
 * providers, then configures the backend and launches until the top activity shows an expected
 * text. The After hook leaves the app and stops the server. In paused looper mode, background
 * results only arrive while the main looper is idled.
 */
package com.synelix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import app.free.fun.lucky.game.ProgramStart;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CommonLibTest {
    /**
     * This is the upper bound for a full start in startUntilShown; the shorter 10-second waits
     * cover the backend calls that follow.
     */
    private static final long TIMEOUT_MS = 90_000;
    private GameServer server;

    @After
    public void stopServers() {
        // Only the start tests set server, so the link test skips this teardown.
        if (server != null) {
            ProgramStart.leave();
            server.stop();
        }
    }

    /** The app's own start against the stand-ins, until the top activity shows this text. */
    private Activity startUntilShown(String text) throws Exception {
        return ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS, a -> ProgramStart.visibleTexts(a).contains(text));
    }

    private void startServers() throws Exception {
        // Setting server here is also what arms the After teardown.
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
    }

    @Test
    public void playStoreWebLinkOpensTheMarketDetailsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A true return means the callback handled the link itself instead of letting it load; the
        // started intent shows where the link went.
        boolean handled = new CommonLib.CommonLibIAACallback().shouldOverrideUrlLoading(activity, null,
                "https://play.google.com/store/apps/details?id=com.example.game");

        assertTrue(handled);
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aVersionTheBackendForcesToUpdateGetsTheForcedUpdateDialogOnStart() throws Exception {
        // isThisTimeRegistered is static and would carry over between tests in one JVM. Resetting
        // it through reflection lets this start register the install again, which the last
        // assertion counts.
        Field registered = CommonLib.class.getDeclaredField("isThisTimeRegistered");
        registered.setAccessible(true);
        registered.set(null, false); // a new process
        startServers();
        Application app = RuntimeEnvironment.getApplication();
        // Setting the backend's update versions to the app's own version code makes this build the
        // one the backend forces to update.
        ProgramStart.backend.setUpdateVersions(CommonLib.getVersionCode(app, 0), 0);
        String forced = app.getString(R.string.commonlib_forced_update_text);

        Activity screen = startUntilShown(forced);

        // The list of visible texts is the failure message, so a failed run shows what was on
        // screen.
        assertTrue(ProgramStart.visibleTexts(screen).toString(), ProgramStart.visibleTexts(screen).contains(forced));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(forced, shadowOf(dialog).getMessage().toString());
        // This waits up to 10 seconds for exactly one registration, so a duplicate registration
        // fails as well.
        assertTrue("install registered", ProgramStart.idleUntil(() -> ProgramStart.backend.registrations().size() == 1, 10_000));
    }

    @Test
    public void aHeldCrossPromotionShowsOnResumeAndLogsItsShowToTheBackend() throws Exception {
        startServers();
        // The promotion's button text "Play now" is the text the start waits to see.
        ProgramStart.backend.holdPromotion(7, "puzzle_spring", "com.example.puzzle", "Play now");

        Activity screen = startUntilShown("Play now");

        assertTrue(ProgramStart.visibleTexts(screen).toString(), ProgramStart.visibleTexts(screen).contains("Play now"));
        // The showIAA log can arrive after the screen shows, so the test idles until it appears
        // instead of checking at once.
        assertTrue("showIAA logged", ProgramStart.idleUntil(() -> actions().contains("showIAA"), 10_000));
        // actions() keeps the order of actionLogs, so its index picks out the matching log entry.
        Map<String, Object> shown = ProgramStart.backend.actionLogs().get(actions().indexOf("showIAA"));
        assertEquals("puzzle_spring", shown.get("iaaName"));
        assertEquals(screen.getPackageName(), shown.get("appFrom"));
    }

    /**
     * The logs are read fresh on every call, so repeated checks inside idleUntil see logs that
     * arrived since the last check.
     */
    private static List<Object> actions() {
        List<Object> actions = new ArrayList<>();
        for (Map<String, Object> log : ProgramStart.backend.actionLogs()) {
            actions.add(log.get("action"));
        }
        return actions;
    }
}
