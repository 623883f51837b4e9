/*
 * Robolectric tests that launch the main page against a local game server and check several
 * behaviours: the update prompts and announcement, the rate prompt, Twitter and Messenger sharing,
 * a subscription check with billing unavailable, the winner tab and the news button. Every test
 * calls start(), which launches through ProgramStart and waits until the gift list shows; the test
 * then inspects dialogs, started intents, fragments or Unity messages. The main looper is paused,
 * so posted work runs only when a test idles it. A fresh server is started before each test and
 * stopped after it, so server fields a test sets last only for that test.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.control.SubscriptionVarifyControl;
import app.fennetia.sdk.fragment.WinnerV4Fragment;
import app.free.fun.lucky.game.ProgramStart;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.billing.BillingController;
import app.free.fun.lucky.game.sdk.billing.BillingManager;
import app.free.fun.lucky.game.sdk.control.InvitesGetPromoLinkV4Control;
import app.free.fun.lucky.game.sdk.fragment.GameNewsFragment;
import app.free.fun.lucky.game.sdk.fragment.WinnerV4JpFragment;

import com.google.gson.Gson;
import com.synelix.commonlib.LastLeaveTimeSingleton;
import com.unity3d.player.UnityPlayer;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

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

/** Announcement and prompts, share, subscription, winner tab, game news. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MiscJobsTest {
    /**
     * Wall-clock limit for reaching the main page after launch in start().
     */
    private static final long TIMEOUT_MS = 90_000;
    /**
     * Set up anew before each test; tests assign its public fields before start() so the launch
     * sees those server responses.
     */
    private GameServer server;

    @Before
    public void startServer() throws Exception {
        server = ProgramStart.startServer();
        ProgramStart.installProviders();
    }

    /**
     * Leaves the app through ProgramStart first, then stops this test's server.
     */
    @After
    public void stopServer() {
        ProgramStart.leave();
        server.stop();
    }

    private static MainPageV4Activity start() throws Exception {
        // The cast holds only because the gift-list assertion has just confirmed the main page is
        // the top activity.
        Activity top = ProgramStart.runUntil(ProgramStart.launch(), TIMEOUT_MS);
        assertTrue("gift list", ProgramStart.showsGiftList(ProgramStart.visibleTexts(top)));
        return (MainPageV4Activity) top;
    }

    /** Runs the main looper in step with the clock until the test's condition holds. */
    private static void idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) throws Exception {
        // The deadline is in real time, not looper time, and the loop just exits when it is
        // reached, so callers must assert their condition afterwards.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass advances the paused main looper by 50 ms of clock time and then sleeps 50
            // ms of real time, so scheduled callbacks and work on other threads both get to
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest activity intent the app started, or null if none was
        // started since the last call.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Dialog dialog, int id) {
        // Throws NullPointerException if the dialog has no view with this id; idling afterwards
        // lets the click handler's posted work run before the test asserts.
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- announcement, prompts

    @Test
    public void aForcedUpdateWinsOverOptionalAndOnlyOffersTheStore() throws Exception {
        // Setting the lowest supported version above the installed one, and not only the newest,
        // makes the update forced rather than optional.
        server.lowestVersionCode = server.newestVersionCode = UtilsV4.getVersionCode() + 1;

        MainPageV4Activity activity = start();

        String forced = activity.getString(R.string.commonlib_forced_update_text);
        assertTrue(ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(activity).contains(forced), 20_000));
        List<String> texts = ProgramStart.visibleTexts(activity);
        // A forced update offers no dismiss button.
        assertFalse(texts.toString(), texts.contains(activity.getString(R.string.commonlib_not_now)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, R.id.confirm_button);
        Intent store = nextStarted();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        // The store intent is started, but the dialog remains open, so the user cannot continue.
        assertTrue("a forced update stays", dialog.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void notNowOnAnOptionalUpdateGoesOnToTheAnnouncement() throws Exception {
        // Only the newest version is raised and the lowest stays at its default, so this update is
        // optional.
        server.newestVersionCode = UtilsV4.getVersionCode() + 1;
        // The image URL comes from the server list URL with its file name swapped, for example
        // ".../server_list.json" becomes ".../images/announcement.png".
        String image = RuntimeEnvironment.getApplication().getString(R.string.server_list_url)
                .replace("server_list.json", "images/announcement.png");
        // Gson turns the JSON into a raw Map, which is why the method suppresses unchecked
        // warnings.
        server.announcement = new Gson().fromJson("{\"image\":\"" + image + "\",\"accept_text\":\"See the gift\","
                + "\"accept_text_color\":\"#FFFFFF\",\"accept_background_color\":\"#FF0000\","
                + "\"cancel_text_color\":\"#000000\",\"cancel_background_color\":\"#FFFFFF\"}", Map.class);

        MainPageV4Activity activity = start();

        String optional = activity.getString(R.string.commonlib_optional_update_text);
        assertTrue(ProgramStart.idleUntil(() -> ProgramStart.visibleTexts(activity).contains(optional), 20_000));
        // The announcement is queued behind the update dialog and does not show while that dialog
        // is up.
        assertFalse("the announcement waits", ProgramStart.visibleTexts(activity).contains("See the gift"));
        click(ShadowDialog.getLatestDialog(), R.id.cancel_button);
        // One second of looper time lets the announcement appear after the update dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> texts = ProgramStart.visibleTexts(activity);
        assertFalse(texts.toString(), texts.contains(optional));
        assertTrue(texts.toString(), texts.contains("See the gift"));
    }

    @Test
    public void aStartPastTheStoredRateThresholdAsksForARating() throws Exception {
        // Without this, a leave time from an earlier test in the same JVM would make this start
        // look like a return rather than a fresh process.
        resetLastLeave(); // a new process: no leave time yet
        Application app = RuntimeEnvironment.getApplication();
        // Both counters are set to 1 and written synchronously with commit before launch; after
        // the rate prompt shows, the retry counter is expected to read 2.
        app.getSharedPreferences(app.getString(R.string.lib_shared_pref_name), 0).edit()
                .putInt(app.getString(R.string.pref_key_FirstRateAppCounter), 1)
                .putInt(app.getString(R.string.pref_key_RetryRateAppNumber), 1).commit();

        MainPageV4Activity activity = start();

        assertTrue(ProgramStart.visibleTexts(activity).contains(activity.getString(R.string.commonlib_rate_app_text)));
        assertEquals(2, app.getSharedPreferences(app.getString(R.string.lib_shared_pref_name), 0)
                .getInt(app.getString(R.string.pref_key_RetryRateAppNumber), 0));
    }

    private static void resetLastLeave() throws Exception {
        // Reflection clears the singleton's private field, because the test has no other means to
        // reset it.
        Field last = LastLeaveTimeSingleton.class.getDeclaredField("lastLeaveTime");
        last.setAccessible(true);
        last.set(LastLeaveTimeSingleton.getInstance(), null);
    }

    // ---------------------------------------------------------------- share

    @Test
    public void twitterShareWithoutTheAppOpensTheTweetPageWithTheTextEncoded() throws Exception {
        MainPageV4Activity activity = start();

        // The text contains a space, '#' and '&' so that each encoding case is exercised.
        activity.shareTwitter("I won a #gift & more");

        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // Form encoding turns spaces into '+', '#' into %23 and '&' into %26.
        assertEquals("https://twitter.com/intent/tweet?text=I+won+a+%23gift+%26+more", web.getDataString());
    }

    @Test
    public void twitterShareGoesToTheInstalledTwitterApp() throws Exception {
        MainPageV4Activity activity = start();
        // Registering this activity for a plain-text ACTION_SEND makes the shadow package manager
        // report an installed Twitter app.
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, twitter);

        activity.shareTwitter("I won");

        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.twitter.android", share.getComponent().getPackageName());
        assertEquals("I won", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void messengerShareWithoutMessengerFetchesThePromoLinkAndOpensMessengersStorePage() throws Exception {
        MainPageV4Activity activity = start();

        // No Messenger package is registered with the shadow package manager, so the flow ends at
        // the store page.
        InvitesGetPromoLinkV4Control.startForMessengerShareDialog(activity, activity.getRetrofit(), null, null, 1, 1);
        // A one-element array lets the lambda store the intent, because getNextStartedActivity
        // removes it from the queue and a second call would return null.
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = nextStarted()) != null, 20_000);

        assertNotNull("nothing started", started[0]);
        assertEquals("market://details?id=com.facebook.orca", started[0].getDataString());
    }

    // ---------------------------------------------------------------- subscription

    @Test
    public void withBillingUnavailableAndAnUnpaidVerificationTheUserStaysUnpaid() throws Exception {
        MainPageV4Activity activity = start();
        BillingController controller = new BillingController(activity);

        BillingManager billing = new BillingManager(activity, controller.getUpdateListener());
        SubscriptionVarifyControl.INSTANCE.start(billing, activity.getRetrofit(), null, null,
                controller.getSubId(), "token", activity.getPackageName());
        // The condition is always false, so this simply runs the looper and real clock for the
        // full 3 seconds so the verification request can finish.
        idleUntil(() -> false, 3_000);

        // The billing manager never connected, so its response code stays at the not-initialized
        // value.
        assertEquals(BillingManager.BILLING_MANAGER_NOT_INITIALIZED, billing.getbillingClientResponseCode());
        assertFalse(controller.isSubscribed());
        assertFalse(FenneTiaSharedPreferences.hasSubscribed(activity));
    }

    // ---------------------------------------------------------------- winner tab, news

    @Test
    public void theWinnerTabStaysHiddenOutsideTheWinnerPageRegionsEvenWithTheServerFlagOn() throws Exception {
        // The remote flag is stored before launch so the main page reads it while it starts.
        FenneTiaSharedPreferences.setRemoteConfig(RuntimeEnvironment.getApplication(), "enable_winner_tab", 1);

        MainPageV4Activity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.mainpage_winner_button_ll).getVisibility());
        boolean added = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The winner fragment must be both present and hidden; a visible one would leave the
            // flag false.
            added |= f instanceof WinnerV4Fragment && f.isHidden();
        }
        assertTrue("the winner page is added hidden", added);
    }

    @Test
    public void theJapaneseWinnerPageOpensOnTopWithItsCommentList() throws Exception {
        MainPageV4Activity activity = start();

        activity.addFragment(new WinnerV4JpFragment());
        // Runs the fragment transaction and the fragment's view creation before checking the top
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getTopFragment() instanceof WinnerV4JpFragment);
        RecyclerView list = activity.getTopFragment().getView().findViewById(R.id.fragment_winner_rv);
        assertNotNull(list.getAdapter());
    }

    @Test
    public void thisFlavourHasNoNewsPageAndTellsTheGameToHideItsNewsButton() throws Exception {
        // The message list is static and shared, so leftover calls from earlier tests are cleared
        // first.
        UnityPlayer.messages.clear();
        MainPageV4Activity activity = start();

        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof GameNewsFragment);
        }
        boolean hidden = false;
        // The list's monitor is held while iterating over it.
        synchronized (UnityPlayer.messages) {
            for (UnityPlayer.Message m : UnityPlayer.messages) {
                hidden |= "hideNewsButton".equals(m.method);
            }
        }
        assertTrue(hidden);
    }
}
