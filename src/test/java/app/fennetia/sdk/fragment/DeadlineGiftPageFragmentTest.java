/*
 * Robolectric tests that launch the app against a local game server and drive the gift page
 * through its views. They find views by their shown text, click them, and step the paused main
 * looper until the screen shows an expected text. Each test starts a fresh server and activity in
 * start and tears both down in stop. Some steps go around the UI: post sends form requests to the
 * server as another client, and reflection edits the server's gift data or fires the refresh
 * listener directly.
 */
package app.fennetia.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gameserver.GameServer;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The gift page (hot / winners / opened lists, entering a gift, promo code) against the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DeadlineGiftPageFragmentTest {
    /**
     * Time allowed for the first launch; later waits use runUntil's 20 second default.
     */
    private static final long TIMEOUT_MS = 90_000;
    private GameServer server;
    private MainPageV4Activity main;

    @Before
    public void start() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
        main = (MainPageV4Activity) ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);
        // The hot list showing "Tote bag" is the ready point every test starts from.
        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("Tote bag"));
    }

    @After
    public void stop() {
        ProgramStart.leave();
        server.stop();
    }

    @Test
    public void theOpenedTabListsTheDrawnGifts() throws Exception {
        // Tabs load over the network, so the test waits for a gift known to be on the opened list
        // before reading the screen.
        clickText("Opened");
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Water bottle"));

        List<String> texts = ProgramStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Water bottle", "Notebook set")));
        assertFalse(texts.toString(), texts.contains("Tote bag"));
    }

    @Test
    public void aTapOnAGiftsPictureOpensItsPage() throws Exception {
        View picture = rowOf("Coffee gift card").findViewById(R.id.listitem_deadline_gift_main_picture_iv);
        // The picture must be laid out with a real size, since a zero-size view could not be
        // tapped.
        assertTrue("the picture shows", picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0);

        click(picture);
        // Waits for the gift page to be on top and to have filled in its name, since the details
        // arrive after the fragment shows.
        runUntil(() -> main.getTopFragment() instanceof DeadlineGiftFragment && main.getTopFragment().getView() != null
                && ((TextView) main.getTopFragment().getView().findViewById(R.id.fragment_deadlinegift_name_tv)).getText().length() > 0);

        TextView name = main.getTopFragment().getView().findViewById(R.id.fragment_deadlinegift_name_tv);
        assertEquals("Coffee gift card", name.getText().toString());
        assertTrue(name.isShown());
    }

    @Test
    public void pullToRefreshShowsEntriesMadeElsewhere() throws Exception {
        // The entry is made behind the app's back with the player's session, so the row still
        // shows 0 until a refresh.
        assertEquals("SUCCESS", post(MainPageV4Activity.BASE_URL + "deadline_gift/participate_v2", "d_gift_id=4&enter_entry_num=2", session()).get("status").getAsString());
        assertTrue(rowTexts("Tote bag").toString(), rowTexts("Tote bag").contains("0"));

        SwipeRefreshLayout swipe = main.mDeadlineGiftPageFragment.getView().findViewById(R.id.uiSwipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        runUntil(() -> rowTexts("Tote bag").contains("2"));

        assertTrue(rowTexts("Tote bag").toString(), rowTexts("Tote bag").contains("2"));
        // Refreshing must be turned off once the new data is shown.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void enteringTicketsSpendsThemAndCountsTheEntries() throws Exception {
        // The ticket count is read first so the spend can be checked as a difference; for example,
        // 10 held and 3 entered leaves 7.
        int tickets = FenneTiaSharedPreferences.getQuizEntry(main);
        click(rowOf("Tote bag"));
        enterTickets("3");
        clickText("OK");
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Entry completed"));

        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("Tote bag: you now have 3 entries."));
        assertEquals(tickets - 3, FenneTiaSharedPreferences.getQuizEntry(main));
        clickText("OK");
        assertTrue(rowTexts("Tote bag").toString(), rowTexts("Tote bag").contains("3"));
        // The remaining ticket count also shows on the page.
        assertTrue(ProgramStart.visibleTexts(main).contains("" + (tickets - 3)));
        click(rowOf("Coffee gift card"));
        // Cancel showing means the ticket dialog opened for the next gift, so the list is not left
        // blocked.
        assertTrue("the list takes the next entry", ProgramStart.visibleTexts(main).contains("Cancel"));
    }

    @Test
    public void enterAgainOffersTheSameGiftOnceMore() throws Exception {
        click(rowOf("Coffee gift card"));
        clickText("OK");
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Entry completed"));

        clickText("Enter again");
        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("Enter Coffee gift card once more?"));
        clickText("Enter");
        clickText("OK");
        clickText("Not now"); // the first entry gave the player a special ticket
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Entry completed"));

        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("Coffee gift card: you now have 2 entries."));
    }

    @Test
    public void moreTicketsThanHeldGetTheNotEnoughAnswer() throws Exception {
        int tickets = FenneTiaSharedPreferences.getQuizEntry(main);
        click(rowOf("Tote bag"));
        // One more than held; for example, 5 held gives "6".
        enterTickets("" + (tickets + 1));
        clickText("OK");
        // The condition never holds, so this just runs the looper and draws for one second to let
        // the answer arrive.
        runUntil(() -> false, 1000);

        assertEquals("Not enough tickets.", ShadowToast.getTextOfLatestToast());
        // Nothing is spent, and the dialog stays open for another number.
        assertEquals(tickets, FenneTiaSharedPreferences.getQuizEntry(main));
        assertTrue("the ticket dialog stays", ProgramStart.visibleTexts(main).contains("Cancel"));
        clickText("Cancel");
        assertTrue(rowTexts("Tote bag").toString(), rowTexts("Tote bag").contains("0"));
        click(rowOf("Tote bag"));
        assertTrue("the row takes a new entry", ProgramStart.visibleTexts(main).contains("Cancel"));
    }

    @Test
    public void aGiftClosedMeanwhileIsRefusedAndTheListTakesTheNextEntry() throws Exception {
        // Moves Tote bag's end one second into the past on the server's own gift list, so the
        // server sees the gift closed when the entry arrives.
        for (Object gift : (List<?>) ReflectionHelpers.getField(server, "gifts")) {
            if ("Tote bag".equals(ReflectionHelpers.getField(gift, "name"))) {
                ReflectionHelpers.setField(gift, "end", System.currentTimeMillis() - 1000);
            }
        }
        click(rowOf("Tote bag"));
        clickText("OK");
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Gift closed"));

        clickText("OK");
        // After the refusal, the closed gift drops off the list.
        runUntil(() -> !ProgramStart.visibleTexts(main).contains("Tote bag"));
        click(rowOf("Coffee gift card"));
        assertTrue("the list takes the next entry", ProgramStart.visibleTexts(main).contains("Cancel"));
    }

    @Test
    public void theWinnersTabShowsTheWinnersComments() throws Exception {
        clickText("Winners");
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Water bottle"));

        List<String> texts = ProgramStart.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("Arrived quickly, thank you!") || texts.contains("I never win anything, now I did.")
                || texts.contains("Great, my kids love it."));
        assertFalse(texts.toString(), texts.contains("Tote bag"));
        for (String text : texts) {
            // Any text that starts like dd/dd must be exactly that, so a date shows nothing after
            // it.
            if (text.matches("\\d\\d/\\d\\d.*")) {
                assertTrue("opened and delivered on: " + text, text.matches("\\d\\d/\\d\\d"));
            }
        }
    }

    @Test
    public void aFriendsPromoCodeIsAccepted() throws Exception {
        // Registers a second player with no cookie; its session comes back from the Set-Cookie
        // header.
        String friend = post(MainPageV4Activity.BASE_URL + "user/register_v4", "", null).get("cookie").getAsString();
        // The code is taken as the quote with its first character removed.
        String code = post(MainPageV4Activity.BASE_URL + "invites/get_promo_link_v2", "gift_id=0", friend).get("quote").getAsString().substring(1);

        enterPromoCode(code);

        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("The promo code was accepted."));
        assertTrue(FenneTiaSharedPreferences.getHasEnteredPromo(main));
    }

    @Test
    public void anUnknownPromoCodeIsRefused() throws Exception {
        enterPromoCode("NOSUCHCODE");

        assertTrue(ProgramStart.visibleTexts(main).toString(), ProgramStart.visibleTexts(main).contains("This promo code is not valid."));
        // A refused code must not mark the player as having entered one.
        assertFalse(FenneTiaSharedPreferences.getHasEnteredPromo(main));
    }

    /** What the promo button does (it shows in the Taiwan app while its event runs): the dialog, the code, Confirm. */
    private void enterPromoCode(String code) throws Exception {
        // Opens the dialog directly, then idles so it is shown before its field is looked up.
        SweetAlertDialogV4Factory.PromoCodeEnterDialog(main.mDeadlineGiftPageFragment).show();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_promo_code_enter_et)).setText(code);
        clickText("Confirm");
        // Waits until the answer, titled Promo code, has replaced the entry dialog whose Confirm
        // button is gone.
        runUntil(() -> ProgramStart.visibleTexts(main).contains("Promo code") && !ProgramStart.visibleTexts(main).contains("Confirm"));
    }

    private void enterTickets(String number) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ticket_number_et)).setText(number);
    }

    /** The session cookie of the app's player. */
    private static String session() {
        // The app stores its session cookie here, so requests sent with it count as the app's
        // player.
        return RuntimeEnvironment.getApplication().getSharedPreferences("FenneTia_RetrofitSharedPreference", 0).getString("Cookie", "");
    }

    /** A form post to the stand-in as another device would send it; the answer, with the session cookie set as "cookie". */
    private static JsonObject post(String url, String form, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Writing the body sends the request; reading the input stream then waits for the answer.
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
            String set = connection.getHeaderField("Set-Cookie");
            if (set != null) {
                // Keeps only the name=value part; for example, "sid=abc; Path=/" gives "sid=abc".
                answer.addProperty("cookie", set.split(";")[0]);
            }
            return answer;
        }
    }

    /** The texts of the row that shows the gift. */
    private List<String> rowTexts(String gift) {
        List<String> texts = new ArrayList<>();
        // Texts are gathered depth-first in layout order, trimmed.
        collect(rowOf(gift), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A text view counts only when it and all its ancestors are visible, as isShown checks.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of the list that shows the text. */
    private View rowOf(String text) {
        // Starts from the first shown text that matches exactly, then climbs to the child of the
        // RecyclerView, which is the whole row.
        View view = find(main.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private void clickText(String text) {
        View view = null;
        // Showing dialogs are searched before the activity, so a dialog button wins over the same
        // text underneath; the first dialog with a match is used.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (view == null && dialog.isShowing()) {
                view = find(dialog.getWindow().getDecorView(), text);
            }
        }
        view = view != null ? view : find(main.getWindow().getDecorView(), text);
        assertNotNull(text + " is not on " + ProgramStart.visibleTexts(main), view);
        // Texts often sit inside a clickable container, so the click goes to the nearest clickable
        // ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private void click(View view) {
        // performClick returns false when no listener handled the click, which fails the test;
        // idling then runs whatever the click posted.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // A hidden view and its whole subtree are skipped, so only what a user could see is found.
        if (!view.isShown()) {
            return null;
        }
        // The match is exact after trimming, and the first match in depth-first order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper in step with the clock, while OkHttp answers on its threads, and draws
     * the screen as the display does (a pager scrolls to its page while drawn), until the
     * condition holds.
     */
    private void runUntil(BooleanSupplier condition) throws Exception {
        runUntil(condition, 20_000);
    }

    private void runUntil(BooleanSupplier condition, long timeoutMs) throws Exception {
        // Timing out does not fail here; the assertions that follow report what was on screen.
        long end = System.currentTimeMillis() + timeoutMs;
        View screen = main.getWindow().getDecorView();
        // The bitmap is sized from the decor view once, before the loop.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advances the looper's clock by 50 ms, running delayed posts that fall due within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            screen.draw(canvas);
            // The real sleep lets network threads deliver answers before the next step.
            Thread.sleep(20);
        }
    }
}
