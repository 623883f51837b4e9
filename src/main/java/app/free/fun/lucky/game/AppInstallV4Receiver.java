/*
 * Handles an install broadcast with a "referrer" extra. It stores the raw string, then splits it
 * into key=value pairs to extract a promo code, campaign, source and medium, and saves all four.
 */
package app.free.fun.lucky.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;

public class AppInstallV4Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("referrer")) {
            FenneTiaSharedPreferences.saveInstallReferrer(context, intent.getStringExtra("referrer"));

            String referringStringItems = intent.getStringExtra("referrer");
            // A null extra becomes an empty string, so the split yields one empty item instead of
            // throwing.
            String[] referringItems = (referringStringItems == null ? "" : referringStringItems).split("&");

            String promoCode = "";
            String campaignName = "";
            String sourceName = "";
            String mediumName = "";
            for(String str : referringItems){
                try{
                    // Items like "foo" or "utm_source=" split to one element, so index 1 throws
                    // and the item is skipped.
                    String key = str.split("=")[0];
                    String value = str.split("=")[1];

                    // Both keys feed one field, so the later pair wins.
                    if(key.equals("promo_code") || key.equals("utm_content")) {
                        promoCode = value;
                    } else if(key.equals("utm_campaign")) {
                        campaignName = value;
                    } else if(key.equals("utm_source")) {
                        sourceName = value;
                    } else if(key.equals("utm_medium")) {
                        mediumName = value;
                    }

                } catch (ArrayIndexOutOfBoundsException e) {}
            }

            // Missing keys are still saved, as empty strings.
            FenneTiaSharedPreferences.savePromoCode(context,promoCode);
            FenneTiaSharedPreferences.saveCampaignName(context,campaignName);
            FenneTiaSharedPreferences.saveSourceName(context,sourceName);
            FenneTiaSharedPreferences.saveMediumName(context,mediumName);
        }
    }
}
