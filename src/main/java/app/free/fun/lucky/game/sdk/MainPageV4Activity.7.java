package app.free.fun.lucky.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import app.fennetia.sdk.control.EasterFindEggControl;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.QuizFragment;
import app.fennetia.sdk.result.AnnouncementGetResult;
import app.fennetia.sdk.result.DeadlineGiftRevealGiftResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.HuntHistoryV4Fragment;
import app.free.fun.lucky.game.sdk.result.UserFacebookLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserLoginV4Result;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.facebook.CallbackManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelix.commonlib.CommonLib;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import retrofit2.Retrofit;

public class MainPageV4Activity extends AppCompatActivity implements MoPubRewardedVideoListener {
    public QuizFragment mQuizFragment;
    public DeadlineGiftPageFragment mDeadlineGiftPageFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Retrofit mRetrofit;
    private int firstGiftId = -1;
    @BindView(R.id.mainpage_login_landscape_ll) RelativeLayout mLoginLandscape;

    public void processResult(final UserRegisterV4Result userRegisterV4Result) {
        // Any status other than "SUCCESS" only shows the login-failed message and stores nothing.
        if (userRegisterV4Result.getStatus().equals("SUCCESS")) {
            // save promo code related info
            if(userRegisterV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userRegisterV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userRegisterV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userRegisterV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userRegisterV4Result.getPromo_code_entered());
            }

            // There was a valid return from the v4server.
            saveHashInfo(userRegisterV4Result.getValidation_check());

            //update quiz entry from register result
            FenneTiaSharedPreferences.setQuizEntry(this,userRegisterV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from register result
            updateRemainHP(userRegisterV4Result.getPlayer_status().getRemain_chances(), userRegisterV4Result.getPlayer_status().getRemain_refill_time(), userRegisterV4Result.getPlayer_status().getRefill_period(), userRegisterV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userRegisterV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userRegisterV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userRegisterV4Result.getEntries_to_scratchoff());

            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userRegisterV4Result);

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userRegisterV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userRegisterV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userRegisterV4Result.isContinuous_login_completed());
                // The server list must hold at least four pictures. get(0) to get(3) throw if
                // fewer are returned.
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userRegisterV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userRegisterV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userRegisterV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userRegisterV4Result.getContinuous_login_days_pic().get(3));
            }

            // One of the two messages is always sent. Unity's double-reward state is overwritten
            // on every successful login, including a reset to off.
            if(userRegisterV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            // The original app hides the landscape login layout. Otherwise the login dialog is
            // cancelled, so mLoginDialog must already be set on this path.
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            // Non-positive gift ids are normalised to -1, the same value the field starts with.
            // Code reading firstGiftId only needs to check for -1. This must run before start().
            firstGiftId = userRegisterV4Result.getFirst_gift_id();
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if user register result is successful.
            start();


        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    public void processResult(final UserLoginV4Result userLoginV4Result) {
        if (userLoginV4Result.getStatus().equals("SUCCESS")) {
            // save promo code related info
            if(userLoginV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userLoginV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userLoginV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userLoginV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userLoginV4Result.getPromo_code_entered());
            }

            // There was a valid return from the v4server.
            saveHashInfo(userLoginV4Result.getValidation_check());

            //update quiz entry from login result
            FenneTiaSharedPreferences.setQuizEntry(this,userLoginV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from login result
            updateRemainHP(userLoginV4Result.getPlayer_status().getRemain_chances(), userLoginV4Result.getPlayer_status().getRemain_refill_time(), userLoginV4Result.getPlayer_status().getRefill_period(), userLoginV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userLoginV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userLoginV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userLoginV4Result.getEntries_to_scratchoff());

            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userLoginV4Result);

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userLoginV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userLoginV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userLoginV4Result.isContinuous_login_completed());
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userLoginV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userLoginV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userLoginV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userLoginV4Result.getContinuous_login_days_pic().get(3));
            }

            if(userLoginV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            firstGiftId = userLoginV4Result.getFirst_gift_id();
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if user login result is successful.
            start();

            // -1 means no unread win. Any other value opens the winner dialog after start() has
            // run.
            if (userLoginV4Result.getUnread_lucky() != -1) {
                SweetAlertDialogV4Factory.InformWinnerDialog(this).show();
            }

        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    /**
     * The Facebook result is saved before the promo fields, unlike the register and login
     * handlers, which save it after the status fields. It also does not store validation hash
     * info.
     */
    public void processResult(final UserFacebookLoginV4Result userFacebookLoginV4Result) {
        if (userFacebookLoginV4Result.getStatus().equals("SUCCESS")) {
            // save game controlling data.
            FenneTiaSharedPreferences.saveUserInformation(this, userFacebookLoginV4Result);
            // save promo code related info
            if(userFacebookLoginV4Result.getPromo_code() != null){
                FenneTiaSharedPreferences.setPromoteCode(this, userFacebookLoginV4Result.getPromo_code());
                FenneTiaSharedPreferences.setInvitationNumber(this, userFacebookLoginV4Result.getInvitation_count());
                FenneTiaSharedPreferences.setIsEventRunning(this, userFacebookLoginV4Result.getPromo_code_event());
                FenneTiaSharedPreferences.setHasEnteredPromo(this, userFacebookLoginV4Result.getPromo_code_entered());
            }

            //update quiz entry from facebook login result
            FenneTiaSharedPreferences.setQuizEntry(this,userFacebookLoginV4Result.getPlayer_status().getTotal_entry());
            updateQuizEntry();

            //update remain hearts from facebook login result
            updateRemainHP(userFacebookLoginV4Result.getPlayer_status().getRemain_chances(), userFacebookLoginV4Result.getPlayer_status().getRemain_refill_time(), userFacebookLoginV4Result.getPlayer_status().getRefill_period(), userFacebookLoginV4Result.getPlayer_status().getLimited_chances());

            // set is in JP server.
            FenneTiaSharedPreferences.setShouldShowAds(this, !userFacebookLoginV4Result.getIs_in_jp_server());
            FenneTiaSharedPreferences.setScratchRunning(this, userFacebookLoginV4Result.isScratchoff());
            FenneTiaSharedPreferences.setScratchEntriesToReceive(this, userFacebookLoginV4Result.getEntries_to_scratchoff());

            // JP and US game apps need to show daily quiz info.
            if(Utils.isJapanGameApp() || Utils.isUSGameApp()){
                setDoubleCouponStatus(userFacebookLoginV4Result.getDouble_coupon_status());
                FenneTiaSharedPreferences.setQuizContinueLoginDays(this, userFacebookLoginV4Result.getContinuous_login_days());
                FenneTiaSharedPreferences.setQuizContinueLoginCompleted(this, userFacebookLoginV4Result.isContinuous_login_completed());
                FenneTiaSharedPreferences.setQuizContinueLoginPicture1(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(0));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture2(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(1));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture3(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(2));
                FenneTiaSharedPreferences.setQuizContinueLoginPicture4(this, userFacebookLoginV4Result.getContinuous_login_days_pic().get(3));
            }

            if(userFacebookLoginV4Result.isIs_reward_double()){
                UnityManager.UnitySendMessage("FunctionCaller", "setDoubleReward", "");
            } else {
                UnityManager.UnitySendMessage("FunctionCaller", "clearDoubleReward", "");
            }
            if (FenneTiaSharedPreferences.isOriginalApp(this)) {
                UnityManager.UnitySendMessage("FunctionCaller", "setStart", "");
                mLoginLandscape.setVisibility(View.GONE);
            } else {
                mLoginDialog.cancel();
            }

            firstGiftId = userFacebookLoginV4Result.getFirst_gift_id();
            if (firstGiftId <= 0)
                firstGiftId = -1;
            //if facebook login result is successful.
            start();

            if (userFacebookLoginV4Result.getUnread_lucky() != -1) {
                SweetAlertDialogV4Factory.InformWinnerDialog(this).show();
            }
        } else {
            // There was an invalid return from the v4server.
            UtilsV4.showMessage(this, getString(R.string.fennetia_message_login_failed));
        }
    }

    public void processResult(final AnnouncementGetResult announcementGetResult) {
        if (announcementGetResult.getStatus().equals("SUCCESS")) {

            final AnnouncementGetResult.AnnouncementBean announcement = announcementGetResult.getAnnouncement();

            SweetAlertDialog.OnSweetClickListener updateClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // Both update dialogs send the user to this package's store page.
                    CommonLib.openMarket(MainPageV4Activity.this, UtilsV4.getPackageName(MainPageV4Activity.this));
                }
            };

            SweetAlertDialog.OnSweetClickListener cancelClickListener = new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    if (announcement != null) {
                        UtilsV4.showAnnouncement(MainPageV4Activity.this,
                                announcement.getImage(),
                                announcement.getAccept_text(),
                                announcement.getAccept_text_color(),
                                announcement.getAccept_background_color(),
                                announcement.getCancel_text_color(),
                                announcement.getCancel_background_color());
                    }
                }
            };

            // A forced update offers only the market button and cannot be cancelled. The user
            // cannot dismiss it and continue.
            if (announcementGetResult.isForced_update()) { // Forced Update
                SweetAlertDialog dialog = new SweetAlertDialogExtension(MainPageV4Activity.this, SweetAlertDialog.WARNING_TYPE)
                        .setContentText(getString(R.string.commonlib_forced_update_text))
                        .setConfirmText(getString(R.string.commonlib_ok))
                        .setConfirmClickListener(updateClickListener);
                dialog.setCancelable(false);
                dialog.show();
            } else if (announcementGetResult.isOptional_update()) { // Optional Update
                SweetAlertDialog dialog = new SweetAlertDialogExtension(MainPageV4Activity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setContentText(getString(R.string.commonlib_optional_update_text))
                        .setConfirmText(getString(R.string.commonlib_ok))
                        .setConfirmClickListener(updateClickListener)
                        .setCancelClickListener(cancelClickListener)
                        .setCancelText(getString(R.string.commonlib_not_now));
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Without an update prompt the announcement is shown directly. A null announcement
                // shows nothing.
                if (announcement != null) {
                    UtilsV4.showAnnouncement(MainPageV4Activity.this,
                            announcement.getImage(),
                            announcement.getAccept_text(),
                            announcement.getAccept_text_color(),
                            announcement.getAccept_background_color(),
                            announcement.getCancel_text_color(),
                            announcement.getCancel_background_color());
                }
            }
        }
    }


    /**
     * Creates an egg view at a random position; clicking it claims the egg.
     */
    public ImageView randomEggImageView() {
        // Find egg view.
        ImageView eggImg = new ImageView(this);

        Random randomGenerator = new Random();
        // nextInt(4) returns 0 to 3. That indexes both the four-entry eggImgId array and the egg
        // number shown in the congrats dialog. Adding a drawable means raising this bound too.
        final int eggNum = randomGenerator.nextInt(4); // 0~3

        int[] eggImgId = {R.drawable.fennetia_egg_view_1, R.drawable.fennetia_egg_view_2, R.drawable.fennetia_egg_view_3, R.drawable.fennetia_egg_view_4};
        eggImg.setImageResource(eggImgId[eggNum]);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Random margins keep the egg off the top-left edge. The left margin is 50 to 309 dp and
        // the top margin is 40 to 1719 dp, so a roll of 0 gives (50, 40) dp before conversion to
        // pixels.
        layoutParams.setMargins((int) UtilsV4.convertDpToPixel(this, 50 + randomGenerator.nextInt(260)), (int) UtilsV4.convertDpToPixel(this, 40 + randomGenerator.nextInt(1680)), 0, 0);
        eggImg.setLayoutParams(layoutParams);

        eggImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once the claim is sent, the egg is hidden and the find probability is reset to
                // 0. A second tap on the same view cannot happen because it is gone.
                EasterFindEggControl.INSTANCE.start(mRetrofit, 1);
                view.setVisibility(View.GONE);
                FenneTiaSharedPreferences.setProbabilityFindEgg(MainPageV4Activity.this, 0);
                SweetAlertDialogV4Factory.EasterFindEggCongratsDialog(MainPageV4Activity.this, eggNum).show();
            }
        });
        return eggImg;
    }

    /*
     *   Prevent Game Copy.
     */
    public boolean isPreventCopy()
    {

        // User ids above the remote threshold return true. When no remote value exists the default
        // of 99999999 applies, so only ids above that count.
        if(FenneTiaSharedPreferences.getUserId(this) > FenneTiaSharedPreferences.getRemoteConfig(this,"prevent_copy_uid", 99999999)) {
            return true;
        } else {
            return false;
        }
    }

    //------------------------
    // Facebook login related
    //------------------------
    private CallbackManager mFacebookCallbackManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then the same result is forwarded to the Facebook callback manager. It
        // must be created before any result arrives.
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public CallbackManager getFacebookCallbackManager() {
        return mFacebookCallbackManager;
    }

    //----------------
    // Date Related
    //----------------
    public boolean isTheFirstDay() {
        Date dt = new Date();
        try {

            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            // Both formatters use the same pattern with second precision. Formatting and parsing
            // back drops milliseconds before the day comparison. Any parse failure is caught and
            // the method returns false.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long regTime = dt.getTime();
            Long recordTime = FenneTiaSharedPreferences.getRegisterTime(this);

            String date1 = sdf1.format(regTime);
            String date2 = sdf2.format(recordTime);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            cal1.setTime(d1);
            cal2.setTime(d2);

            boolean isSameDay = isSameDay(cal1,cal2);
            return isSameDay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isDayAfterRegister(long day) {
        Date dt = new Date();
        long oldTime = FenneTiaSharedPreferences.getRegisterTime(this);
        long newTime = dt.getTime();
        // Converts days to milliseconds, so 1 day is 86,400,000 ms. day is a long, so the product
        // is computed in long and does not wrap for realistic values.
        long limit = day * 24 * 60 * 60 * 1000;
        // The comparison is inclusive. Exactly day*24h after the stored register time still counts
        // as within the window. A register time in the future also returns true.
        if(newTime - oldTime <= limit) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same-day test against the stored quiz UAC timestamp. It uses the same format-and-parse path
     * as isTheFirstDay.
     */
    public boolean isTheSameAsRecordDate() {
        Date currentTime = new Date();
        try {
            Calendar currentDate = Calendar.getInstance();
            Calendar recordDate = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long curTime = currentTime.getTime();
            Long recordTime = FenneTiaSharedPreferences.getQuizUacRelatedTimeStamp(this);

            String date1 = sdf1.format(curTime);
            String date2 = sdf2.format(recordTime);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            currentDate.setTime(d1);
            recordDate.setTime(d2);

            boolean isSameDay = isSameDay(currentDate, recordDate);
            return isSameDay;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true when the given epoch-millis value falls on today's calendar date. Errors during
     * formatting or parsing give false.
     */
    public boolean isTheSameAsGivenDate(Long givenDate) {
        Date currentTime = new Date();
        try {
            Calendar currentDate = Calendar.getInstance();
            Calendar recordDate = Calendar.getInstance();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");

            Long curTime = currentTime.getTime();

            String date1 = sdf1.format(curTime);
            String date2 = sdf2.format(givenDate);

            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);

            currentDate.setTime(d1);
            recordDate.setTime(d2);

            boolean isSameDay = isSameDay(currentDate, recordDate);
            return isSameDay;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Two calendars are the same day only when era, year and day-of-year all match, in each
     * calendar's own time zone. A null argument returns false rather than throwing.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            return false;
        } else {
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        }
    }

    //------------------------
    // Facebook login related
    //------------------------
    private SweetAlertDialog mLoginDialog;

    //--------------------------
    // Countdown remote config
    //--------------------------
    private boolean shouldShowNewYear(){

        // Only the exact value 1 enables the countdown. The default 0 and any other value disable
        // it.
        int showNewYearInt = FenneTiaSharedPreferences.getRemoteConfig(this, "enable_2019_countdown", 0);
        if(showNewYearInt == 1){
            return true;
        } else{
            return false;
        }
    }

    public MyFragmentManager mMainFragmentManager;

    /**
     * These helpers do nothing, or return null, until mMainFragmentManager is set.
     */
    public void addFragment(Fragment fragment){
        if(mMainFragmentManager != null){
        mMainFragmentManager.addFragment(fragment);
        }
    }

    public void popFragment(){
        if(mMainFragmentManager != null) {
        mMainFragmentManager.popFragment();
    }}

    public Fragment getTopFragment(){
        if(mMainFragmentManager != null){
        return mMainFragmentManager.getTopFragment();
        } else {
            return null;
        }
    }

    //------------------------
    // Deadline Gift related
    //------------------------
    public void processResult(DeadlineGiftRevealGiftResult deadlineGiftRevealGiftResult) {
        if (deadlineGiftRevealGiftResult.getStatus().equals("SUCCESS")) {
            // Success and failure are each logged as a Firebase event with an empty parameter
            // bundle.
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("reveal_gift_reward_success", params);
            // Quiz settings and stored coin and entry are updated before the fragment refreshes
            // its local entry and coin display, so the refresh reads the new values.
            mQuizFragment.updateQuizRelatedSettings(deadlineGiftRevealGiftResult.quiz);
            FenneTiaSharedPreferences.setQuizCoin(this, deadlineGiftRevealGiftResult.quiz.getCoin());
            FenneTiaSharedPreferences.setQuizEntry(this, deadlineGiftRevealGiftResult.quiz.getEntry());
            updateQuizEntry();
            mQuizFragment.updateLocalEntry();
            mQuizFragment.updateCoin();

            mDeadlineGiftPageFragment.refresh();
            // Only a visible hunt history page is refreshed here. The deadline gift page was
            // already refreshed just above.
            if (mMainFragmentManager.getTopFragment() instanceof HuntHistoryV4Fragment) {
                ((HuntHistoryV4Fragment) mMainFragmentManager.getTopFragment()).refresh();
            } else if (!(mMainFragmentManager.getTopFragment() instanceof DeadlineGiftPageFragment)) {
            }
            // The returned entry count is used both to choose the plural form and as the format
            // argument. For example, 1 gives the singular text with "1".
            Toast.makeText(this, getResources().getQuantityString(R.plurals.get_entry_return_success, deadlineGiftRevealGiftResult.getEntry_returned(), deadlineGiftRevealGiftResult.getEntry_returned()), Toast.LENGTH_SHORT).show();
        } else {
            Bundle params = new Bundle();
            mFirebaseAnalytics.logEvent("reveal_gift_reward_fail", params);
            Toast.makeText(this, R.string.get_entry_return_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
