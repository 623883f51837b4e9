/*
 * Plays the launched app against a local GameServer: its bottom tabs, the FAQ and back buttons,
 * the theme dialog and the leaderboard's present box. The @Before launches to the main page and
 * checks the gift list; the @After leaves the app and stops the server. shows waits for a text and
 * tap clicks only views that are really on screen. seesTheGame compares the drawn pixels below the
 * action bar with the game's background colour, which tells a page covering the game apart from
 * the game itself.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fennetia.sdk.control.AvailableThemeControl;
import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.fennetia.sdk.fragment.QAV4Fragment;
import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;

import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Navigation, themes, the leaderboard tab's present: the started app, used as a player. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class NavigationTest {
    /**
     * Budget for each wait after launch; the launch itself gets 90 seconds.
     */
    private static final long WAIT_MS = 20_000;
    private GameServer server;
    private MainPageV4Activity main;

    @Before
    public void start() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
        // The cast requires the launch to end on the main page.
        main = (MainPageV4Activity) ProgramStart.runUntil(ProgramStart.launch(), 90_000);
        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(main)));
    }

    @After
    public void stop() {
        ProgramStart.leave();
        server.stop();
    }

    /**
     * Polls the visible texts for up to WAIT_MS and returns false on timeout instead of failing.
     */
    private boolean shows(String text) throws Exception {
        return ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(main).contains(text), WAIT_MS);
    }

    private void tap(int id) throws Exception {
        View view = main.findViewById(id);
        // performClick would fire even on a hidden or unmeasured view, so the view must first be
        // shown and laid out with a non-zero size.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        // A fixed 300 ms of idling lets the click's tab switch and fragment work run.
        ProgramStart.idleUntil(() -> false, 300);
    }

    /** Whether the player sees the game's view in all of its place below the action bar. */
    private boolean seesTheGame() {
        // The game's view is the first child of the game container, so the container must hold
        // one.
        View game = ((ViewGroup) main.findViewById(R.id.mainpage_fragment_game_container)).getChildAt(0);
        View bar = main.findViewById(R.id.mainpage_action_bar_rl);
        int[] at = new int[2];
        // at is reused. The bar's window position first gives the band's top at the bar's bottom;
        // the game's position then gives its left edge and bottom.
        bar.getLocationInWindow(at);
        int top = at[1] + bar.getHeight();
        game.getLocationInWindow(at);
        // The band runs from the bar's bottom to the game's bottom. For example, a bar at y 24
        // with height 56 and a game at y 24 with height 600 give a top of 80 and a height of 544.
        int height = at[1] + game.getHeight() - top;
        int[] pixels = new int[game.getWidth() * height];
        // Reads that band from a drawing of the whole window, starting at the game's left edge,
        // one game-width row at a time.
        ProgramStart.draw(main).getPixels(pixels, 0, game.getWidth(), at[0], top, game.getWidth(), height);
        // The game's background must be a ColorDrawable; any other drawable throws
        // ClassCastException.
        int colour = ((ColorDrawable) game.getBackground()).getColor();
        // True only when every pixel matches, so a page drawn over any part of the band makes it
        // false.
        return Arrays.stream(pixels).allMatch(pixel -> pixel == colour);
    }

    @Test
    public void eachTabShowsItsPageAndTheGiftTabComesBack() throws Exception {
        List<String> texts = ProgramStart.visibleTexts(main);
        for (int label : new int[]{R.string.fennetia_mainpage_gifts, R.string.fennetia_mainpage_game,
                R.string.fennetia_mainpage_leaderboard, R.string.fennetia_mainpage_individual}) {
            // All four tab labels must be on screen before the first tap.
            assertTrue("tab labels: " + texts, texts.contains(main.getString(label)));
        }
        tap(R.id.mainpage_individual_button_ll);
        assertTrue(main.getTopFragment() instanceof IndividualPageV4Fragment);
        assertTrue(shows(main.getString(R.string.fennetia_fragment_individualpage_basic_information)));
        assertFalse(ProgramStart.showsGiftList(ProgramStart.visibleTexts(main)));
        int[] page = new int[2];
        main.getTopFragment().getView().getLocationOnScreen(page);
        // The page's top in screen coordinates must be at least the bar's height.
        assertTrue("the page starts below the action bar", page[1] >= main.findViewById(R.id.mainpage_action_bar_rl).getHeight());

        assertFalse(seesTheGame());

        // Cleared first, so the last message afterwards is the one sent when the quiz tab opens.
        UnityPlayer.messages.clear();
        tap(R.id.mainpage_quiz_button_ll);
        assertTrue("the game covers the page", seesTheGame());
        assertEquals("updateEntryUI", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).method);

        tap(R.id.mainpage_leaderboard_button_ll);
        assertTrue(main.getTopFragment() instanceof LeaderboardFragment);
        // Switching to the leaderboard must paint that page over the band the game filled.
        assertFalse("the leaderboard shows, not the game", seesTheGame());

        tap(R.id.mainpage_deadline_gift_button_ll);
        // Back on the gift tab, the game container is taken out of the layout, not just covered.
        assertEquals(View.GONE, main.findViewById(R.id.mainpage_fragment_game_container).getVisibility());
        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(main)));
    }

    @Test
    public void faqOpensTheQuestionsOnTopAndTheBackButtonPopsThem() throws Exception {
        tap(R.id.mainpage_faq_button_iv);
        assertTrue(main.getTopFragment() instanceof QAV4Fragment);
        assertTrue(shows("How do I get entries?"));
        // The back button shows while the Q&A page is on top, and tapping it pops that page.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainpage_back_button_iv).getVisibility());

        tap(R.id.mainpage_back_button_iv);

        assertFalse(main.getTopFragment() instanceof QAV4Fragment);
        assertTrue(ProgramStart.showsGiftList(ProgramStart.visibleTexts(main)));
    }

    @Test
    public void backOnTheLastPageAsksOnceThenWarnsAndASecondQuickBackGoesHome() throws Exception {
        // With only the main page left, the first back asks with a dialog instead of leaving.
        main.onBackPressed();
        assertTrue(shows(main.getString(R.string.fennetia_dialog_on_back_title)));
        ProgramStart.clickText(main, "OK");
        // the toast stamp shares the dialog's: a second back within a second of the dialog leaves at once
        ProgramStart.idleUntil(() -> false, 1200);

        // More than a second after the dialog, this back only shows the warning toast and starts
        // nothing.
        main.onBackPressed();
        assertEquals(main.getString(R.string.fennetia_dialog_on_back_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());

        // Within a second of the toast, the next back starts the home screen.
        main.onBackPressed();
        Intent home = shadowOf(main.getApplication()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aThemeChosenInTheDialogIsStoredAndPaintsTheActiveTab() throws Exception {
        tap(R.id.mainpage_individual_button_ll);
        // the profile row that starts this is created hidden; start it as the row's click does
        AvailableThemeControl.INSTANCE.start(main.mIndividualPageFragment,
                new RetrofitWithCookie(main, MainPageV4Activity.BASE_URL).getRetrofit(), null, null);
        // The third theme in the list the activity loaded; its name must be on screen before it
        // can be clicked.
        String name = main.themeList.get(2).getThemeName();
        assertTrue(shows(name));

        ProgramStart.clickText(main, name);
        ProgramStart.clickText(main, main.getString(R.string.fennetia_button_confirm));
        ProgramStart.idleUntil(() -> false, 500);

        // The stored theme id is expected to equal the list index 2 picked here.
        assertEquals(2, FenneTiaSharedPreferences.getSelectedThemeId(main));
        // The individual tab is the active one, so its background must take the chosen theme's
        // select colour. That colour must differ from the first theme's, so an unchanged tab
        // cannot pass.
        int tabColour = ((ColorDrawable) main.findViewById(R.id.mainpage_individual_button_ll).getBackground()).getColor();
        assertEquals(main.themeList.get(2).getBottomSelectColor(), tabColour);
        assertNotEquals(main.themeList.get(0).getBottomSelectColor(), tabColour);
    }

    @Test
    public void pullingTheLeaderboardReloadsItsPresent() throws Exception {
        tap(R.id.mainpage_leaderboard_button_ll);
        assertTrue(shows("One box for every 30 entries."));
        View finger = main.findViewById(R.id.uiFennetia_present_finger);
        // Sends 30 entries for gift 1 straight to the server without the UI, the amount one box
        // needs, so only the refresh can bring the box to the page.
        ProgramStart.post(MainPageV4Activity.BASE_URL, "deadline_gift/participate_v2",
                "d_gift_id=1&version=1&good_impressions=0&entries=30&enter_entry_num=30");

        SwipeRefreshLayout swipe = main.mLeaderboardFragment.getView().findViewById(R.id.uiSwipeRefreshLayout);
        swipe.setRefreshing(true); // as the pull does
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();

        // Passes once the box shows and the refresh indicator has stopped.
        assertTrue(ProgramStart.idleUntil(() -> finger.isShown() && !swipe.isRefreshing(), WAIT_MS));
    }

    @Test
    public void aPresentEarnedByEntriesOpensFromTheLeaderboardTab() throws Exception {
        tap(R.id.mainpage_leaderboard_button_ll);
        assertTrue(shows("One box for every 30 entries."));
        View finger = main.findViewById(R.id.uiFennetia_present_finger);
        // Before any entry there is no box to open.
        assertFalse(finger.isShown());
        // back on the gift page the player spends the 30 start entries on a gift: one present box
        tap(R.id.mainpage_deadline_gift_button_ll);
        ProgramStart.post(MainPageV4Activity.BASE_URL, "deadline_gift/participate_v2",
                "d_gift_id=1&version=1&good_impressions=0&entries=30&enter_entry_num=30");
        // Opening the leaderboard tab again reloads it and shows the earned box.
        tap(R.id.mainpage_leaderboard_button_ll);
        assertTrue(ProgramStart.idleUntil(() -> finger.isShown() && finger.isClickable(), WAIT_MS));

        finger.performClick();

        // Opening the box ends in a dialog with an OK button. Its reward may be any of three
        // outcomes, and each one passes.
        assertTrue(ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(main).contains("OK"), WAIT_MS));
        List<String> texts = ProgramStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("5 entries") || texts.contains("10 entries") || texts.contains("Full chances"));
    }
}
