/*
 * Starts the embedded game screens from a host activity by making three static calls on FenneTia,
 * in order, once in onCreate. init passes the ad unit id, a group name, the default color and the
 * server-list URL. initLawFile passes the legal page URLs and the contact address, all read from
 * the host's string resources. start then runs with this activity.
 */
package app.free.fun.lucky.game;

import android.app.Activity;
import android.os.Bundle;

import app.free.fun.lucky.game.sdk.FenneTia;

/**
 * The host's part, as the game that embeds this code does it: init with its ids and the server-list
 * URL (here from the setting server_list_url), its law files and contact address (the settings
 * after it), then start. The ids are placeholders.
 */
public class HostExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FenneTia.init(this, false, false, "INTERSTITIAL_AD_UNIT_ID", null, null, "groupA",
                FenneTia.DEFAULT_COLOR, getString(R.string.server_list_url));
        FenneTia.initLawFile(getString(R.string.terms_of_use_url), getString(R.string.privacy_url),
                getString(R.string.giveaway_rules_url), getString(R.string.product_disclaimer_url),
                getString(R.string.contact_email));
        FenneTia.start(this);
    }
}
