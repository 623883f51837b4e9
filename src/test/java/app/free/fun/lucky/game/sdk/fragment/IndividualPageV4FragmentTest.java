/*
 * Walks the profile tab of the launched app against a local GameServer. It covers changing the
 * nickname and its two refusal dialogs, hunt and lucky history, the Q&A list, the terms page and
 * the contact mail. The @Before opens the tab and waits for the stored nickname, which every test
 * uses as the page's starting state. sendNickname opens the information dialog and confirms a new
 * name, and each test then waits for the server's answer on screen.
 */
package app.free.fun.lucky.game.sdk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import app.fennetia.sdk.fragment.LuckyHistoryV4Fragment;
import app.fennetia.sdk.fragment.QAV4Fragment;
import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The profile tab (basic information, hunt history, lucky history, Q&A, the host's law files), used as a player. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class IndividualPageV4FragmentTest {
    private static final long WAIT_MS = 20_000;
    private GameServer server;
    private MainPageV4Activity main;
    /**
     * The nickname stored at setup; it must stay visible whenever a change is refused.
     */
    private String nickname;

    @Before
    public void openTheProfileTab() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
        main = (MainPageV4Activity) ProgramStart.runUntil(ProgramStart.launch(), 90_000);
        // Clicking the tab and then waiting for the stored nickname confirms the profile page is
        // showing.
        main.findViewById(R.id.mainpage_individual_button_ll).performClick();
        nickname = FenneTiaSharedPreferences.getNickname(main);
        assertTrue(shows(nickname));
    }

    @After
    public void stop() {
        ProgramStart.leave();
        server.stop();
    }

    private boolean shows(String text) throws Exception {
        return ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(main).contains(text), WAIT_MS);
    }

    /** Opens "My information", which shows what the server holds, and confirms it with this nickname. */
    private void sendNickname(String newNickname) throws Exception {
        assertTrue(ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_basic_information)));
        assertTrue(shows(main.getString(R.string.fennetia_button_confirm)));
        // The nickname field is in the latest dialog, which the line above waited for.
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_basic_information_nickname_et);
        assertEquals(nickname, field.getText().toString());
        field.setText(newNickname);
        ProgramStart.clickText(main, main.getString(R.string.fennetia_button_confirm));
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnThePage() throws Exception {
        sendNickname("Ann");

        // The new name must show and the old one must be gone, so a page showing both does not
        // pass.
        assertTrue(ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(main).contains("Ann")
                && !ProgramStart.visibleTexts(main).contains(nickname), WAIT_MS));
        assertEquals("Ann", FenneTiaSharedPreferences.getNickname(main));
    }

    @Test
    public void aBadNicknameIsRefusedWithItsDialog() throws Exception {
        // A name of one space gets the bad-nickname dialog rather than the duplicate one, and the
        // page keeps the old name.
        sendNickname(" ");

        assertTrue(shows(main.getString(R.string.fennetia_dialog_bad_nickname_content)));
        assertFalse(ProgramStart.visibleTexts(main).contains(main.getString(R.string.fennetia_dialog_nickname_duplicated_content)));
        assertTrue(ProgramStart.visibleTexts(main).contains(nickname));
    }

    @Test
    public void aNicknameAnotherPlayerHasIsRefusedWithItsDialog() throws Exception {
        // The server answers this name as taken by another player, which brings up the duplicate
        // dialog.
        sendNickname("Mika");

        assertTrue(shows(main.getString(R.string.fennetia_dialog_nickname_duplicated_content)));
        assertTrue(ProgramStart.visibleTexts(main).contains(nickname));
    }

    @Test
    public void huntHistoryListsTheGiftsThePlayerEntered() throws Exception {
        // Enters 2 entries in gift 3 straight through the server before history opens, so that
        // gift is listed and a gift not entered must not be.
        ProgramStart.post(MainPageV4Activity.BASE_URL, "deadline_gift/participate_v2",
                "d_gift_id=3&version=1&good_impressions=0&entries=2&enter_entry_num=2");

        ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_hunt_history));

        assertTrue(main.getTopFragment() instanceof HuntHistoryV4Fragment);
        assertTrue(shows("Board game"));
        assertFalse(ProgramStart.visibleTexts(main).contains("Wireless earbuds"));
    }

    @Test
    public void luckyHistoryOfAPlayerWithoutWinsShowsItsHint() throws Exception {
        ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_lucky_history));

        assertTrue(main.getTopFragment() instanceof LuckyHistoryV4Fragment);
        // The hint inside the history page's view is polled for up to WAIT_MS rather than checked
        // once.
        assertTrue(ProgramStart.idleUntil(() -> main.getTopFragment().getView().findViewById(R.id.uiHint).isShown(), WAIT_MS));
    }

    @Test
    public void questionsAndAnswersListTheServersQuestions() throws Exception {
        ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_qa));

        assertTrue(main.getTopFragment() instanceof QAV4Fragment);
        assertTrue(shows("When is a gift drawn?"));
    }

    @Test
    public void termsOfUseShowTheHostsPageAndSendMailWritesToTheHostsAddress() throws Exception {
        ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_terms_of_use));

        // The dialog's WebView must have loaded the terms URL resource.
        String terms = main.getString(R.string.terms_of_use_url);
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_webview_wv);
        assertEquals(terms, shadowOf(page).getLastLoadedUrl());
        main.getAssets().open(terms.replace("file:///android_asset/", "")).close(); // the page ships with the app
        // Dismissed so that the next latest dialog is the contact one.
        ShadowDialog.getLatestDialog().dismiss();

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.ComposeActivity";
        // Registers an activity for ACTION_SENDTO with a mailto URI, so the send-mail button has a
        // mail app to start.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        ProgramStart.clickText(main, main.getString(R.string.fennetia_fragment_individualpage_contact_us));
        assertTrue(shows(main.getString(R.string.fennetia_dialog_contact_us_send_mail)));
        ProgramStart.clickText(main, main.getString(R.string.fennetia_dialog_contact_us_send_mail));

        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail is addressed to the contact_email resource and no one else.
        assertArrayEquals(new String[]{main.getString(R.string.contact_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
