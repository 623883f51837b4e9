/*
 * Builds the quiz, reward and gift-draw pop-ups used by MainPageV4Activity. Each static method
 * inflates a layout, wraps it in a QuizDialog, wires its button listeners and returns the dialog
 * without calling show, so the caller decides when it appears. Many come in a base, US and DE form
 * that differ only in layout and drawable resources. Several read daily-quiz data from the
 * activity's mDailyQuizBean and reward counts from FenneTiaSharedPreferences. Buttons that start a
 * rewarded video first write the static MainPageV4Activity.reward_type and then call
 * QuizFragment.playRewardedVideo: 0 for the plain quiz prompt, 1 for doubling the daily result, 2
 * for the double-reward buff. A few static fields keep state between calls for the ticket picker
 * and the fortune-telling dialog.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.fennetia.sdk.control.DeadlineGiftRevealGiftControl;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.QuizFragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.adapter.DeadlineGiftListHotAdapter;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Holds no instance state; every member is static, so the fields below are shared by every dialog
 * built here. They are touched only from click listeners and CountDownTimer callbacks, and those
 * callbacks run on the thread that created the timer.
 */
public class QuizDialogFactory {
    /**
     * Animated loading label of the fortune-telling dialog; reset to its base text each time that
     * dialog is built, and grown one dot per timer tick.
     */
    static String mLoadingText;
    /**
     * Ticket count chosen in the entry picker; set to 1 when the picker is built and then changed
     * by the minus, plus and max buttons.
     */
    private static int mChooseNumber;
    /**
     * Text that the fortune-telling share button sends; rebuilt each time that dialog is made, so
     * the latest built dialog decides what any share tap sends.
     */
    static String shareText;
    /**
     * Self-restarting timer that blinks the finger hint in the ticket picker; it is cancelled and
     * replaced when a new picker is built and when max is tapped.
     */
    private static CountDownTimer mFingerCountDownTimer;
    /**
     * Store package chosen by FreeGiftForDownloadBaseball and read later by its click listener.
     */
    private static String packageName;
    /**
     * Which of the two finger images shows next in the blink cycle; flips between 0 and 1 on every
     * timer finish.
     */
    private static int mFingerState;

