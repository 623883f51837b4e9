package com.synelix.commonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonLibTest {

    @Test
    public void playStoreWebLinkOpensTheMarketDetailsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        boolean handled = new CommonLib.CommonLibIAACallback().shouldOverrideUrlLoading(activity, null,
                "https://play.google.com/store/apps/details?id=com.example.game");

        assertTrue(handled);
        assertEquals("market://details?id=com.example.game",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
