/*
 * Sends the install-referrer broadcast with a utm_ query string, lets the main looper deliver it,
 * then reads back from FenneTiaSharedPreferences the whole referrer, the flag that it should be
 * sent, and each utm_ value split out of it.
 */
package app.free.fun.lucky.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstallV4ReceiverTest {

    @Test
    public void installReferrerIsStoredWithItsUtmItems() {
        Application app = RuntimeEnvironment.getApplication();
        // The four keys map one to one onto the getters below: utm_source to getSourceName,
        // utm_medium to getMediumName, utm_campaign to getCampaignName and utm_content to
        // getPromoCode.
        String referrer = "utm_source=google&utm_medium=cpc&utm_campaign=spring&utm_content=GIFT7";

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // Broadcast delivery goes through the main looper, so the receiver has not run until it
        // idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(referrer, FenneTiaSharedPreferences.getInstallReferrer(app));
        assertTrue(FenneTiaSharedPreferences.shouldSendInstallReferrer(app));
        assertEquals("google", FenneTiaSharedPreferences.getSourceName(app));
        assertEquals("cpc", FenneTiaSharedPreferences.getMediumName(app));
        assertEquals("spring", FenneTiaSharedPreferences.getCampaignName(app));
        assertEquals("GIFT7", FenneTiaSharedPreferences.getPromoCode(app));
    }
}
