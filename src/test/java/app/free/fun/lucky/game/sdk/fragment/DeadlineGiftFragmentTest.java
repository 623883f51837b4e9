/*
 * Opens a gift's detail page the way the game does, through FenneTia.startWithGiftId on the
 * launched main screen. It checks that the participate button adds one entry and that a CLOSED
 * participation result shows the closed dialog. openBoardGame waits until a DeadlineGiftFragment's
 * main container is visible. detail finds that fragment on any activity, and entryCount reads the
 * counter text from it.
 */
package app.free.fun.lucky.game.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fennetia.sdk.result.DeadlineGiftParticipateResult;
import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTia;

import com.google.gson.Gson;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** The gift detail page as the game opens it (FenneTia.startWithGiftId), against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DeadlineGiftFragmentTest {
    /**
     * Time budget for the launch and for each wait for the detail page.
     */
    private static final long TIMEOUT_MS = 90_000;
    /** The stand-in's open gift 3. */
    private static final int BOARD_GAME = 3;
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
    }

    @After
    public void stopServer() {
        ProgramStart.leave();
        server.stop();
    }

    @Test
    public void theGamesGiftIdOpensThePageAndEnterAddsOneEntry() throws Exception {
        Activity page = openBoardGame();
        DeadlineGiftFragment fragment = detail(page);
        List<String> texts = ProgramStart.visibleTexts(page);
        assertTrue("detail page: " + texts, texts.contains("Board game") && texts.contains("Open"));
        assertEquals("0", entryCount(fragment));

        fragment.getView().findViewById(R.id.fragment_deadlinegift_participate_button_tv).performClick();
        // The entry goes through the server, so the test runs until the counter reads 1 and keeps
        // the activity returned.
        page = ProgramStart.runUntil(page, TIMEOUT_MS, a -> "1".equals(entryCount(fragment)));

        assertEquals("1", entryCount(fragment));
        // At one entry the counter's suffix is the singular word.
        assertEquals("entry", ((TextView) fragment.getView().findViewById(R.id.fragment_deadlinegift_entry_counter_suffix_tv)).getText().toString());
    }

    @Test
    public void aClosedAnswerShowsTheGiftClosedDialog() throws Exception {
        Activity page = openBoardGame();
        DeadlineGiftFragment fragment = detail(page);

        // A parsed CLOSED result is passed straight to processResult, with no request to the
        // server.
        fragment.processResult(new Gson().fromJson("{\"status\":\"CLOSED\"}", DeadlineGiftParticipateResult.class));

        page = ProgramStart.runUntil(page, 5_000, a -> ProgramStart.visibleTexts(a).contains("Gift closed"));

        List<String> texts = ProgramStart.visibleTexts(page);
        assertTrue("dialog: " + texts, texts.contains("Gift closed"));
    }

    private static Activity openBoardGame() throws Exception {
        Activity screen = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);
        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(screen)));
        FenneTia.startWithGiftId(screen, BOARD_GAME);
        // The page counts as open only when the fragment, its view and a visible main container
        // all exist; a fragment still loading keeps the wait going.
        Activity page = ProgramStart.runUntil(screen, TIMEOUT_MS, a -> {
            DeadlineGiftFragment f = detail(a);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.fragment_deadlinegift_main_container_sv).getVisibility() == View.VISIBLE;
        });
        assertTrue("no detail page on " + page, detail(page) != null);
        return page;
    }

    /**
     * Returns the first DeadlineGiftFragment of a FragmentActivity, or null for any other activity
     * or when none is added.
     */
    private static DeadlineGiftFragment detail(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DeadlineGiftFragment) {
                    return (DeadlineGiftFragment) f;
                }
            }
        }
        return null;
    }

    /**
     * Needs the fragment's view, so callers reach it only after the view exists.
     */
    private static String entryCount(DeadlineGiftFragment fragment) {
        return ((TextView) fragment.getView().findViewById(R.id.fragment_deadlinegift_entry_counter_tv)).getText().toString();
    }
}
