/*
 * Calls FenneTia's entry points on a bare Activity host and reads what that host started. After
 * init, startWithGiftId starts MainPageV4Activity for a result and passes the gift id as
 * "deadlineGiftId". Without init, start starts nothing at all.
 */
package app.free.fun.lucky.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FenneTiaTest {

    @Test
    public void startWithGiftIdOpensTheMainPageWithTheGiftIdItReads() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FenneTia.init(host, "interstitial", null, null, "ads");

        FenneTia.startWithGiftId(host, 42);

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MainPageV4Activity.class.getName(), started.intent.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check instead of reading as 0.
        assertEquals(42, started.intent.getIntExtra("deadlineGiftId", -1));
    }

    // Its own sandbox (the extra instrumented package sets it apart), so FenneTia's statics are
    // fresh as in a new process where init has not run.
    @Test
    @Config(instrumentedPackages = "app.free.fun.lucky.game.sdk")
    public void startBeforeInitDoesNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        FenneTia.start(host);

        // null means the host recorded no activity start of any kind.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
