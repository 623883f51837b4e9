/*
 * Sets up the app and its servers, then plays Android's part and waits for the gift list.
 * startServer must run before launch, because the app's first requests go to the ports named in
 * its string resources. installProviders must also run before launch. runUntil then alternates 50
 * ms steps of the paused main looper with 50 ms of real sleep, so replies from network threads
 * reach the main thread. It builds each in-package activity the app asks for and tracks it as the
 * new top. The static started list holds every controller built, and leave unwinds and empties it
 * between launches. visibleTexts and showsGiftList give the stop condition.
 */
package app.free.fun.lucky.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import commonlibbackend.CommonLibBackend;
import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, {@code mvn -B test -Dtest=ProgramStart} (left out of the plain test
 * run): starts the game server stand-in on the port of the setting server_list_url and the common
 * library's backend stand-in on the port of commonlib_backend_url, launches the app's launcher
 * activity (the host's example) under Robolectric and lets the activities it starts do their own
 * start while OkHttp and Volley calls run on their threads, until the gift list shows or a
 * timeout. Prints what the screen shows and the messages sent to the game, and saves a screenshot
 * to target/start-screen.png. Its helpers play Android's part (content providers of the manifest,
 * starting the activities asked for) for StartTest too.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ProgramStart {
    /**
     * Measured on the wall clock, since runUntil compares against System.currentTimeMillis.
     */
    static final long TIMEOUT_MS = 120_000;
    /** The gifts the stand-in has open, as its gift list shows them (the soonest deadline first). */
    public static final List<String> OPEN_GIFTS = Arrays.asList("Tote bag", "Coffee gift card", "Board game", "Wireless earbuds");
    /**
     * Controllers in the order start built them; leave walks it from the end and clears it, so it
     * only ever holds the current launch's activities.
     */
    private static final List<ActivityController<Activity>> started = new ArrayList<>();
    /** The common library's backend stand-in of the last startServer. */
    public static CommonLibBackend backend;

    @Test
    public void start() throws Exception {
        GameServer server = startServer();
        try {
            installProviders();
            Activity screen = runUntil(launch(), TIMEOUT_MS);
            // The condition is never true, so this always runs the looper for the full 3000 ms of
            // wall clock and returns false.
            idleUntil(() -> false, 3000); // the pictures Picasso loads meanwhile show in the screenshot
            List<String> texts = visibleTexts(screen);
            System.out.println("=== The screen (" + screen.getClass().getName() + ")");
            for (String text : texts) {
                System.out.println("  " + text);
            }
            System.out.println("=== Messages to the game");
            // Iterated under the list's own lock, as every reader of UnityPlayer.messages in these
            // tests does.
            synchronized (UnityPlayer.messages) {
                for (UnityPlayer.Message message : UnityPlayer.messages) {
                    System.out.println("  " + message);
                }
            }
            System.out.println("=== The common library's backend: " + backend.registrations().size()
                    + " install(s) registered, " + backend.actionLogs().size() + " action log(s)");
            File png = screenshot(screen, new File("target/start-screen.png"));
            System.out.println("=== Screenshot: " + png.getAbsolutePath());
            // Asserted only after the printout and the screenshot, so both are produced even when
            // the gift list never showed.
            assertTrue("the gift list did not show within " + TIMEOUT_MS / 1000 + " s", showsGiftList(texts));
        } finally {
            // The overridden stop frees both ports, so a following run can bind them again.
            server.stop();
        }
    }

    /**
     * The game server stand-in on the port of the setting server_list_url, and beside it the common
     * library's backend stand-in (kept in backend) on the port of commonlib_backend_url; stopping
     * the game server stops both.
     */
    public static GameServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonLibBackend lib = new CommonLibBackend();
        // stop is chained to lib.stop so a caller holding only the GameServer shuts down both
        // servers.
        GameServer server = new GameServer() {
            @Override
            public void stop() {
                super.stop();
                lib.stop();
            }
        };
        bind(server::start, app.getString(R.string.server_list_url));
        try {
            bind(lib::start, app.getString(R.string.commonlib_backend_url));
        } catch (Exception e) {
            // If the backend cannot bind, the game server already listening is stopped before
            // rethrowing, so no port stays held.
            server.stop();
            throw e;
        }
        // Set only after both servers are bound, so a failed start leaves the previous backend in
        // place.
        backend = lib;
        return server;
    }

    private interface Start {
        int start(int port) throws java.io.IOException;
    }

    private static void bind(Start start, String url) throws Exception {
        // Another run on this machine may hold the port for a while: wait for it.
        for (int tries = 0; ; tries++) {
            // At most 301 attempts one second apart, about five minutes: once tries reaches 300
            // the BindException is rethrown. Any other exception propagates at once.
            try {
                start.start(Uri.parse(url).getPort());
                return;
            } catch (java.net.BindException e) {
                if (tries == 300) throw e;
                Thread.sleep(1000);
            }
        }
    }

    /** Creates the content providers of the manifest, as Android does before the app runs. */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares none, hence the empty array.
        for (ProviderInfo info : providers != null ? providers : new ProviderInfo[0]) {
            // create(info) hands each provider its ProviderInfo from the manifest, including the
            // authority it is registered under.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(info.name)).create(info);
        }
    }

    /** Starts the launcher activity of the manifest. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit; runUntil
        // only passes intents whose component is in this package.
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and becoming
        // visible, with this intent as its getIntent().
        ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The user leaves: every started activity is paused, stopped and destroyed, the last first. */
    public static void leave() {
        // Newest first, like a back stack unwound, each through pause, stop and destroy.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        started.clear();
        // Lets callbacks posted during destroy run before the next launch or the servers stop.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper in step with the clock, starts the app's activities that are asked for,
     * and returns the top one once it shows the gift list or when the time is up.
     */
    public static Activity runUntil(Activity top, long timeoutMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // In PAUSED mode idleFor moves the looper clock 50 ms and runs what is due, including
            // results posted by background threads since the last step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            // Drains every recorded start; each in-package one replaces top, so the last one
            // started becomes the activity checked and returned.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    top = start(next);
                } else {
                    System.out.println("(not started: " + next + ")");
                }
            }
            // Only the top activity's window and the dialogs shown over it are searched.
            if (showsGiftList(visibleTexts(top))) {
                break;
            }
            // Real sleep gives network threads time to answer; with 120000 ms that is at most
            // about 1200 rounds of one 50 ms step and 50 ms of sleep.
            Thread.sleep(50);
        }
        return top;
    }

    /** As runUntil, until the top activity satisfies done (or the time is up). */
    public static Activity runUntil(Activity top, long timeoutMs, java.util.function.Predicate<Activity> done) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMs;
        // done is tested before any step, so if it already holds top comes back without running
        // the looper. Unlike the other runUntil, starts outside the package are dropped without a
        // printout.
        while (System.currentTimeMillis() < end && !done.test(top)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                    top = start(next);
                }
            }
            Thread.sleep(50);
        }
        return top;
    }

    /** Runs the main looper in step with the clock (network calls answer meanwhile) until done or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        // Returns true at once if done already holds; otherwise the time is checked before each
        // step, so it returns false within about one round of the deadline.
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each round moves the looper clock 50 ms but sleeps only 20 ms, so the looper clock
            // can run ahead of the wall clock: 3000 ms of waiting advances it by up to about 7500
            // ms.
            Thread.sleep(20);
        }
        return true;
    }

    /** Clicks the first shown view (or its clickable parent) with this text, in the activity or a shown dialog. */
    public static boolean clickText(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        // getShownDialogs also lists dialogs shown earlier, so isShowing keeps dismissed ones out.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        for (View root : roots) {
            View found = find(root, text);
            // Climbs from the matching TextView to its nearest clickable ancestor. The walk stops
            // at the decor view, whose parent is not a View, so a match always leads to a
            // performClick. The first root with a match decides, even if nothing there handles the
            // click.
            while (found != null && !found.isClickable() && found.getParent() instanceof View) {
                found = (View) found.getParent();
            }
            if (found != null) {
                return found.performClick();
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // Hidden subtrees are skipped. Unlike collect there is no on-screen check, so a shown view
        // outside the visible area can still be clicked.
        if (!view.isShown()) {
            return null;
        }
        // Exact match after trimming: " Board game " matches "Board game", but "Board game!" does
        // not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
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

    /** The stand-in's answer to a form POST sent with the app's session cookie, as the app's next request would carry it. */
    public static String post(String baseUrl, String path, String form) throws Exception {
        // Same preferences file and key as StartTest.session; with no stored cookie an empty
        // Cookie header is sent.
        String cookie = RuntimeEnvironment.getApplication()
                .getSharedPreferences("FenneTia_RetrofitSharedPreference", 0).getString("Cookie", "");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", cookie);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // getInputStream throws an IOException for an error status, so a refused request surfaces
        // as an exception rather than a body.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    public static boolean showsGiftList(List<String> texts) {
        // Any one open gift on screen counts, whatever its place in the list.
        for (String gift : OPEN_GIFTS) {
            if (texts.contains(gift)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The texts the user sees (shown and on the screen), in the order of the view tree: the
     * activity, then shown dialogs.
     */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow() != null) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // getGlobalVisibleRect is false for a view with no area on the screen, so rows scrolled
        // out of view and their whole subtrees are left out.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // Empty TextViews add nothing, so the list holds only readable text.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The activity's window as it is drawn now. */
    public static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so the activity must already be laid out;
        // setup and the looper runs give the decor its size from the w360dp-h640dp qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE this renders real pixels, including images already loaded into
        // views.
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File screenshot(Activity activity, File file) throws Exception {
        Bitmap bitmap = draw(activity);
        // Creates the parent directory if it is missing; a relative path resolves against the
        // process's working directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
