package app.free.fun.lucky.game.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.fennetia.sdk.ThemeElement;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.dialog.QuizDialogFactory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;
import app.free.fun.lucky.game.sdk.view.FallObject;
import app.free.fun.lucky.game.sdk.view.FallingView;

import butterknife.BindView;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.squareup.picasso.Picasso;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {

    private static final String TAG = MainPageV4Activity.class.getName();
    private int themeId;
    public int themeNumber;

    @BindView(R.id.mainpage_winner_button_ll)
    LinearLayout mWinnerTab;

    @BindView(R.id.mainpage_winner_icon_iv)
    ImageView mWinnerTabIcon;

    @BindView(R.id.mainpage_deadline_gift_button_ll)
    LinearLayout mDeadlineGiftTab;

    @BindView(R.id.mainpage_deadline_gift_icon_iv)
    ImageView mDeadlineGiftTabIcon;

    @BindView(R.id.mainpage_individual_button_ll)
    LinearLayout mIndividualTab;

    @BindView(R.id.mainpage_individual_icon_iv)
    ImageView mIndividualTabIcon;

    @BindView(R.id.mainpage_quiz_button_ll)
    LinearLayout mQuizTab;

    @BindView(R.id.mainpage_quiz_icon_iv)
    ImageView mQuizTabIcon;

    @BindView(R.id.mainpage_leaderboard_button_ll)
    LinearLayout mLeaderboardTab;

    @BindView(R.id.mainpage_leaderboard_text_tv)
    TextView mLeaderboardTabText;

    @BindView(R.id.mainpage_leaderboard_icon_iv)
    ImageView mLeaderboardTabIcon;

    @BindView(R.id.fallingViewX)
    FallingView fallingView;

    private int mCurrentActiveTab = -1;

    /* new sdk theme */
    public List<ThemeElement> themeList = new ArrayList<>();

    // change theme number after add new theme
    private void initTheme() {
        // This count must equal the number of themeList.add calls below.
        themeNumber = 3;

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_classic_1,
                R.drawable.fennetia_mainpage_classic_2,
                R.drawable.fennetia_mainpage_classic_3,
                R.drawable.fennetia_mainpage_classic_4,
                Color.parseColor("#cfd9df"),
                Color.parseColor("#cfd9df"),
                Color.parseColor("#ffbf00"),
                Color.parseColor("#d4145a"),
                Color.parseColor("#00687f"),
                getResources().getString(R.string.fennetia_theme_default),
                R.drawable.fennetia_mainpage_classic_individual_cover
        ));

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_winnies_xmas_1,
                R.drawable.fennetia_mainpage_winnies_xmas_2,
                R.drawable.fennetia_mainpage_winnies_xmas_3,
                R.drawable.fennetia_mainpage_winnies_xmas_4,
                Color.parseColor("#069292"),
                Color.parseColor("#006363"),
                Color.parseColor("#069292"),
                Color.parseColor("#d12024"),
                Color.parseColor("#069292"),
                getResources().getString(R.string.fennetia_theme_green_christmas),
                R.drawable.fennetia_mainpage_winnies_xmas_individual_cover
        ));

        themeList.add(new ThemeElement(
                R.drawable.fennetia_mainpage_nis_xmas_1,
                R.drawable.fennetia_mainpage_nis_xmas_2,
                R.drawable.fennetia_mainpage_nis_xmas_3,
                R.drawable.fennetia_mainpage_nis_xmas_4,
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#BE0037"),
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#FC2A5B"),
                Color.parseColor("#00687f"),
                getResources().getString(R.string.fennetia_theme_pink_christmas),
                R.drawable.fennetia_mainpage_nis_xmas_individual_cover
        ));
    }

    public void changeTheme(int selectedThemeId){
        // Choosing the current theme does nothing, so the preference is written only on a real
        // change.
        if(themeId == selectedThemeId)
            return;

        FenneTiaSharedPreferences.saveSelectedThemeId(this, selectedThemeId);
        themeId = selectedThemeId;
        // The theme id indexes themeList, so it must be below the number of themes added in
        // initTheme.
        ThemeElement theme =  themeList.get(themeId);
        Picasso.get().load(theme.getTabIcon()[0]).fit().into(mDeadlineGiftTabIcon);
        // The leaderboard and quiz tabs share tab icon 1 of the theme.
        Picasso.get().load(theme.getTabIcon()[1]).fit().into(mLeaderboardTabIcon);
        Picasso.get().load(theme.getTabIcon()[1]).fit().into(mQuizTabIcon);
        Picasso.get().load(theme.getTabIcon()[2]).fit().into(mWinnerTabIcon);
        Picasso.get().load(theme.getTabIcon()[3]).fit().into(mIndividualTabIcon);
        mDeadlineGiftTab.setBackgroundColor(theme.getBottomColor());
        mLeaderboardTab.setBackgroundColor(theme.getBottomColor());
        mQuizTab.setBackgroundColor(theme.getBottomColor());
        mWinnerTab.setBackgroundColor(theme.getBottomColor());
        mIndividualTab.setBackgroundColor(theme.getBottomColor());

        // Tab ids are 2 winner, 3 individual, 4 deadline gift, 5 leaderboard and 6 quiz, matching
        // the click handlers in initTabButtons. Every tab is reset to the base colour first, then
        // only the active one is recoloured.
        if(mCurrentActiveTab == 4){
            mDeadlineGiftTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 5){
            mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 2){
            mWinnerTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 3){
            mIndividualTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 6){
            mQuizTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        // The fragments may not exist yet. They are updated only when present and otherwise pick
        // up the theme on their own.
        if(mDeadlineGiftPageFragment != null){
            mDeadlineGiftPageFragment.changeBackColor(theme.getEntryNumberColor());
        }

        if(mDeadlineGiftPageFragment != null){
            mDeadlineGiftPageFragment.changeTabColor(theme.getWordColor());
        }

        if(mIndividualPageFragment != null){
            mIndividualPageFragment.loadCoverPhoto(theme.getIndividualCover());

        }
    }

    public IndividualPageV4Fragment mIndividualPageFragment;
    public DeadlineGiftPageFragment mDeadlineGiftPageFragment;

    private void initTabButtons(){
        ThemeElement theme =  themeList.get(themeId);
        Picasso.get().load(R.drawable.fennetia_ticket_tab_unselected).fit().into(mDeadlineGiftTabIcon);

        Picasso.get().load(R.drawable.fennetia_quiz_tab_unselected).fit().into(mQuizTabIcon);
        Picasso.get().load(R.drawable.fennetia_profile_tab_unselected).fit().into(mIndividualTabIcon);

        mDeadlineGiftTab.setBackgroundColor(theme.getBottomColor());
        mLeaderboardTab.setBackgroundColor(theme.getBottomColor());
        mWinnerTab.setBackgroundColor(theme.getBottomColor());
        mIndividualTab.setBackgroundColor(theme.getBottomColor());

        if(mCurrentActiveTab == 4){
            mDeadlineGiftTab.setBackgroundColor(theme.getBottomSelectColor());
        }
        if(mCurrentActiveTab == 5){
            mLeaderboardTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 2){
            mWinnerTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 3){
            mIndividualTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        if(mCurrentActiveTab == 6){
            mQuizTab.setBackgroundColor(theme.getBottomSelectColor());
        }

        mLeaderboardTabText.setVisibility(View.VISIBLE);
        mDeadlineGiftTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(4);
            }
        });

        mLeaderboardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(5);
            }
        });

        mWinnerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(2);
            }
        });

        mIndividualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentActiveTab(3);
            }
        });

        mQuizTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenneTiaSharedPreferences.setHasClickTabQ(MainPageV4Activity.this, true);
                mDeadlineGiftPageFragment.cancelHintForQuizAnimation();
                setCurrentActiveTab(6);
            }
        });

        // Only 2 or 0 can be chosen here, so the group tag is always "B" or "F".
        final int groupNumber;

        if(Settings.enableEventTab(this)){
            groupNumber = 2;
        }else{
            groupNumber = 0;
        }

        if(groupNumber==1){
            UtilsV4.setGroupTag("A");
        }else if(groupNumber==2){
            UtilsV4.setGroupTag("B");
        }else if(groupNumber==3){
            UtilsV4.setGroupTag("C");
        }else{
            UtilsV4.setGroupTag("F");
        }

        // The group tag is set before this init runs, so it is already in place when init reads
        // it.
        KibanaPackBuilder.init(this);

        // The deadline gift tab is shown under the same setting that picks group 2.
        if(Settings.enableEventTab(this)){
            mDeadlineGiftTab.setVisibility(View.VISIBLE);
        }else{
            mDeadlineGiftTab.setVisibility(View.GONE);
        }

        updateQuizEntry();
    }

    /**
     * Removing the listeners makes the deadline gift and individual tabs ignore taps. The locked
     * icons show that state.
     */
    public void disableDeadlineGiftTab() {
        mDeadlineGiftTab.setOnClickListener(null);
        mIndividualTab.setOnClickListener(null);
        Picasso.get().load(R.drawable.fennetia_ticket_tab_locked).fit().into(mDeadlineGiftTabIcon);

        Picasso.get().load(R.drawable.fennetia_profile_tab_locked).fit().into(mIndividualTabIcon);
    }

    public boolean shouldHideTab(){
        // The tab is hidden for the US and Japan game apps, and whenever quiz ads are turned off.
        return Utils.isUSGameApp() || Utils.isJapanGameApp() || !FenneTiaSharedPreferences.getShouldShowAdsInQuiz(this);
    }

    public boolean isFirstClickWithTest(){
        // The user is in the test when "game_AB_test" is 1 and this is the first click, or when it
        // is 2 and the user id is odd.
        return (FenneTiaSharedPreferences.getIsFirstClick(this) && FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0) == 1) || (FenneTiaSharedPreferences.getRemoteConfig(this, "game_AB_test", 0) == 2 && FenneTiaSharedPreferences.getUserId(this)%2 == 1);
    }

    public void setUnityContinueLoginDays() {
        // The day count is sent to Unity as a string, because the message only carries text.
        UnityManager.UnitySendMessage(
                "FunctionCaller",
                "setLoginDay",
                ""+FenneTiaSharedPreferences.getQuizContinueLoginDays(this)
        );
    }

    public void shareTwitter(String shareContent) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareContent);
        share.setType("text/plain");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        boolean found = false;
        for (final ResolveInfo app : activityList) {
            // A prefix match also catches other installed Twitter package variants. The first
            // match wins.
            if (app.activityInfo.packageName.startsWith("com.twitter.android")) {
                final ActivityInfo activity = app.activityInfo;
                share.setClassName(activity.packageName, activity.name);
                found = true;
                break;
            }
        }

        if (found) {
            startActivity(share);
        } else {
            // Without the Twitter app, the share text goes to the web intent URL, so it must be
            // URL-encoded.
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_TEXT, shareContent);
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://twitter.com/intent/tweet?text=" + urlEncode(shareContent)));
            startActivity(i);
        }
    }

    private String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            Log.wtf(TAG, "UTF-8 should always be supported", e);
            // On failure the tweet text becomes empty instead of throwing.
            return "";
        }
    }

    public class QuizFortuneTellingResult{
        public String mRemoteString;
        public int lowerBound;
        public int upperBound;
        public String remoteType;
    }

    public QuizFortuneTellingResult QuizFortuneTellingRemoteString(){
        QuizFortuneTellingResult result = new QuizFortuneTellingResult();

        String mRemoteStringKey[] = new String[10];
        String lowerBoundKey[] = new String[10];
        String upperBoundKey[] = new String[10];
        String typeKey[] = new String[10];

        for(int i = 0; i < 10; i++){
            mRemoteStringKey[i] = "fennetia_fortune_telling_string_" + (i + 1);
            lowerBoundKey[i] = "fennetia_fortune_telling_lowerbound_" + (i + 1);
            upperBoundKey[i] = "fennetia_fortune_telling_upperbound_" + (i + 1);
            typeKey[i] = "fennetia_fortune_telling_type_" + (i + 1);
        }

        // count the leading non-empty remote strings
        int effectedString = 0;
        // Only the leading run of keys 1..10 counts: an empty string at key 3 leaves 2 candidates
        // even if keys 4..10 are set.
        for( ; effectedString < 10; effectedString++){
            if(FenneTiaSharedPreferences.getRemoteString(this, mRemoteStringKey[effectedString], "").equals("")){
                break;
            }
        }

        // With no candidates the result keeps its defaults: null strings and zero bounds. Callers
        // get a non-null object either way.
        if(effectedString > 0){
            Random r = new Random();
            // The bounds and type are read from the same index as the string, so a remote entry's
            // four keys must share a suffix number.
            int randomChosen = r.nextInt(effectedString);
            result.mRemoteString = FenneTiaSharedPreferences.getRemoteString(this, mRemoteStringKey[randomChosen], "");
            result.lowerBound = FenneTiaSharedPreferences.getRemoteConfig(this, lowerBoundKey[randomChosen], 0);
            result.upperBound = FenneTiaSharedPreferences.getRemoteConfig(this, upperBoundKey[randomChosen], 0);
            result.remoteType = FenneTiaSharedPreferences.getRemoteString(this, typeKey[randomChosen], "");
        }

        return result;
    }

    public void openContinueLoginDialog(boolean isContinue) {

        // Only the Japan and US game apps get a dialog; any other build shows nothing.
        if(Utils.isJapanGameApp()){
            QuizDialogFactory.QuizContinueLoginDialog(this, isContinue).show();
        }else if(Utils.isUSGameApp()){
            QuizDialogFactory.QuizContinueLoginDialogUS(this, isContinue).show();
        }
    }

    public void refillRelatedAlarm() {
        // Both alarms are cancelled before scheduling, so calling this again replaces the pending
        // alarms instead of adding more.
        cancelAlarm();
        startAlarm(Calendar.getInstance());
    }

    public void popInstantInviteDialog() {
        SweetAlertDialogV4Factory.InstantGiftInviteCommentDialog(MainPageV4Activity.this).show();
        // The show time is stored here, and isInstantInvitePeriodReach measures the 20-hour gap
        // from it.
        FenneTiaSharedPreferences.setInstantShowTimeStamp(this, (new Date().getTime()));
    }

    public boolean isInstantInvitePeriodReach(){
        long timeDifferent = (new Date().getTime() - FenneTiaSharedPreferences.getInstantShowTimeStamp(this));
        // 72,000,000 ms is 20 hours since the last instant-invite dialog was stored.
        return timeDifferent >= 72000000L;
    }

    private void startAlarm(Calendar c) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);

        // hours until 9 o'clock when outside the daytime window
        long InstantDelayMinute = 0;
        long InstantDelayMillTmp = 0;
        // The hour count is used as hours, not minutes. At 22:00 it is 9 + 24 - 22 = 11 hours; at
        // 05:00 it is 4 hours; from 09:00 to 20:59 there is no delay.
        if(c.get(Calendar.HOUR_OF_DAY) >= 21){
            InstantDelayMinute =  (9 + 24 - c.get(Calendar.HOUR_OF_DAY));
        }else if(c.get(Calendar.HOUR_OF_DAY) <= 8){
            InstantDelayMinute =  (9 - c.get(Calendar.HOUR_OF_DAY));
        }

        // Chances still to refill times the quiz period gives seconds to wait, and the hours
        // pushed to 9 o'clock are added as seconds. Example: a period of 600 with 3 chances
        // missing gives 1800 s.
        InstantDelayMillTmp = (FenneTiaSharedPreferences.getQuizLimitedChances(this) - FenneTiaSharedPreferences.getQuizTotalChances(this) + FenneTiaSharedPreferences.getQuizUsedChances(this)) * FenneTiaSharedPreferences.getTimePeriodQuiz(this);
        InstantDelayMillTmp += InstantDelayMinute * 60 * 60;

        long InstantDelayMill;

        // Any total of one hour or less is raised to one hour. The one-hour value is also what the
        // daily alarm below adds when the total is zero or negative.
        if(InstantDelayMillTmp > 3600) {
            InstantDelayMill = 1000 * InstantDelayMillTmp;
        }else{
            InstantDelayMill = 1000 * 60 * 60;
        }

        // When no chances are missing and it is daytime, the total is not positive, so the refill
        // alarm is skipped. The daily alarm is still set.
        if(InstantDelayMillTmp > 0) {
            if (Build.VERSION.SDK_INT >= 19) {
                //alarmManager.set() for non-accurate, setExact() for accurate
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + InstantDelayMill, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + InstantDelayMill, pendingIntent);
            }
        }

        // Request codes 1 and 2 keep the refill and daily alarms as separate PendingIntents. They
        // must stay the same as the codes in cancelAlarm, or the old alarms are never cancelled.
        pendingIntent = PendingIntent.getBroadcast(this, 2, intent, 0);

        if (Build.VERSION.SDK_INT >= 19) {
            //alarmManager.set() for non-accurate, setExact() for accurate
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + 1000 * 60 * 60 * 24 + InstantDelayMill, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis() + 1000 * 60 * 60 * 24 + InstantDelayMill, pendingIntent);
        }
    }

    private void cancelAlarm(){
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlertReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 1, intent, 0);
        PendingIntent pendingDailyIntent = PendingIntent.getBroadcast(this, 2, intent, 0);
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(pendingDailyIntent);
    }

    public void congratsContinueLogin(int iconResource, int mContinueDays) {
        // Density scales the object sizes so they look the same on every screen.
        float fallingScale = getResources().getDisplayMetrics().density;

        fallingView.setVisibility(View.VISIBLE);

        FallObject fallObject1 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_1))
                .setSpeed(30, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject1, 8);

        FallObject fallObject2 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_2))
                .setSpeed(32, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject2, 8);

        FallObject fallObject3 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_3))
                .setSpeed(27, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject3, 8);

        FallObject fallObjectReward = new FallObject.Builder(getResources().getDrawable(iconResource))
                .setSpeed(20, false)
                .setSize(300, 175, false, fallingScale)
                .setWind(0, false, false)
                .setMiddleStop()
                .build();
        // The reward icon is added once, does not drift, and stops midway, while each balloon kind
        // is added 8 times with random speed and wind.
        fallingView.addFallObject(fallObjectReward, 1);

        FallObject fallObject4 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_4))
                .setSpeed(35, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject4, 8);

        FallObject fallObject5 = new FallObject.Builder(getResources().getDrawable(R.drawable.fennetia_falling_snow_ballon_5))
                .setSpeed(26, true)
                .setSize(70, 70, true, fallingScale)
                .setWind(7, true, true)
                .build();
        fallingView.addFallObject(fallObject5, 8);

        fallingView.invalidate();

        // After 8 seconds the animation is hidden. Only a first-day streak also switches to the
        // leaderboard.
        new CountDownTimer(8000,1000){
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                fallingView.setVisibility(View.GONE);
                fallingView.destroyDrawingCache();
                if(mContinueDays == 1) {
                    switchLeaderboardFragment();
                }
            }
        }.start();
    }
}
