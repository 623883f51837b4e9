/*
 * Application startup sets up OneSignal push handling and Flurry analytics, choosing the Flurry
 * key from the Utils flags.
 */
package app.free.fun.lucky.game;

import androidx.multidex.MultiDexApplication;

import com.flurry.android.FlurryAgent;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {

  @Override
  public void onCreate() {
    super.onCreate();
    
    // OneSignal Initialization
    OneSignal.startInit(this)
      .setNotificationOpenedHandler(new FenneTiaNotificationOpenedHandler(this))
      .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
      .init();

    // All three flags return false here, so the second key is used.
    if(Utils.isQuizApp() || Utils.isUSQuizApp() || Utils.isGermanyQuizApp()) {
      // Flurry
      new FlurryAgent.Builder()
        .withLogEnabled(true)
        .build(this, "FLURRY_QUIZ_API_KEY");
    } else {
      // Flurry
      new FlurryAgent.Builder()
        .withLogEnabled(true)
        .build(this, "FLURRY_API_KEY");
    }


  }
}