    /**
     * Daily-quiz result pop-up. It shows coins, entries and correct answers, and offers to double
     * the reward through a rewarded video unless no video can be offered; every exit path calls
     * fragment.finishDailyQuiz.
     */
    public static QuizDialog QuizDailyResultDialog(MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_result, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiCorrectAnswerText = view.findViewById(R.id.uiCorrectAnswerText);
        ImageView doubleRewardImage = view.findViewById(R.id.doubleRewardImage);
        ImageView cancelImage = view.findViewById(R.id.cancelImage);
        ImageView uiDailyQuizOKButton = view.findViewById(R.id.uiDailyQuizOKButton);
        RelativeLayout uiTreasure = view.findViewById(R.id.uiTreasure);
        if (FenneTiaSharedPreferences.hasSubscribed(activity))
            doubleRewardImage.setImageResource(R.drawable.double_reward_button_premium);

        // getCorrect is called on this bean below, so the activity must already hold the daily
        // quiz data when this runs.
        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        // The coin and entry amounts come from stored preferences rather than from the bean's
        // reward lists, so they show whatever was last saved for the daily quiz.
        final int mRewardedCoin = FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity);
        final int mRewardedEntry = FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // Ad unit whose loaded state decides whether the double-reward offer can be shown.
        final String mopubRewardedVideoQuizAdUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(activity);
        // Subscribers get the premium double button and always keep the double, treasure and
        // cancel buttons; only non-subscribers reach the fallback check.
        if (FenneTiaSharedPreferences.hasSubscribed(activity)) {
            doubleRewardImage.setImageResource(R.drawable.double_reward_button_premium);
        } else {
            // Falls back to a single OK button when the reward is 0 coins or no rewarded video is
            // loaded for the quiz ad unit, because doubling would give nothing or could not play.
            if (mRewardedCoin == 0 || !MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId)) {
                doubleRewardImage.setVisibility(View.GONE);
                cancelImage.setVisibility(View.GONE);
                uiDailyQuizOKButton.setVisibility(View.VISIBLE);
                uiTreasure.setVisibility(View.GONE);
                // One general event is logged, then one event per cause; when both causes hold,
                // both cause events are sent.
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("no_rewarded_video_shown", new Bundle());
                    if (mRewardedCoin == 0)
                        mFirebaseAnalytics.logEvent("mRewardedCoin_is_0", new Bundle());
                    if (!MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId))
                        mFirebaseAnalytics.logEvent("has_no_reward_video", new Bundle());
                }
            }
        }
        // Appending an empty string turns the int into text; passing the bare int would make
        // setText treat it as a string resource id.
        uiCoinText.setText(mRewardedCoin + "");
        uiEntryText.setText(mRewardedEntry + "");
        uiCorrectAnswerText.setText(mDailyQuizBean.getCorrect() + "");

        //set onclick
        uiTreasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // Marks this video as the daily-result doubling (type 1) before the quiz is
                // finished and the video starts.
                MainPageV4Activity.reward_type = 1;
                fragment.finishDailyQuiz();
                fragment.playRewardedVideo();
            }
        });
        // Does the same as the treasure tap, so either visible control starts the doubling video.
        doubleRewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                MainPageV4Activity.reward_type = 1;
                fragment.finishDailyQuiz();
                fragment.playRewardedVideo();
            }
        });
        // Declining still finishes the daily quiz, so the quiz closes the same way as with OK,
        // plus an analytics event.
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.finishDailyQuiz();
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("cancel_QuizDailyResultDialog", new Bundle());
                }
            }
        });

        // This button is only visible in the fallback case, where it simply closes the dialog and
        // finishes the quiz.
        uiDailyQuizOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.finishDailyQuiz();
            }
        });

        // The dialog can only be left through its buttons, and each of them finishes the daily
        // quiz.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * US form of the daily result pop-up. It has no subscriber branch and adds a promotional line
     * whose wording is picked at build time; its listeners log which wording the user answered.
     */
    public static QuizDialog QuizDailyResultDialogUS(MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_result_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiCorrectAnswerText = view.findViewById(R.id.uiCorrectAnswerText);
        ImageView doubleRewardImage = view.findViewById(R.id.doubleRewardImage);
        ImageView cancelImage = view.findViewById(R.id.cancelImage);
        ImageView uiDailyQuizOKButton = view.findViewById(R.id.uiDailyQuizOKButton);
        RelativeLayout uiTreasure = view.findViewById(R.id.uiTreasure);
        // Promotional line shown above the double-reward offer; hidden together with the offer in
        // the fallback case.
        TextView uiPromoteText = view.findViewById(R.id.uiPromoteText);

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        final int mRewardedCoin = FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity);
        final int mRewardedEntry = FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        final String mopubRewardedVideoQuizAdUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(activity);

        // Same fallback rule as the base form: zero coins or no loaded video leaves only the OK
        // button.
        if (mRewardedCoin == 0 || !MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId)) {
            doubleRewardImage.setVisibility(View.GONE);
            cancelImage.setVisibility(View.GONE);
            uiDailyQuizOKButton.setVisibility(View.VISIBLE);
            uiTreasure.setVisibility(View.GONE);
            uiPromoteText.setVisibility(View.GONE);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("no_rewarded_video_shown", new Bundle());
                if (mRewardedCoin == 0)
                    mFirebaseAnalytics.logEvent("mRewardedCoin_is_0", new Bundle());
                if (!MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId))
                    mFirebaseAnalytics.logEvent("has_no_reward_video", new Bundle());
            }

            // The OK listener is attached only in this branch, since the OK button is only made
            // visible here.
            uiDailyQuizOKButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissWithAnimation();
                    fragment.finishDailyQuiz();
                }
            });
        } else {

            // The calendar feeds the percentage shown in the promotional text, so the number
            // changes with the day and the hour.
            Calendar calendar = Calendar.getInstance();
            // The chosen index picks the promotional wording and is reused by the button listeners
            // so that yes and no events match the wording the user saw.
            int whichTextToShow = new Random().nextInt(1);
            switch (whichTextToShow) {
                case 1:
                    // The first term is 0 to 9 and half the hour is 0 to 11, so this wording shows
                    // 70 to 90 percent; day-of-month 13 at hour 15 gives (15*7)%10 = 5, plus 7,
                    // plus 70, that is 82.
                    uiPromoteText.setText((calendar.get(Calendar.DAY_OF_MONTH) + 2) * 7 % 10 + calendar.get(Calendar.HOUR_OF_DAY) / 2 + 70 + "% winners had watched videos to double entries.");
                    mFirebaseAnalytics.logEvent("daily_result_dialog_promote_winner", new Bundle());
                    break;
                case 0:
                    // This wording shows 50 to 70 percent; day-of-month 13 at hour 15 gives
                    // (13*7)%10 = 1, plus 15/2 = 7, plus 50, that is 58.
                    uiPromoteText.setText(calendar.get(Calendar.DAY_OF_MONTH) * 7 % 10 + calendar.get(Calendar.HOUR_OF_DAY) / 2 + 50 + "% users have watched videos to double entries today.");
                    mFirebaseAnalytics.logEvent("daily_result_dialog_promote_user", new Bundle());
                    break;
            }
            //set onclick
            uiTreasure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a yes event tied to the wording shown, then runs the same doubling flow
                    // as the base form.
                    switch (whichTextToShow) {
                        case 1:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_winner_yes", new Bundle());
                            break;
                        case 0:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_user_yes", new Bundle());
                            break;
                    }
                    dialog.dismissWithAnimation();
                    MainPageV4Activity.reward_type = 1;
                    fragment.finishDailyQuiz();
                    fragment.playRewardedVideo();
                }
            });
            // Same handling as the treasure tap, so both controls count as a yes for the
            // promotional wording.
            doubleRewardImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (whichTextToShow) {
                        case 1:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_winner_yes", new Bundle());
                            break;
                        case 0:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_user_yes", new Bundle());
                            break;
                    }
                    dialog.dismissWithAnimation();
                    MainPageV4Activity.reward_type = 1;
                    fragment.finishDailyQuiz();
                    fragment.playRewardedVideo();
                }
            });
            // Declining logs a no event for the wording shown and the generic cancel event, then
            // finishes the daily quiz.
            cancelImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (whichTextToShow) {
                        case 1:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_winner_no", new Bundle());
                            break;
                        case 0:
                            mFirebaseAnalytics.logEvent("daily_result_dialog_promote_user_no", new Bundle());
                            break;
                    }
                    dialog.dismissWithAnimation();
                    fragment.finishDailyQuiz();
                    if (mFirebaseAnalytics != null) {
                        mFirebaseAnalytics.logEvent("cancel_QuizDailyResultDialog", new Bundle());
                    }
                }
            });


        }
        // The amounts are filled in after the branch, so both the offer layout and the fallback
        // layout show them.
        uiCoinText.setText(mRewardedCoin + "");
        uiEntryText.setText(mRewardedEntry + "");
        uiCorrectAnswerText.setText(mDailyQuizBean.getCorrect() + "");


        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * DE form of the daily result pop-up; the same as the base form without the subscriber check,
     * so everyone goes through the zero-coin or no-video fallback test.
     */
    public static QuizDialog QuizDailyResultDialogDE(MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_result_de, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiCorrectAnswerText = view.findViewById(R.id.uiCorrectAnswerText);
        ImageView doubleRewardImage = view.findViewById(R.id.doubleRewardImage);
        ImageView cancelImage = view.findViewById(R.id.cancelImage);
        ImageView uiDailyQuizOKButton = view.findViewById(R.id.uiDailyQuizOKButton);
        RelativeLayout uiTreasure = view.findViewById(R.id.uiTreasure);

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        final int mRewardedCoin = FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity);
        final int mRewardedEntry = FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        final String mopubRewardedVideoQuizAdUnitId = FenneTiaSharedPreferences.getMopubRewardedVideoQuizAdUnitId(activity);
        // Hides the doubling controls and shows the plain OK button when the reward is zero or no
        // video is loaded.
        if (mRewardedCoin == 0 || !MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId)) {
            doubleRewardImage.setVisibility(View.GONE);
            cancelImage.setVisibility(View.GONE);
            uiDailyQuizOKButton.setVisibility(View.VISIBLE);
            uiTreasure.setVisibility(View.GONE);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent("no_rewarded_video_shown", new Bundle());
                if (mRewardedCoin == 0)
                    mFirebaseAnalytics.logEvent("mRewardedCoin_is_0", new Bundle());
                if (!MoPubRewardedVideos.hasRewardedVideo(mopubRewardedVideoQuizAdUnitId))
                    mFirebaseAnalytics.logEvent("has_no_reward_video", new Bundle());
            }
        }
        uiCoinText.setText(mRewardedCoin + "");
        uiEntryText.setText(mRewardedEntry + "");
        uiCorrectAnswerText.setText(mDailyQuizBean.getCorrect() + "");

        //set onclick
        uiTreasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                MainPageV4Activity.reward_type = 1;
                fragment.finishDailyQuiz();
                fragment.playRewardedVideo();
            }
        });
        doubleRewardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                MainPageV4Activity.reward_type = 1;
                fragment.finishDailyQuiz();
                fragment.playRewardedVideo();
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.finishDailyQuiz();
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("cancel_QuizDailyResultDialog", new Bundle());
                }
            }
        });

        uiDailyQuizOKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.finishDailyQuiz();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Consecutive-login pop-up for the quiz. It shows the stored login-day count and four stored
     * pictures; the main button either marks the streak as done or sends the user to the quiz
     * screen.
     */
    public static QuizDialog QuizContinueLoginDialog(final MainPageV4Activity context, boolean isCompleted) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_quiz_continue_login, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        TextView uiContinueLoginDaysText = view.findViewById(R.id.uiContinueLoginDaysText);
        ImageView uiQuizContinueLoginButton = view.findViewById(R.id.uiQuizContinueLoginButton);
        ImageView uiQuizContinueLoginDismissButton = view.findViewById(R.id.uiQuizContinueLoginDismissButton);
        ImageView uiQuizCompletePic1 = view.findViewById(R.id.uiQuizCompletePic1);
        ImageView uiQuizCompletePic2 = view.findViewById(R.id.uiQuizCompletePic2);
        ImageView uiQuizCompletePic3 = view.findViewById(R.id.uiQuizCompletePic3);
        ImageView uiQuizCompletePic4 = view.findViewById(R.id.uiQuizCompletePic4);

        // The day count comes from preferences and is converted to text so setText does not read
        // it as a resource id.
        uiContinueLoginDaysText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDays(context) + "");
        // fit waits until the ImageView has been measured and then scales each picture to its
        // bounds; the four URLs come from preferences.
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture1(context)).fit().into(uiQuizCompletePic1);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture2(context)).fit().into(uiQuizCompletePic2);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture3(context)).fit().into(uiQuizCompletePic3);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture4(context)).fit().into(uiQuizCompletePic4);
        // The completed state is read from preferences; a completed streak shows the finish image
        // and gets no click listener, so tapping it does nothing.
        if (FenneTiaSharedPreferences.getQuizContinueLoginCompleted(context))
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_finish);
        else {
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_not_yet);
            // Not yet completed: tapping closes this dialog and switches the activity to the quiz
            // screen.
            uiQuizContinueLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissWithAnimation();
                    context.switchQuizFragment();
                }
            });
        }

        // The dismiss button only closes the dialog and leaves the login state unchanged.
        uiQuizContinueLoginDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * US form of the consecutive-login pop-up; only the layout and the finish and not-yet
     * drawables differ.
     */
    public static QuizDialog QuizContinueLoginDialogUS(final MainPageV4Activity context, boolean isCompleted) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_quiz_continue_login_us, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        TextView uiContinueLoginDaysText = view.findViewById(R.id.uiContinueLoginDaysText);
        ImageView uiQuizContinueLoginButton = view.findViewById(R.id.uiQuizContinueLoginButton);
        ImageView uiQuizContinueLoginDismissButton = view.findViewById(R.id.uiQuizContinueLoginDismissButton);
        ImageView uiQuizCompletePic1 = view.findViewById(R.id.uiQuizCompletePic1);
        ImageView uiQuizCompletePic2 = view.findViewById(R.id.uiQuizCompletePic2);
        ImageView uiQuizCompletePic3 = view.findViewById(R.id.uiQuizCompletePic3);
        ImageView uiQuizCompletePic4 = view.findViewById(R.id.uiQuizCompletePic4);

        uiContinueLoginDaysText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDays(context) + "");
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture1(context)).fit().into(uiQuizCompletePic1);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture2(context)).fit().into(uiQuizCompletePic2);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture3(context)).fit().into(uiQuizCompletePic3);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture4(context)).fit().into(uiQuizCompletePic4);
        // Completion still comes from preferences, and only the not-yet state gets a click
        // listener.
        if (FenneTiaSharedPreferences.getQuizContinueLoginCompleted(context))
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_finish_us);
        else {
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_not_yet_us);
            uiQuizContinueLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissWithAnimation();
                    context.switchQuizFragment();
                }
            });
        }

        uiQuizContinueLoginDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * DE form of the consecutive-login pop-up, with DE layout and drawables and the same flow.
     */
    public static QuizDialog QuizContinueLoginDialogDE(final MainPageV4Activity context, boolean isCompleted) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_quiz_continue_login_de, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        TextView uiContinueLoginDaysText = view.findViewById(R.id.uiContinueLoginDaysText);
        ImageView uiQuizContinueLoginButton = view.findViewById(R.id.uiQuizContinueLoginButton);
        ImageView uiQuizContinueLoginDismissButton = view.findViewById(R.id.uiQuizContinueLoginDismissButton);
        ImageView uiQuizCompletePic1 = view.findViewById(R.id.uiQuizCompletePic1);
        ImageView uiQuizCompletePic2 = view.findViewById(R.id.uiQuizCompletePic2);
        ImageView uiQuizCompletePic3 = view.findViewById(R.id.uiQuizCompletePic3);
        ImageView uiQuizCompletePic4 = view.findViewById(R.id.uiQuizCompletePic4);

        uiContinueLoginDaysText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDays(context) + "");
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture1(context)).fit().into(uiQuizCompletePic1);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture2(context)).fit().into(uiQuizCompletePic2);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture3(context)).fit().into(uiQuizCompletePic3);
        Picasso.get().load(FenneTiaSharedPreferences.getQuizContinueLoginPicture4(context)).fit().into(uiQuizCompletePic4);
        if (FenneTiaSharedPreferences.getQuizContinueLoginCompleted(context))
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_finish_de);
        else {
            uiQuizContinueLoginButton.setImageResource(R.drawable.fennetia_quiz_continue_login_days_button_not_yet_de);
            uiQuizContinueLoginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissWithAnimation();
                    context.switchQuizFragment();
                }
            });
        }

        uiQuizContinueLoginDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * Pop-up listing the cumulative reward after each question of the daily quiz; Enter stores the
     * chosen level on the fragment and loads the daily quiz, Cancel just closes.
     */
    public static QuizDialog QuizDailyEnterDialog(MainPageV4Activity activity, final QuizFragment fragment, final UserRegisterV4Result.QuizBean.LevelsBean levelsBean) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_rewarded_list, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        // Ten slots: nine numbered rows plus a final All row at index 9.
        LinearLayout[] lineContainer = new LinearLayout[10];
        TextView[] coinText = new TextView[10];
        TextView[] entryText = new TextView[10];

        ImageView uiDailyQuizCheckContainer = view.findViewById(R.id.uiDailyQuizCheckContainer);
        // The three id arrays are index-aligned, so slot i of the containers, coin texts and entry
        // texts belong to the same row.
        int[] lineContainerId = {
                R.id.uiLineContainer1, R.id.uiLineContainer2, R.id.uiLineContainer3, R.id.uiLineContainer4, R.id.uiLineContainer5,
                R.id.uiLineContainer6, R.id.uiLineContainer7, R.id.uiLineContainer8, R.id.uiLineContainer9, R.id.uiLineContainerAll};
        int[] coinTextId = {R.id.uiCoinText1, R.id.uiCoinText2, R.id.uiCoinText3, R.id.uiCoinText4, R.id.uiCoinText5,
                R.id.uiCoinText6, R.id.uiCoinText7, R.id.uiCoinText8, R.id.uiCoinText9, R.id.uiCoinTextAll};
        int[] entryTextId = {R.id.uiEntryText1, R.id.uiEntryText2, R.id.uiEntryText3, R.id.uiEntryText4, R.id.uiEntryText5,
                R.id.uiEntryText6, R.id.uiEntryText7, R.id.uiEntryText8, R.id.uiEntryText9, R.id.uiEntryTextAll};

        ImageView uiEnterButton = view.findViewById(R.id.uiEnterButton);
        ImageView uiCancelDailyQuizButton = view.findViewById(R.id.uiCancelDailyQuizButton);

        // The background is loaded through Picasso with fit, so it is scaled to the ImageView once
        // it has been measured.
        Picasso.get().load(R.drawable.fennetia_daily_quiz_rewarded_background).fit().into(uiDailyQuizCheckContainer);

        uiEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // The level is stored on the fragment before loadProblem is called with the daily
                // quiz id.
                fragment.mLevelsBean = levelsBean;
                fragment.loadProblem(fragment.getDAILY_QUIZ_ID());
            }
        });

        // Cancel closes the dialog without touching the fragment.
        uiCancelDailyQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        // Number of questions in today's quiz. The layout holds nine numbered rows plus All, so
        // the code is built for totals from 1 to 10; a total of 0 would make the hiding loop start
        // at index -1.
        int ui_i = mDailyQuizBean.getTotal();
        //creat line containers
        for (int i = 0; i < 10; i++) {
            // Each slot ends up holding the view found in the inflated layout; the newly created
            // view is replaced straight away by the lookup.
            lineContainer[i] = new LinearLayout(activity);
            lineContainer[i] = view.findViewById(lineContainerId[i]);

            coinText[i] = new TextView(activity);
            coinText[i] = view.findViewById(coinTextId[i]);

            entryText[i] = new TextView(activity);
            entryText[i] = view.findViewById(entryTextId[i]);

            // Both reward texts of every row, the All row included, are drawn in white.
            coinText[i].setTextColor(Color.rgb(255, 255, 255));
            entryText[i].setTextColor(Color.rgb(255, 255, 255));
        }

        // Hides the rows that have no question. For a total of 3 this hides indices 2 to 8,
        // leaving rows 1 and 2 plus the All row; a total of 10 hides nothing.
        for (int i = ui_i - 1; i < 9; i++) {
            lineContainer[i].setVisibility(View.GONE);
        }

        // Running sums over the reward lists; both lists must hold at least total entries.
        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        for (int i = 0; i < ui_i; i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);

            // Rows before the last question show the running total so far, and the final sum goes
            // to the All row. With coin rewards 10, 20, 30 and a total of 3, row 1 shows 10, row 2
            // shows 30 and All shows 60.
            if (i < ui_i - 1) {
                coinText[i].setText(finalRewardedCoin + "");
                entryText[i].setText(finalRewardedEntry + "");
            } else {
                coinText[9].setText(finalRewardedCoin + "");
                entryText[9].setText(finalRewardedEntry + "");
            }

        }

        return dialog;
    }

    /**
     * US form of the cumulative reward list; it differs only in its layout and background
     * drawable.
     */
    public static QuizDialog QuizDailyEnterDialogUS(MainPageV4Activity activity, final QuizFragment fragment, final UserRegisterV4Result.QuizBean.LevelsBean levelsBean) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_rewarded_list_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        LinearLayout[] lineContainer = new LinearLayout[10];
        TextView[] coinText = new TextView[10];
        TextView[] entryText = new TextView[10];

        ImageView uiDailyQuizCheckContainer = view.findViewById(R.id.uiDailyQuizCheckContainer);
        int[] lineContainerId = {
                R.id.uiLineContainer1, R.id.uiLineContainer2, R.id.uiLineContainer3, R.id.uiLineContainer4, R.id.uiLineContainer5,
                R.id.uiLineContainer6, R.id.uiLineContainer7, R.id.uiLineContainer8, R.id.uiLineContainer9, R.id.uiLineContainerAll};
        int[] coinTextId = {R.id.uiCoinText1, R.id.uiCoinText2, R.id.uiCoinText3, R.id.uiCoinText4, R.id.uiCoinText5,
                R.id.uiCoinText6, R.id.uiCoinText7, R.id.uiCoinText8, R.id.uiCoinText9, R.id.uiCoinTextAll};
        int[] entryTextId = {R.id.uiEntryText1, R.id.uiEntryText2, R.id.uiEntryText3, R.id.uiEntryText4, R.id.uiEntryText5,
                R.id.uiEntryText6, R.id.uiEntryText7, R.id.uiEntryText8, R.id.uiEntryText9, R.id.uiEntryTextAll};

        ImageView uiEnterButton = view.findViewById(R.id.uiEnterButton);
        ImageView uiCancelDailyQuizButton = view.findViewById(R.id.uiCancelDailyQuizButton);

        Picasso.get().load(R.drawable.fennetia_daily_quiz_rewarded_background_us).fit().into(uiDailyQuizCheckContainer);

        uiEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.mLevelsBean = levelsBean;
                fragment.loadProblem(fragment.getDAILY_QUIZ_ID());
            }
        });

        uiCancelDailyQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        // Same totals rule as the base form: built for 1 to 10 questions.
        int ui_i = mDailyQuizBean.getTotal();
        //creat line containers
        for (int i = 0; i < 10; i++) {
            lineContainer[i] = new LinearLayout(activity);
            lineContainer[i] = view.findViewById(lineContainerId[i]);

            coinText[i] = new TextView(activity);
            coinText[i] = view.findViewById(coinTextId[i]);

            entryText[i] = new TextView(activity);
            entryText[i] = view.findViewById(entryTextId[i]);

            coinText[i].setTextColor(Color.rgb(255, 255, 255));
            entryText[i].setTextColor(Color.rgb(255, 255, 255));
        }

        // Hides the rows from index total-1 up to 8, as in the base form.
        for (int i = ui_i - 1; i < 9; i++) {
            lineContainer[i].setVisibility(View.GONE);
        }

        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        // Running coin and entry sums; the last one goes to the All row at index 9.
        for (int i = 0; i < ui_i; i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);

            if (i < ui_i - 1) {
                coinText[i].setText(finalRewardedCoin + "");
                entryText[i].setText(finalRewardedEntry + "");
            } else {
                coinText[9].setText(finalRewardedCoin + "");
                entryText[9].setText(finalRewardedEntry + "");
            }

        }

        return dialog;
    }

    /**
     * DE form of the cumulative reward list, with DE layout and background.
     */
    public static QuizDialog QuizDailyEnterDialogDE(MainPageV4Activity activity, final QuizFragment fragment, final UserRegisterV4Result.QuizBean.LevelsBean levelsBean) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_rewarded_list_de, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        LinearLayout[] lineContainer = new LinearLayout[10];
        TextView[] coinText = new TextView[10];
        TextView[] entryText = new TextView[10];

        ImageView uiDailyQuizCheckContainer = view.findViewById(R.id.uiDailyQuizCheckContainer);
        int[] lineContainerId = {
                R.id.uiLineContainer1, R.id.uiLineContainer2, R.id.uiLineContainer3, R.id.uiLineContainer4, R.id.uiLineContainer5,
                R.id.uiLineContainer6, R.id.uiLineContainer7, R.id.uiLineContainer8, R.id.uiLineContainer9, R.id.uiLineContainerAll};
        int[] coinTextId = {R.id.uiCoinText1, R.id.uiCoinText2, R.id.uiCoinText3, R.id.uiCoinText4, R.id.uiCoinText5,
                R.id.uiCoinText6, R.id.uiCoinText7, R.id.uiCoinText8, R.id.uiCoinText9, R.id.uiCoinTextAll};
        int[] entryTextId = {R.id.uiEntryText1, R.id.uiEntryText2, R.id.uiEntryText3, R.id.uiEntryText4, R.id.uiEntryText5,
                R.id.uiEntryText6, R.id.uiEntryText7, R.id.uiEntryText8, R.id.uiEntryText9, R.id.uiEntryTextAll};

        ImageView uiEnterButton = view.findViewById(R.id.uiEnterButton);
        ImageView uiCancelDailyQuizButton = view.findViewById(R.id.uiCancelDailyQuizButton);

        Picasso.get().load(R.drawable.fennetia_daily_quiz_rewarded_background_de).fit().into(uiDailyQuizCheckContainer);

        uiEnterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.mLevelsBean = levelsBean;
                fragment.loadProblem(fragment.getDAILY_QUIZ_ID());
            }
        });

        uiCancelDailyQuizButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;
        int ui_i = mDailyQuizBean.getTotal();
        //creat line containers
        for (int i = 0; i < 10; i++) {
            lineContainer[i] = new LinearLayout(activity);
            lineContainer[i] = view.findViewById(lineContainerId[i]);

            coinText[i] = new TextView(activity);
            coinText[i] = view.findViewById(coinTextId[i]);

            entryText[i] = new TextView(activity);
            entryText[i] = view.findViewById(entryTextId[i]);

            coinText[i].setTextColor(Color.rgb(255, 255, 255));
            entryText[i].setTextColor(Color.rgb(255, 255, 255));
        }

        // Hides the rows past the last question before the All row, as in the base form.
        for (int i = ui_i - 1; i < 9; i++) {
            lineContainer[i].setVisibility(View.GONE);
        }

        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        // Running sums filled in row by row, with the final sum in the All row.
        for (int i = 0; i < ui_i; i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);

            if (i < ui_i - 1) {
                coinText[i].setText(finalRewardedCoin + "");
                entryText[i].setText(finalRewardedEntry + "");
            } else {
                coinText[9].setText(finalRewardedCoin + "");
                entryText[9].setText(finalRewardedEntry + "");
            }

        }

        return dialog;
    }

    /**
     * Draw-reveal animation. For four seconds it cycles random candidate names, settles on the
     * winner, then shows the lucky or unlucky image and a confirm button that starts the
     * reveal-gift flow. luckyUsers must not be empty when the user is not lucky, and entryReturned
     * must not be null because it is unboxed for the plural lookup.
     */
    public static QuizDialog LuckyDrawAnimationDialog(final MainPageV4Activity activity, List<String> candidates, String imageUrl, final boolean isLuckyUser, final List<String> luckyUsers, final Integer entryReturned, final int giftId) {

        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_lucky_draw_animation, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        if (isLuckyUser) {
            // Logs whether a lucky or an unlucky user watched the reveal animation.
            mFirebaseAnalytics.logEvent("lucky_user_watch_reveal_gift_animation", new Bundle());
        } else {
            mFirebaseAnalytics.logEvent("unlucky_user_watch_reveal_gift_animation", new Bundle());
        }
        final TextView mCandidate1 = view.findViewById(R.id.uiCandidate1);

        final ImageView mGiftImage = view.findViewById(R.id.ivGiftImage);
        final ImageView mIsLuckyUserImage = view.findViewById(R.id.uiRevealGiftIsLuckyUser);
        final ImageView mNotLuckyUserImage = view.findViewById(R.id.uiRevealGiftNotLuckyUser);
        final TextView mContentText = view.findViewById(R.id.content_text);
        final Button mConfirmButton = view.findViewById(R.id.confirm_button);
        final TextView mExpandButton = view.findViewById(R.id.uiExpandButton);

        //candidates
        if (candidates.size() < 5) {
            // Lists shorter than five names get four filler names so the shuffle has variety; the
            // list passed in is changed in place, so two names become six.
            candidates.add("guest001314");
            candidates.add("guest000294");
            candidates.add("guest001372");
            candidates.add("guest003953");
        }

        //initialize
        mConfirmButton.setVisibility(View.GONE);
        // The result text and confirm button stay hidden until the animation finishes.
        mContentText.setVisibility(View.GONE);

        // Not cancelable, so the draw cannot be dismissed before the confirm button appears.
        dialog.setCancelable(false);

        // The gift image is loaded only when a URL is given; both Picasso callbacks are empty, so
        // a failed load just leaves the view blank.
        if (imageUrl != null) {
            Picasso.get().load(imageUrl).fit().centerInside().into(mGiftImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                }
            });

        }

        mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a separate dialog listing every lucky user; the button only becomes
                // visible after the animation when there is more than one.
                SweetAlertDialogV4Factory.LuckyUsersListDialog(activity, luckyUsers).show();
                mFirebaseAnalytics.logEvent("click_expand_lucky_users_list", new Bundle());
            }
        });
        // Runs for 4000 ms with a tick every 100 ms, roughly forty ticks; the anonymous class
        // keeps its own Random and last index.
        new CountDownTimer(4000, 100) {
            Random rand = new Random();
            int rand_int = 0;

            @Override
            public void onTick(long millisUntilFinished) {
                // During the final half second the name stops shuffling and shows the result: the
                // user's own nickname if lucky, otherwise the first lucky user.
                if (millisUntilFinished < 500) {
                    if (isLuckyUser) {
                        mCandidate1.setText(FenneTiaSharedPreferences.getNickname(activity));
                    } else {
                        mCandidate1.setText(luckyUsers.get(0));
                    }
                } else {
                    // Before that, each tick shows a random candidate; nextInt(size) keeps the
                    // index within the list.
                    rand_int = rand.nextInt(candidates.size());
                    mCandidate1.setText(candidates.get(rand_int));
                }

            }

            @Override
            public void onFinish() {
                // The gift image is swapped for the lucky or unlucky picture when the timer ends.
                mGiftImage.setVisibility(View.GONE);
                if (isLuckyUser) {
                    mContentText.setText(R.string.lucky_text);
                    mIsLuckyUserImage.setVisibility(View.VISIBLE);
                } else {
                    mNotLuckyUserImage.setVisibility(View.VISIBLE);
                }
                // Offers the full list only when more than one user won.
                if (luckyUsers.size() > 1) {
                    mExpandButton.setVisibility(View.VISIBLE);
                }

                // getQuantityString picks the plural form from entryReturned and also formats that
                // number into the text, so 1 and 5 returned entries get different wording.
                String quantityString = activity.getResources().getQuantityString(R.plurals.reveal_gift_reward_button_text, entryReturned, entryReturned);
                mConfirmButton.setText(quantityString);
                mContentText.setVisibility(View.VISIBLE);
                mConfirmButton.setVisibility(View.VISIBLE);
                mConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog and logs the claim before starting the reveal-gift
                        // control.
                        dialog.dismissWithAnimation();
                        mFirebaseAnalytics.logEvent("click_get_reveal_gift_entry_return", new Bundle());
                        // Callback handed to the reveal control; it opens the gift detail page for
                        // giftId only for a lucky user and does nothing otherwise.
                        Execute execute = new Execute() {
                            @Override
                            public void run() {
                                if (isLuckyUser) {
                                    activity.addFragment(DeadlineGiftFragment.newInstance(giftId));
                                }
                            }
                        };
                        // Starts the reveal-gift request for giftId with the activity's Retrofit
                        // instance and the callback above.
                        DeadlineGiftRevealGiftControl.INSTANCE.start(activity, activity.getRetrofit(), null, execute, giftId);
                    }
                });
            }
        }.start();
        dialog.setCancelable(false);


        return dialog;
    }

    /**
     * Confirmation shown after the daily reward video; it lists the stored daily coin and entry
     * reward next to twice those amounts.
     */
    public static QuizDialog QuizDailyRewardVideoCompletedDialog(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_reward_video_completed, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiDoubleCoinText = view.findViewById(R.id.uiDoubleCoinText);
        TextView uiDoubleEntryText = view.findViewById(R.id.uiDoubleEntryText);
        ImageView uiOkButtonImage = view.findViewById(R.id.cancelImage);

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;

        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        for (int i = 0; i < mDailyQuizBean.getCorrect(); i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);
        }

        // The displayed amounts come from preferences, not from the daily quiz bean.
        uiCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) + "");
        uiEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) + "");
        // The doubled figures are the stored values times two, so a stored 30 coins shows 60.
        uiDoubleCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) * 2 + "");
        uiDoubleEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) * 2 + "");

        // The OK control here is the view with the cancelImage id in this layout.
        uiOkButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        return dialog;
    }


    /**
     * Prompt asking whether to watch a rewarded video during the quiz. Its dismiss button stays
     * hidden for the first two seconds, and playing sets reward type 0.
     */
    public static QuizDialog QuizCheckIfWatchingRewardedVideo(final MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_quiz_rewarded_video_dialog, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        ImageView uiPlayRewardedButton = view.findViewById(R.id.uiPlayRewardedButton);
        final ImageView mCancelRewardedVideoButton = view.findViewById(R.id.uiDimissRewardedButton);
        dialog.setCancelable(false);
        // Subscribers see the premium play button image.
        if (FenneTiaSharedPreferences.hasSubscribed(activity)) {
            uiPlayRewardedButton.setImageResource(R.drawable.fennetia_quiz_rewarded_video_button_premium);
        }

        // The dismiss button starts hidden and the dialog is not cancelable, so for two seconds
        // the only way out is to play the video.
        mCancelRewardedVideoButton.setVisibility(View.GONE);
        // Only the finish matters: after 2000 ms the dismiss button appears; the 1000 ms tick does
        // nothing.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mCancelRewardedVideoButton.setVisibility(View.VISIBLE);
            }
        }.start();

        uiPlayRewardedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // Type 0 marks this as the plain quiz video, unlike 1 for doubling the daily
                // result and 2 for the buff.
                MainPageV4Activity.reward_type = 0;
                fragment.playRewardedVideo();
            }
        });

        mCancelRewardedVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * US form of the rewarded-video prompt; it has no subscriber image change but the same
     * two-second delayed dismiss.
     */
    public static QuizDialog QuizCheckIfWatchingRewardedVideoUS(final MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_quiz_rewarded_video_dialog_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        ImageView uiPlayRewardedButton = view.findViewById(R.id.uiPlayRewardedButton);
        final ImageView mCancelRewardedVideoButton = view.findViewById(R.id.uiDimissRewardedButton);
        dialog.setCancelable(false);

        mCancelRewardedVideoButton.setVisibility(View.GONE);
        // After two seconds the dismiss button becomes visible.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mCancelRewardedVideoButton.setVisibility(View.VISIBLE);
            }
        }.start();

        uiPlayRewardedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                MainPageV4Activity.reward_type = 0;
                fragment.playRewardedVideo();
            }
        });

        mCancelRewardedVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * DE form of the rewarded-video prompt, the same as the US form apart from its layout.
     */
    public static QuizDialog QuizCheckIfWatchingRewardedVideoDE(final MainPageV4Activity activity, final QuizFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_quiz_rewarded_video_dialog_de, null);
        final QuizDialog dialog = new QuizDialog(activity, view);

        ImageView uiPlayRewardedButton = view.findViewById(R.id.uiPlayRewardedButton);
        final ImageView mCancelRewardedVideoButton = view.findViewById(R.id.uiDimissRewardedButton);
        dialog.setCancelable(false);

        mCancelRewardedVideoButton.setVisibility(View.GONE);
        // After two seconds the dismiss button becomes visible.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mCancelRewardedVideoButton.setVisibility(View.VISIBLE);
            }
        }.start();

        uiPlayRewardedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                MainPageV4Activity.reward_type = 0;
                fragment.playRewardedVideo();
            }
        });

        mCancelRewardedVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * US form of the video-completed confirmation; its OK control uses the uiOkButtonImage id.
     */
    public static QuizDialog QuizDailyRewardVideoCompletedDialogUS(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_reward_video_completed_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiDoubleCoinText = view.findViewById(R.id.uiDoubleCoinText);
        TextView uiDoubleEntryText = view.findViewById(R.id.uiDoubleEntryText);
        ImageView uiOkButtonImage = view.findViewById(R.id.uiOkButtonImage);

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;

        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        for (int i = 0; i < mDailyQuizBean.getCorrect(); i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);
        }

        uiCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) + "");
        uiEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) + "");
        // Doubled figures are the stored daily values times two.
        uiDoubleCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) * 2 + "");
        uiDoubleEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) * 2 + "");

        uiOkButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        return dialog;
    }

    /**
     * DE form of the video-completed confirmation; like the base form, its OK control is the view
     * with the cancelImage id.
     */
    public static QuizDialog QuizDailyRewardVideoCompletedDialogDE(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_daily_quiz_reward_video_completed_de, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        TextView uiCoinText = view.findViewById(R.id.uiCoinText);
        TextView uiEntryText = view.findViewById(R.id.uiEntryText);
        TextView uiDoubleCoinText = view.findViewById(R.id.uiDoubleCoinText);
        TextView uiDoubleEntryText = view.findViewById(R.id.uiDoubleEntryText);
        ImageView uiOkButtonImage = view.findViewById(R.id.cancelImage);

        UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = activity.mDailyQuizBean;

        int finalRewardedCoin = 0;
        int finalRewardedEntry = 0;
        for (int i = 0; i < mDailyQuizBean.getCorrect(); i++) {
            finalRewardedCoin += mDailyQuizBean.getReward_coin_list().get(i);
            finalRewardedEntry += mDailyQuizBean.getReward_entry_list().get(i);
        }

        uiCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) + "");
        uiEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) + "");
        // Doubled figures are the stored daily values times two.
        uiDoubleCoinText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyCoin(activity) * 2 + "");
        uiDoubleEntryText.setText(FenneTiaSharedPreferences.getQuizContinueLoginDailyEntry(activity) * 2 + "");

        uiOkButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        return dialog;
    }

    /**
     * Invitation to the newbie quiz. Accepting starts that quiz on the given fragment and records
     * that it was shown; declining only closes the dialog.
     */
    public static QuizDialog NewbieQuizInviteDialog(final MainPageV4Activity context, final QuizFragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_newbie_quiz_invite_dialog, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);
        ImageView uiNewbieQuizNO = view.findViewById(R.id.uiNewbieQuizNO);

        dialog.setCancelable(false);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // The first-time flag is set before the newbie problem loads.
                fragment.setMFirstTimeEnterDailyOrEvent(true);
                fragment.loadProblem(fragment.getMQuizNewbieId());
                // The shown flag is saved only on accept, so declining leaves it unset.
                FenneTiaSharedPreferences.setQuizHasShownNewbieQuiz(context, true);
            }
        });
        // Declining records nothing.
        uiNewbieQuizNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * US form of the newbie quiz invitation, with the same accept and decline handling.
     */
    public static QuizDialog NewbieQuizInviteUsDialog(final MainPageV4Activity context, final QuizFragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_newbie_quiz_invite_dialog_us, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);
        ImageView uiNewbieQuizNO = view.findViewById(R.id.uiNewbieQuizNO);

        dialog.setCancelable(false);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.setMFirstTimeEnterDailyOrEvent(true);
                fragment.loadProblem(fragment.getMQuizNewbieId());
                FenneTiaSharedPreferences.setQuizHasShownNewbieQuiz(context, true);
            }
        });
        uiNewbieQuizNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * DE form of the newbie quiz invitation, with the same accept and decline handling.
     */
    public static QuizDialog NewbieQuizInviteDEDialog(final MainPageV4Activity context, final QuizFragment fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_newbie_quiz_invite_dialog_de, null);
        final QuizDialog dialog = new QuizDialog(context, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);
        ImageView uiNewbieQuizNO = view.findViewById(R.id.uiNewbieQuizNO);

        dialog.setCancelable(false);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                fragment.setMFirstTimeEnterDailyOrEvent(true);
                fragment.loadProblem(fragment.getMQuizNewbieId());
                FenneTiaSharedPreferences.setQuizHasShownNewbieQuiz(context, true);
            }
        });
        uiNewbieQuizNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * Single-button hint about entering tickets; the button only closes the dialog.
     */
    public static QuizDialog NewbieEnterTicketsInviteDialog(final MainPageV4Activity activity, DeadlineGiftPageFragment fragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_newbie_enter_tickets_invite_dialog, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);

        dialog.setCancelable(false);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * Hint that leads into the newbie quiz: the button switches to the quiz screen, then starts
     * the newbie problem on the activity's quiz fragment.
     */
    public static QuizDialog NewbieGetMoreTicketsInviteDialog(final MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_newbie_get_more_tickets_invite_dialog, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);

        dialog.setCancelable(false);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // The activity is switched to the quiz screen first, and only then is its
                // mQuizFragment told to load the newbie problem.
                activity.switchQuizFragment();
                activity.mQuizFragment.setMFirstTimeEnterDailyOrEvent(true);
                activity.mQuizFragment.loadProblem(activity.mQuizFragment.getMQuizNewbieId());
            }
        });


        return dialog;
    }

    /**
     * Ticket-count picker for entering a gift draw. The count runs from 1 to the user's stored
     * entry total through minus, plus and max buttons or direct typing, a blinking finger hint
     * points at the controls, and OK checks the typed number before handing it to the adapter.
     */
    public static QuizDialog CheckForEnteringTicket(final MainPageV4Activity activity, String imageUrl, final DeadlineGiftListHotAdapter.NormalItemViewHolder holder, final int finalIndex, final String mGiftName, final DeadlineGiftListHotAdapter adapter) {

        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_check_for_ticket_num_enter, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView mMainImage = view.findViewById(R.id.uiMainImage);
        TextView mTextTitle = view.findViewById(R.id.uiTextTitle);
        final TextView mMinusButton = view.findViewById(R.id.uiMinusButton);
        final TextView mPlusButton = view.findViewById(R.id.uiPlusButton);
        final TextView mMaxNumber = view.findViewById(R.id.uiMaxNumber);
        final EditText mNumberDisplay = view.findViewById(R.id.uiNumberDisplay);
        final LinearLayout mButtonContainer = view.findViewById(R.id.uiButtonContainer);
        Button mCancelButton = view.findViewById(R.id.uiCancelButton);
        Button mOkButton = view.findViewById(R.id.uiConfirmButton);
        final ImageView mReleaseFingerImage = view.findViewById(R.id.uiReleaseFingerImage);
        final ImageView mPressFingerImage = view.findViewById(R.id.uiPressFingerImage);
        final ImageView mReleaseFingerConfirmImage = view.findViewById(R.id.uiReleaseFingerConfirmImage);
        final ImageView mPressFingerConfirmImage = view.findViewById(R.id.uiPressFingerConfirmImage);


        // Upper bound of the picker: the number of entries the user holds, read once when the
        // dialog is built.
        final int itemNumberUpperBound = FenneTiaSharedPreferences.getQuizEntry(activity);


        // The gift image load has empty callbacks, so a failure leaves the image blank and the
        // picker still works.
        mButtonContainer.setVisibility(View.VISIBLE);
        Picasso.get().load(imageUrl).fit().centerInside().into(mMainImage, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        mTextTitle.setText(mGiftName);


        // Both finger images start hidden; the first timer finish shows the release image.
        mPressFingerImage.setVisibility(View.GONE);
        mReleaseFingerImage.setVisibility(View.GONE);
        mFingerState = 0;
        // Stops a blink timer left running by an earlier picker before the shared field is
        // replaced.
        if (mFingerCountDownTimer != null) {
            mFingerCountDownTimer.cancel();
        }
        // A 400 ms timer that restarts itself from onFinish, making an endless blink until it is
        // cancelled.
        mFingerCountDownTimer = new CountDownTimer(400, 400) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (mFingerState == 0) {
                    mReleaseFingerImage.setVisibility(View.VISIBLE);

                    mPressFingerImage.setVisibility(View.GONE);
                } else {
                    mReleaseFingerImage.setVisibility(View.GONE);

                    mPressFingerImage.setVisibility(View.VISIBLE);
                }

                // Flips 0 and 1 so the next finish shows the other image.
                mFingerState = 1 - mFingerState;
                this.start();
            }
        };
        mFingerCountDownTimer.start();


        // The count always starts at 1, so minus starts hidden.
        mChooseNumber = 1;
        dialog.setCancelable(false);
        //按钮初始状态
        if (mChooseNumber == 1) {
            mMinusButton.setVisibility(View.INVISIBLE);
        } else {
            mMinusButton.setVisibility(View.VISIBLE);
        }
        // With only one entry available, plus is hidden from the start as well.
        if (mChooseNumber == itemNumberUpperBound) {
            mPlusButton.setVisibility(View.INVISIBLE);
        } else {
            mPlusButton.setVisibility(View.VISIBLE);
        }
        //编辑框内容初始化
        mNumberDisplay.setText(mChooseNumber + "");

        mMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves the shared count down by one and recomputes both buttons: minus
                // hides at 1 and plus hides at the upper bound. With an upper bound of 3, going
                // from 2 to 1 hides minus and shows plus.
                mChooseNumber--;
                //更改两个按钮的状态
                if (mChooseNumber == 1) {
                    mMinusButton.setVisibility(View.INVISIBLE);
                } else {
                    mMinusButton.setVisibility(View.VISIBLE);
                }
                if (mChooseNumber == itemNumberUpperBound) {
                    mPlusButton.setVisibility(View.INVISIBLE);
                } else {
                    mPlusButton.setVisibility(View.VISIBLE);
                }
                //更改编辑框数字
                mNumberDisplay.setText(mChooseNumber + "");
            }
        });
        mPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves the count up by one; with an upper bound of 3, going from 2 to 3
                // hides plus and shows minus.
                mChooseNumber++;
                //更改两个按钮的状态
                if (mChooseNumber == 1) {
                    mMinusButton.setVisibility(View.INVISIBLE);
                } else {
                    mMinusButton.setVisibility(View.VISIBLE);
                }
                if (mChooseNumber == itemNumberUpperBound) {
                    mPlusButton.setVisibility(View.INVISIBLE);
                } else {
                    mPlusButton.setVisibility(View.VISIBLE);
                }
                //更改编辑框数字
                mNumberDisplay.setText(mChooseNumber + "");
            }
        });

        mMaxNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Max jumps the display and the shared count straight to the upper bound.
                mNumberDisplay.setText(itemNumberUpperBound + "");

                mChooseNumber = itemNumberUpperBound;

                //change the image
                mFingerCountDownTimer.cancel();
                // The blink cycle starts again from state 0, and the plain finger images are
                // hidden so only the confirm-button hint remains.
                mFingerState = 0; //reset the visibility
                mPressFingerImage.setVisibility(View.GONE);
                mReleaseFingerImage.setVisibility(View.GONE);
                // The pressed confirm image shows at once; the first timer finish swaps it for the
                // released one.
                mPressFingerConfirmImage.setVisibility(View.VISIBLE);

                // New self-restarting 400 ms timer that blinks the finger over the confirm button
                // instead of the count controls.
                mFingerCountDownTimer = new CountDownTimer(400, 400) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mFingerState == 0) {
                            mReleaseFingerConfirmImage.setVisibility(View.VISIBLE);

                            mPressFingerConfirmImage.setVisibility(View.GONE);
                        } else {
                            mReleaseFingerConfirmImage.setVisibility(View.GONE);

                            mPressFingerConfirmImage.setVisibility(View.VISIBLE);
                        }

                        mFingerState = 1 - mFingerState;
                        this.start();
                    }
                };
                mFingerCountDownTimer.start();


            }
        });

        //set buttons
        mCancelButton.setText("Cancel");
        // Button labels are set in code here.
        mOkButton.setText("Ok");
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is ignored silently and the dialog stays open.
                if (mNumberDisplay.getText().toString().equals("")) {
                    return;
                }
                // More than seven characters are rejected before parsing, so the parsed value is
                // at most 9,999,999 and fits in an int.
                if (mNumberDisplay.getText().toString().length() > 7) {
                    Toast.makeText(activity, R.string.tickets_not_enough, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The typed text is used rather than mChooseNumber, so a number typed by hand
                // counts as well.
                int num_entried = Integer.parseInt(mNumberDisplay.getText().toString());
                // The count must lie between 1 and the entries held; with 50 held, 80 or 0 shows
                // the not-enough toast and keeps the dialog open, while 20 is accepted.
                if (num_entried <= 0 || num_entried > itemNumberUpperBound) {
                    Toast.makeText(activity, R.string.tickets_not_enough, Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismissWithAnimation();
                // Hands the accepted count to the adapter together with the row's holder, index
                // and gift name.
                adapter.clickOnParticipate(holder, finalIndex, mGiftName, num_entried);

            }
        });
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls set_button_clickable on the adapter before closing; the OK path
                // leaves that to clickOnParticipate.
                adapter.set_button_clickable();
                dialog.dismissWithAnimation();
            }
        });


        return dialog;
    }

    /**
     * Notice that the double-reward buff was granted; the OK button only closes it.
     */
    public static QuizDialog GetDoubleRewardBuffDialog(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_get_double_reward_buff, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        Button okButton = view.findViewById(R.id.uiOkButton);
        dialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }

    /**
     * US form of the buff notice; the OK control is an ImageView in this layout.
     */
    public static QuizDialog GetDoubleRewardBuffDialogUS(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_get_double_reward_buff_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView okButton = view.findViewById(R.id.uiOkButton);
        dialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }

    /**
     * Offer to watch a video for the double-reward buff; accepting sets reward type 2 and plays
     * the video, declining logs and closes.
     */
    public static QuizDialog AskForDoubleRewardBuffDialog(final MainPageV4Activity activity, QuizFragment quizFragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_ask_for_double_reward_buff, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        Button okButton = view.findViewById(R.id.uiOkButton);
        ImageView cancelButton = view.findViewById(R.id.uiCancelButton);
        // Subscribers get a premium background on the OK button.
        if (FenneTiaSharedPreferences.hasSubscribed(activity)) {
            okButton.setBackground(activity.getResources().getDrawable(R.drawable.fennetia_ask_for_double_reward_buff_ok_button_premium));
        }
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        dialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // Type 2 tells the video flow this is the buff offer, before playRewardedVideo is
                // called.
                MainPageV4Activity.reward_type = 2;
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("double_reward_video_buff_yes", new Bundle());
                }
                quizFragment.playRewardedVideo();
            }
        });

        // Declining only logs the refusal and closes the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("double_reward_video_buff_no", new Bundle());
                }
            }
        });
        return dialog;
    }

    /**
     * US form of the buff offer, with an ImageView OK button and the same type 2 flow.
     */
    public static QuizDialog AskForDoubleRewardBuffDialogUs(final MainPageV4Activity activity, QuizFragment quizFragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_ask_for_double_reward_buff_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView okButton = view.findViewById(R.id.uiOkButton);
        ImageView cancelButton = view.findViewById(R.id.uiCancelButton);
        if (FenneTiaSharedPreferences.hasSubscribed(activity)) {
            okButton.setBackground(activity.getResources().getDrawable(R.drawable.fennetia_ask_for_double_reward_buff_ok_button_premium));
        }
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        dialog.setCancelable(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // Reward type is set to 2 before the video starts, as in the base form.
                MainPageV4Activity.reward_type = 2;
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("double_reward_video_buff_yes", new Bundle());
                }
                quizFragment.playRewardedVideo();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                if (mFirebaseAnalytics != null) {
                    mFirebaseAnalytics.logEvent("double_reward_video_buff_no", new Bundle());
                }
            }
        });
        return dialog;
    }

    /**
     * Told the user has too few entries; the button sends them to the quiz screen.
     */
    public static QuizDialog EntryNoEnoughDialog(final MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_quiz_entry_not_enough, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz screen is switched to before this dialog is dismissed.
                activity.switchQuizFragment();
                dialog.dismissWithAnimation();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * US form of the not-enough-entries notice, with the same switch to the quiz screen.
     */
    public static QuizDialog EntryNoEnoughDialogUS(final MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_quiz_entry_not_enough_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);

        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchQuizFragment();
                dialog.dismissWithAnimation();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Newbie quiz finish notice: the button moves to the gift page, closes the dialog and steps
     * the quiz fragment back from its problem.
     */
    public static QuizDialog NewbieQuizFinishDialog(final MainPageV4Activity activity, final QuizFragment quizFragment) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_newbie_quiz_finish_jp, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiNewbieQuizOK = view.findViewById(R.id.uiNewbieQuizOK);
        uiNewbieQuizOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order of the button's steps: switch screens, dismiss, then call onBackProblem on
                // the quiz fragment.
                activity.switchDeadlineGiftPageFragment();
                dialog.dismissWithAnimation();
                quizFragment.onBackProblem();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Rating invitation with three exits: rate opens the store, decline shows a follow-up dialog,
     * and the close button just dismisses.
     */
    public static QuizDialog InviteReviewDialog(final MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_quiz_invite_rating, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiQuizConfirm = view.findViewById(R.id.uiQuizConfirm);
        ImageView uiQuizCancel = view.findViewById(R.id.uiQuizCancel);
        ImageView uiDimissRewardedButton = view.findViewById(R.id.uiDimissInviteRatingButton);

        uiQuizConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
                // Opens the app's store page through UtilsV4 after closing the dialog.
                UtilsV4.goToStore(activity);
            }
        });
        uiQuizCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The follow-up dialog is shown before this one is dismissed.
                SweetAlertDialogV4Factory.QuizInviteRatingCancelDialog(activity).show();
                dialog.dismissWithAnimation();
            }
        });
        uiDimissRewardedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * One-button hint about entering; it only closes.
     */
    public static QuizDialog QuizHintForEnter(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_hint_for_enter_us, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView nextImage = view.findViewById(R.id.uiNewbieQuizOK);
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Promotion for another app. The store package depends on the app group, and tapping the main
     * button opens its store page, credits 1000 entries and saves a flag that the promotion was
     * acted on.
     */
    public static QuizDialog FreeGiftForDownloadBaseball(final MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.for_down_baseball_layout, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView uiMainPageButton = view.findViewById(R.id.uiMainPageButton);
        ImageView dismiss = view.findViewById(R.id.uiDismissButton);
        // Stored in the static field so the click listener below reads the package chosen when the
        // dialog was built.
        if (Utils.isUSGroupApp())
            packageName = "giveaways.free.make.rewards.money.shopping.baseball.win.game.app.us";
        else
            packageName = "giveaways.free.make.rewards.money.shopping.baseball.win.game.app.jp";
        uiMainPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for the chosen package with a fixed referrer query string
                // appended.
                UtilsV4.goToSpecificStore(activity, packageName,
                        "&referrer=utm_medium%3Dbibibobo_ads%26utm_source%3Dinmobi%26utm_campaign%3Dundefined%26utm_version%3D1002A");
                // The 1000 entries are credited at the moment of the tap, passed as a string.
                activity.earnEntryFromReward(1000 + "");
                // The saved flag records that the user went to the promotion.
                FenneTiaSharedPreferences.setHasShowToBaseballAds(activity, true);
                dialog.dismissWithAnimation();
            }
        });

        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Fortune-telling pop-up. The result is computed when the dialog is built from a remote
     * question and a number seeded by the user id; OK plays a five-second loading animation and
     * then reveals the result and a share button.
     */
    public static QuizDialog FortuneTellingDialog(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_fortune_telling, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView mOkButton = view.findViewById(R.id.uiFortuneTellingButton);
        final ImageView mImage = view.findViewById(R.id.uiFortuneTellingImage);
        final TextView mLoading = view.findViewById(R.id.uiLoading);
        final LinearLayout mResultContainer = view.findViewById(R.id.uiFortuneTellingResult);
        TextView mProblem = view.findViewById(R.id.uiFortuneTellingProblem);
        TextView mResult = view.findViewById(R.id.uiFortuneTellingResultNumber);
        TextView mTitle = view.findViewById(R.id.uiFortuneTellingTitle);
        ImageView mCancelButton = view.findViewById(R.id.uiFortuneTellingCancel);
        final ImageView mShareButton = view.findViewById(R.id.uiShareButton);

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The view event is logged when the dialog is built, before it is shown.
        mFirebaseAnalytics.logEvent("see_fortune_telling_dialog", new Bundle());

        // Start state: one image, the OK button visible, the result and share button hidden.
        mImage.setImageResource(R.drawable.fennetia_fortune_telling_after);
        mOkButton.setVisibility(View.VISIBLE);
        mResultContainer.setVisibility(View.GONE);
        mShareButton.setVisibility(View.GONE);

        // Both shared strings are reset here, so each new dialog starts from the base loading text
        // and an empty share body.
        mLoadingText = "鑑定中";
        shareText = "うらない結果\n";


        // The activity supplies the question text, the inclusive number range and the unit suffix
        // of the result.
        MainPageV4Activity.QuizFortuneTellingResult result = activity.QuizFortuneTellingRemoteString();
        mTitle.setText("" + FenneTiaSharedPreferences.getNickname(activity) + "様のうらない結果");
        // The share text gets the question line before the number is added.
        shareText += result.mRemoteString;
        mProblem.setText(result.mRemoteString);

        // seeded by the user id so each user always gets the same result
        long seed = FenneTiaSharedPreferences.getUserId(activity) * 1423 % 100007 & 0xD387;
        Random random = new Random(seed);
        // nextInt(upper - lower + 1) gives 0 to upper-lower, and adding lower makes the range
        // inclusive: lower 60 and upper 100 give 60 to 100. upperBound must not be below
        // lowerBound, since nextInt rejects a bound that is not positive.
        int num = random.nextInt(result.upperBound - result.lowerBound + 1) + result.lowerBound;
        String resultString = num + "";
        // The unit suffix from the activity is appended to the number.
        resultString += result.remoteType;
        shareText += resultString + "\n";
        // The share text ends with a hashtag built from the question and a fixed tail.
        shareText += "#" + result.mRemoteString + "\n＃当たるクイズ\nhttp://share.example/quiz";
        mResult.setText(resultString);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("fortune_telling_dialog_ok", new Bundle());
                // OK swaps the image and hides itself, so the loading animation can only start
                // once per dialog.
                mImage.setImageResource(R.drawable.fennetia_fortune_telling_before);
                mOkButton.setVisibility(View.GONE);
                // Runs for 5000 ms with a tick every 500 ms, about ten ticks.
                new CountDownTimer(5000, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label shows the current text and then grows by one dot. Starting
                        // from three characters it shows 0, 1, 2, 3 and 4 dots, and when the text
                        // reaches 8 characters it is reset to the base text.
                        mLoading.setText(mLoadingText);
                        mLoadingText += ".";
                        if (mLoadingText.length() >= 8) {
                            mLoadingText = "鑑定中";
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When loading ends, the result and the share button appear.
                        mLoading.setVisibility(View.GONE);
                        mShareButton.setVisibility(View.VISIBLE);
                        mResultContainer.setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });


        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFirebaseAnalytics.logEvent("fortune_telling_dialog_share", new Bundle());

                // Sends the shared shareText, which belongs to the most recently built fortune
                // dialog.
                activity.shareTwitter(shareText);
            }
        });
        // The dialog closes only through its cancel button.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * One-button hint about a reward the next day; setCancelable is not called here.
     */
    public static QuizDialog NewUserRewardForTmr(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_new_user_reward_hint, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView ok = view.findViewById(R.id.uiNewbieQuizOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }

    /**
     * One-button notice that a new-user reward was granted; it only closes.
     */
    public static QuizDialog NewUserRewardForShow(MainPageV4Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_new_user_get_reward, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView ok = view.findViewById(R.id.uiNewbieQuizOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }

    /**
     * Subscription invitation. Building it logs a view event; OK logs where it came from (0 or 1)
     * and closes, and cancel just closes.
     */
    public static QuizDialog InviteSubscriptionDialog(final MainPageV4Activity activity, final int fromWhere) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Logged when the dialog is built, before it is shown.
        mFirebaseAnalytics.logEvent("seeInviteSubscriptionDialog", new Bundle());
        View view = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_invite_subscription, null);
        final QuizDialog dialog = new QuizDialog(activity, view);
        ImageView ok = view.findViewById(R.id.uiSubscriptionOk);
        ImageView cancel = view.findViewById(R.id.uiSubscriptionCancel);
        dialog.setCancelable(false);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values other than 0 and 1 log no click event; either way OK only dismisses, with
                // no purchase started here.
                if (fromWhere == 0)
                    mFirebaseAnalytics.logEvent("click_subscription_dialog_ok_individual", new Bundle());
                else if (fromWhere == 1)
                    mFirebaseAnalytics.logEvent("click_subscription_dialog_ok_quiz", new Bundle());
                dialog.dismissWithAnimation();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissWithAnimation();
            }
        });
        return dialog;
    }


}
