/*
 * Each test starts both local servers and the manifest providers before, and afterwards unwinds
 * the started activities and stops the servers, all through ProgramStart. The first test starts
 * with no stored anonymous account and expects the launch to create one on its way to the gift
 * list. The second launches twice in one sandbox, so the second launch finds the account stored by
 * the first. It must log in with that account and get a new session cookie, yet keep the same
 * username and user id.
 */
package app.free.fun.lucky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The start through the host's example and MainPageV4Activity against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest {
    private static final long TIMEOUT_MS = 90_000;
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
    }

    @After
    public void stopServer() {
        // Activities are destroyed first; stopping the servers then frees the ports for the next
        // test's startServer.
        ProgramStart.leave();
        server.stop();
    }

    @Test
    public void freshRegistrationEndsOnTheGiftPageWithTheStandInsGifts() throws Exception {
        assertFalse(FenneTiaSharedPreferences.existsAnonymousAccount(RuntimeEnvironment.getApplication()));

        Activity screen = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);

        List<String> texts = ProgramStart.visibleTexts(screen);
        // Only the first two gifts, the soonest deadlines, are required, since visibleTexts drops
        // rows with no area on the screen.
        assertTrue("gift list: " + texts, texts.containsAll(ProgramStart.OPEN_GIFTS.subList(0, 2)));
        assertTrue("entry info: " + texts, texts.contains("10 free entries left today"));
        assertTrue(FenneTiaSharedPreferences.existsAnonymousAccount(screen));
    }

    @Test
    public void aSecondStartLogsInWithTheStoredAccount() throws Exception {
        Activity first = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);
        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(first)));
        String username = FenneTiaSharedPreferences.getUsername(first);
        int userId = FenneTiaSharedPreferences.getUserId(first);
        assertNotNull(username);
        // Read before leave, so the comparison after the second launch is against the first
        // login's session.
        String firstSession = session();
        // Destroys the first launch's activities only; SharedPreferences stay, and the second
        // launch relies on them.
        ProgramStart.leave();

        Activity second = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);

        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(second)));
        assertNotEquals("a new session", firstSession, session());
        assertEquals(username, FenneTiaSharedPreferences.getUsername(second));
        assertEquals(userId, FenneTiaSharedPreferences.getUserId(second));
    }

    /** The session cookie RetrofitWithCookie keeps. */
    private static String session() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("FenneTia_RetrofitSharedPreference", 0).getString("Cookie", "");
    }
}
