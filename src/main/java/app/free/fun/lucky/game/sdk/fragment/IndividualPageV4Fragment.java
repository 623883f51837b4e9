/*
 * Builds the account page of the main activity: a header with nickname, avatar and username, a
 * Facebook login button, and a vertical list of action rows. initButtons fills mArrayList with
 * typed IndividualPageButton entries, processResult for the remote button appends one more, and
 * initLinearLayout turns the list into rows whose click listener dispatches on the type constant.
 * Network work goes through control classes that receive this fragment, show or hide dialogs
 * through onStart and onEnd callbacks, and whose result types match the processResult overloads
 * here. The Facebook flow runs login, then an account check, then a confirmed connect that stores
 * the returned user data and rebuilds the list.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.control.AvailableThemeControl;
import app.fennetia.sdk.control.IndividualPageRemoteButtonControl;
import app.fennetia.sdk.fragment.LuckyHistoryV4Fragment;
import app.fennetia.sdk.fragment.QAV4Fragment;
import app.fennetia.sdk.result.AvailableThemeResult;
import app.fennetia.sdk.result.IndividualPageRemoteButton;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.Settings;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.button.IndividualPageButton;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.control.UserFacebookCheckControl;
import app.free.fun.lucky.game.sdk.control.UserFacebookConnectV4Control;
import app.free.fun.lucky.game.sdk.control.UserGetBasicInformationV2Control;
import app.free.fun.lucky.game.sdk.control.UserSetBasicInformationControl;
import app.free.fun.lucky.game.sdk.dialog.AlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.dialog.MySweetAlertDialog;
import app.free.fun.lucky.game.sdk.dialog.ProgressDialogV4Factory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.event.FacebookConnectSuccessfullyEvent;
import app.free.fun.lucky.game.sdk.result.UserFacebookCheckResult;
import app.free.fun.lucky.game.sdk.result.UserFacebookConnectV4Result;
import app.free.fun.lucky.game.sdk.result.UserGetBasicInformationResult;
import app.free.fun.lucky.game.sdk.result.UserSetBasicInformationResult;
import app.free.fun.lucky.game.sdk.view.CircleImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

/**
 * The host must be a MainPageV4Activity, because onActivityCreated casts getActivity() to that
 * type and any other host throws ClassCastException.
 */
public class IndividualPageV4Fragment extends Fragment {

    /**
     * Set in onActivityCreated and used by nearly every method here for preferences, fragments and
     * dialogs, so none of them may run before that callback.
     */
    private MainPageV4Activity mActivity;
    /**
     * These annotated views are bound by ButterKnife.bind in onCreateView and are only usable
     * after it has run.
     */
    @BindView(R.id.fragment_individualpage_cover_iv)
    ImageView mCoverImageView;
    @BindView(R.id.fragment_individualpage_avatar_civ)
    CircleImageView mAvatar;
    @BindView(R.id.fragment_individualpage_avatar_loading_iv)
    ImageView mAvatarLoading;
    @BindView(R.id.fragment_individualpage_nickname_tv)
    TextView mNickname;
    @BindView(R.id.fragment_individualpage_username_tv)
    TextView mUsername;
    @BindView(R.id.fragment_individualpage_facebook_login_button_lb)
    LoginButton mLoginButton;
    @BindView(R.id.fragment_individualpage_list_ll)
    LinearLayout mListLayout;
    @BindView(R.id.fragment_copy_username_button)
    ImageView mCopyUsername;

    //Facebook login related variables
    private AccessToken mAccessToken;

    /**
     * Rows are kept in insertion order: initButtons adds types 1 to 17, and processResult adds the
     * remote type 0 after them. initLinearLayout reads the list back to front, so the last entry
     * added is drawn at the top. The list is cleared before each refill in onHiddenChanged and
     * after a Facebook connect.
     */
    private ArrayList<IndividualPageButton> mArrayList = new ArrayList<>();

    /** Retrofit **/
    private Retrofit mRetrofit;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Row type ids; a row's type decides its click action in initLinearLayout. The values run 0 to
     * 17 with no repeats. initButtons builds one row for each of 1 to 17, which leaves 0 for the
     * remote row.
     */
    private final static int BUTTON_BASIC_INFORMATION = 10;
    private final static int BUTTON_HUNT_HISTORY = 9;
    private final static int BUTTON_LUCKY_HISTORY = 8;
    private final static int BUTTON_QA = 14;
    private final static int BUTTON_CONTACT_US = 12;
    private final static int BUTTON_TERMS_OF_USE = 2;
    private final static int BUTTON_GIVE_US_STAR = 13;
    private final static int BUTTON_TELL_US_WHAT_YOU_WANT = 5;
    private final static int BUTTON_FAN_PAGE = 7;
    private final static int BUTTON_REMOTE = 0;
    private final static int BUTTON_FIND_SPONSOR = 4;
    private final static int BUTTON_CHANGE_THEME = 3;
    /**
     * Exclusive upper bound of the initButtons loop: with 18, the loop runs i = 1 through 17.
     */
    private final static int BUTTON_LIST_SIZE = 18;
    private final static int BUTTON_EXCHANGE_HISTORY = 6;
    private final static int BUTTON_CONTINUE_LOGIN = 15;
    private final static int BUTTON_INVITE_FRIEND = 16;
    private final static int BUTTON_DISCLAIMER = 1;
    private final static int BUTTON_COMPLAINT = 11;
    private final static int BUTTON_SUBSCRIPTION = 17;


    /**
     * These fields are static, so the last remote label and visibility are shared by every
     * instance of this fragment and outlive it; each remote result overwrites them.
     */
    private static boolean btn_vis;
    private static String btn_text;
    /**
     * Link the remote row opens. It is null until the first remote result, and the click handler
     * starts a view intent only when it is non-null.
     */
    public String connect_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a fragment view must be, then binds the
        // annotated fields to this layout.
        View view = inflater.inflate(R.layout.fennetia_fragment_individualpage, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters: mActivity, mRetrofit and mFirebaseAnalytics must be set before the
        // calls below, which all read them.
        mActivity = (MainPageV4Activity) getActivity();
        mRetrofit = new RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).getRetrofit();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);

        FenneTiaSharedPreferences.getSelectedThemeId(mActivity);
        int themeId = R.drawable.fennetia_game_cover_top;
        loadCoverPhoto(themeId);
        updateCover();
        // The remote request starts before initButtons fills the list. Rows are drawn only when a
        // processResult overload calls initLinearLayout, not by anything in this method.
        initRemote();
        initButtons();
        initFacebookConnect();
        // The username shown here, and the one copied, comes from stored preferences rather than
        // from a server call.
        mUsername.setText(FenneTiaSharedPreferences.getUsername(mActivity));
        mCopyUsername.setClickable(true);
        mCopyUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy_to_clipboard();
            }
        });



    }

    /**
     * Chooses which of the two remote URLs to open. Example: the com.facebook.katana package
     * installed with version code 3002851 returns getConnect_url. Version 3002000, or no such
     * package at all (NameNotFoundException), returns getConnect_url2.
     */
    public String getFacebookPageURL(IndividualPageRemoteButton mResult)
    {
        PackageManager packageManager = mActivity.getPackageManager();
        try
        {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return mResult.getConnect_url();
            }
            else { //older versions of fb app
                return mResult.getConnect_url2();
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return mResult.getConnect_url2();
        }
    }

    /**
     * Copies the stored username as plain text to the system clipboard and shows a centered long
     * toast. In the Taiwan build a fixed sentence is appended after the username, so the pasted
     * text is the username plus that sentence; other builds copy the bare username. Both the copy
     * icon and the remote row call this.
     */
    private void copy_to_clipboard()
    {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        String username = FenneTiaSharedPreferences.getUsername(mActivity);
        if (FenneTiaSharedPreferences.isTaiwanApp(mActivity))
        {
            username += " 抽Gogoro就差你一人，一起集氣拿獎品!";
        }

        // "Label" is only the clip's description; the pasted content is username.
        ClipData clipData = ClipData.newPlainText("Label", username);
        clipboard.setPrimaryClip(clipData);

        Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.fennetia_individual_copied_text), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Callback from IndividualPageRemoteButtonControl. It stores the remote label and visibility
     * and resolves the Facebook URL before building the button. The button is added with the
     * stored remote visibility. Rebuilding the layout here is what makes the list appear after
     * initButtons.
     */
    public void processResult(IndividualPageRemoteButton mResult){
        // Each call appends a new remote row, so the list has to be cleared before a new remote
        // request is started, as onHiddenChanged does.
        btn_vis = mResult.getBtn_vis();
        btn_text = mResult.getBtn_text();
        connect_url = getFacebookPageURL(mResult);
        IndividualPageButton tmp_button = new IndividualPageButton(BUTTON_REMOTE,
                R.drawable.fennetia_individual_copy_username, btn_text, btn_vis);
        mArrayList.add(tmp_button);
        initLinearLayout();
    }

    /**
     * Starts the remote-button request on the shared control singleton, passing this fragment and
     * mRetrofit; the matching callback is processResult(IndividualPageRemoteButton). The onStart
     * and onEnd hooks are empty, so no dialog is shown while it loads.
     */
    private void initRemote() {
        Execute onStart = new Execute() {
            @Override
            public void run() {
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
            }
        };

        IndividualPageRemoteButtonControl.INSTANCE.start(this, mRetrofit, onStart, onEnd);
    }

    /**
     * Builds rows for types 1 through 17 and appends them to mArrayList without redrawing. Each
     * row starts as a loading-icon placeholder, but every index in that range has a branch below
     * that replaces it. Visibility is decided per build flavour, from FenneTiaSharedPreferences or
     * Utils checks. Rows built hidden are still stored, and initLinearLayout skips them when
     * drawing.
     */
    private void initButtons() {
        for (int i = 1; i < BUTTON_LIST_SIZE; i++) {
            IndividualPageButton indiv_button = new IndividualPageButton(i, R.drawable.fennetia_loading,
                    "template", true);
            if (i == BUTTON_BASIC_INFORMATION){
                String textString = getString(R.string.fennetia_fragment_individualpage_basic_information);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_information, textString, true);
            }
            else if (i == BUTTON_HUNT_HISTORY){
                String textString = getString(R.string.fennetia_fragment_individualpage_hunt_history);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_hunthistory, textString, true);
            }
            else if(i == BUTTON_LUCKY_HISTORY){
                String textString = getString(R.string.fennetia_fragment_individualpage_lucky_history);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_luckyhistory, textString, true);
            }
            else if(i == BUTTON_QA){
                String textString = getString(R.string.fennetia_fragment_individualpage_qa);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_qa, textString, true);
            }
            else if(i == BUTTON_CONTACT_US){
                String textString = getString(R.string.fennetia_fragment_individualpage_contact_us);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_contact_us, textString, true);
            }
            else if(i == BUTTON_TERMS_OF_USE){
                String textString = getString(R.string.fennetia_fragment_individualpage_terms_of_use);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_terms_of_use, textString, true);
            }
            else if(i == BUTTON_GIVE_US_STAR){
                // Label and visibility come from remote config. In the Japan build the label is
                // the remote string, which defaults to empty. The row is visible only when
                // show_give_us_five_stars_button equals 1, and 0 is used when it is unset.
                String textString = getString(R.string.fennetia_fragment_individualpage_give_us_star);
                if (FenneTiaSharedPreferences.isJapanApp(mActivity)){
                    textString = FenneTiaSharedPreferences.getRemoteString(mActivity, "five_star_individual_button_andoird", "");
                }
                boolean isVisible = false;
                if (FenneTiaSharedPreferences.getRemoteConfig(mActivity, "show_give_us_five_stars_button", 0) == 1)
                    isVisible = true;
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_star, textString, isVisible);
            }
            else if(i == BUTTON_TELL_US_WHAT_YOU_WANT){
                // Visible only in the US build.
                String textString = getString(R.string.fennetia_fragment_individualpage_tell_us_what_you_want);
                if (FenneTiaSharedPreferences.isUSApp(mActivity)){
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_telluswhatyouwant, textString, true);
                }
                else{
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_telluswhatyouwant, textString, false);
                }
            }
            else if(i == BUTTON_FAN_PAGE){
                // Visible in the Taiwan, US, Japan and quiz builds, and hidden in any other.
                String textString = getString(R.string.fennetia_fragment_individualpage_fan_page);
                if (FenneTiaSharedPreferences.isTaiwanApp(mActivity) || FenneTiaSharedPreferences.isUSApp(mActivity) ||
                    FenneTiaSharedPreferences.isJapanApp(mActivity) || FenneTiaSharedPreferences.isQuizApp(mActivity)){
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_fan_page, textString, true);
                }
                else{
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_fan_page, textString, false);
                }
            }
            else if(i == BUTTON_EXCHANGE_HISTORY){
                // Always built hidden; it reuses the fan page icon.
                String textString = getString(R.string.fennetia_fragment_individualpage_exchange_history);
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_fan_page, textString, false);
            }
            else if(i == BUTTON_FIND_SPONSOR){
                // Visible only in the Taiwan build.
                String textString = getString(R.string.fennetia_fragment_individualpage_find_sponsor);
                if (FenneTiaSharedPreferences.isTaiwanApp(mActivity))
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_telluswhatyouwant, textString, true);
                }
                else
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_telluswhatyouwant, textString, false);
                }
            }
            else if(i == BUTTON_CHANGE_THEME){
                String textString = getString(R.string.fennetia_fragment_individualpage_change_theme);
                if (FenneTiaSharedPreferences.isUSApp(mActivity) || FenneTiaSharedPreferences.isTaiwanApp(mActivity))
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_change_theme, textString, false);
                }
                else
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_change_theme, textString, false);
                }
            }
            else if(i == BUTTON_CONTINUE_LOGIN){
                String textString = mActivity.getString(R.string.fennetia_continue_login_button);
                // Uses the static Utils build checks, unlike most branches, which read
                // FenneTiaSharedPreferences.
                if (Utils.isJapanGameApp() || Utils.isUSGameApp())
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_signin_icon, textString, true);
                }
                else
                {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_signin_icon, textString, false);
                }
            }
            else if(i == BUTTON_INVITE_FRIEND){
                // Visible only in the Taiwan build; both branches use the same literal label
                // rather than a string resource.
                if (FenneTiaSharedPreferences.isTaiwanApp(mActivity)) {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_invite_friend, "邀請朋友來抽免費禮物", true);
                }
                else {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_invite_friend, "邀請朋友來抽免費禮物", false);
                }
            }
            else if (i== BUTTON_DISCLAIMER){
                // Visible only when Utils.isJPGroupApp() holds; both branches share the same
                // literal label.
                if (Utils.isJPGroupApp()) {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_terms_of_use, "懸賞規程", true);
                } else {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individualpage_terms_of_use, "懸賞規程", false);
                }
            }
            else if(i == BUTTON_COMPLAINT){
                // Visible only in the Japan build.
                if (FenneTiaSharedPreferences.isJapanApp(mActivity)) {
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individual_complaint, "ご意見・ご要望", true);
                }
                else{
                    indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individual_complaint, "ご意見・ご要望", false);
                }
            }
            else if(i == BUTTON_SUBSCRIPTION){
                // Always built hidden, with a literal label.
                indiv_button = new IndividualPageButton(i, R.drawable.fennetia_individual_subscribe, "プレミアム会員登録", false);
            }


            // A row dropped here is absent from mArrayList altogether. Hidden rows, by contrast,
            // stay stored and are filtered out in initLinearLayout.
            if (!FenneTiaSharedPreferences.isOriginalApp(mActivity) && indiv_button.getType()==BUTTON_GIVE_US_STAR) {
                // Only the original app lists the give-us-star button
            } else {
                mArrayList.add(indiv_button);
            }

        }

    }

    /**
     * Redraws the list from scratch. It removes all child views, then walks mArrayList from last
     * to first, and for each visible entry adds a separator followed by an inflated row. Example:
     * entries of types 1 to 17 followed by remote 0 give rows in the order 0, 17, 16 and so on
     * down to 1, minus the hidden ones. The top row also gets a separator above it.
     */
    private void initLinearLayout() {
        mListLayout.removeAllViews();
        for (int i = mArrayList.size() - 1; i >= 0; i--) {
            // For hidden entries neither the separator nor the row is added.
            if (mArrayList.get(i).getVisible()) {
                if (i >= 0) { //separate line
                    View separateLine = new View(mActivity);
                    // The 1 dp height is converted by UtilsV4.convertDpToPixel and truncated to an
                    // int by the cast.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) UtilsV4.convertDpToPixel(mActivity, 1));
                    separateLine.setLayoutParams(params);
                    separateLine.setBackgroundColor(getResources().getColor(R.color.fennetia_separate_line_color));
                    mListLayout.addView(separateLine);
                }

                // Inflated with a null parent, so the root's layout_ attributes in the XML are
                // ignored and the LinearLayout's default params apply on addView.
                View view = mActivity.getLayoutInflater().inflate(R.layout.fennetia_listitem_individualpage_button, null);
                view.setClickable(true);
                // Captured as final so the click listener reads this row's type, not the loop
                // index.
                final IndividualPageButton button = mArrayList.get(i);

                ImageView iconImageView = (ImageView) view.findViewById(R.id.listitem_individualpage_button_icon_iv);

                // Icons are drawable resource ids; fit() scales the image to the view's measured
                // size and noFade() skips the fade-in.
                Picasso
                        .get()
                        .load(button.getIconSrcId())
                        .fit()
                        .noFade()
                        .into(iconImageView);

                TextView descriptionTextView = (TextView) view.findViewById(R.id.listitem_individualpage_button_description_tv);
                descriptionTextView.setText(button.getDescription());

                // One listener per row dispatches on the row's type. Most branches first log a
                // Firebase Analytics event when mFirebaseAnalytics is set, then act.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button.getType() == BUTTON_BASIC_INFORMATION) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_nickname", new Bundle());
                            getBasicInformation();
                        } else if (button.getType() == BUTTON_HUNT_HISTORY) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_myhistory", new Bundle());
                            mActivity.addFragment(new HuntHistoryV4Fragment());
                        } else if (button.getType() == BUTTON_LUCKY_HISTORY) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_mywins", new Bundle());
                            mActivity.addFragment(new LuckyHistoryV4Fragment());
                        } else if (button.getType() == BUTTON_QA) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_faq", new Bundle());
                            mActivity.addFragment(new QAV4Fragment());
                        } else if (button.getType() == BUTTON_CONTACT_US) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_feedback", new Bundle());
                            // The Taiwan build tries the Messenger deep link, which falls back to
                            // the fan page. Other builds open the report dialog, which is given
                            // this fragment.
                            if (FenneTiaSharedPreferences.isTaiwanApp(mActivity)) {
                                openFBMessengerTW();
                            }
                            else{
                                SweetAlertDialogV4Factory.ReportProblem(mActivity, IndividualPageV4Fragment.this).show();
                            }
                        } else if (button.getType() == BUTTON_TERMS_OF_USE) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_termsofuse", new Bundle());
                            AlertDialogV4Factory.TermsOfUseAlertDialog(mActivity).show();
                        } else if (button.getType() == BUTTON_GIVE_US_STAR) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_comment", new Bundle());
                            // Only JP group and US group builds show the rating dialog; in any
                            // other build the click only logs the event.
                            if (Utils.isJPGroupApp()) {
                                SweetAlertDialogV4Factory.GiveUs5StarsDialog(mActivity).show();
                            } else if (Utils.isUSGroupApp()) {
                                SweetAlertDialogV4Factory.GiveUs5StarsDialog(mActivity).show();
                            }
                        } else if (button.getType() == BUTTON_TELL_US_WHAT_YOU_WANT) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_ideas", new Bundle());
                            // Any exception from parsing the URL or starting the view intent is
                            // swallowed, including the case where no app can open the URL, so the
                            // click then does nothing visible.
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(getString(R.string.fennetia_fragment_individualpage_tell_us_what_you_want_url)));
                                startActivity(intent);
                            }
                            catch (Exception e) {

                            }
                        } else if (button.getType() == BUTTON_FAN_PAGE) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_fanpage", new Bundle());
                            openFanPage();
                        } else if (button.getType() == BUTTON_REMOTE) {
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_remote", new Bundle());
                            // The username is copied first, so it is on the clipboard when the
                            // remote link opens; with no connect_url the click only copies.
                            copy_to_clipboard();
                            if (connect_url != null) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(connect_url));
                                startActivity(intent);
                            }
                        } else if (button.getType() == BUTTON_EXCHANGE_HISTORY){
                            // Opens the same fragment as the lucky-history row.
                            mActivity.addFragment(new LuckyHistoryV4Fragment());
                        } else if (button.getType() == BUTTON_FIND_SPONSOR){
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_sponsor", new Bundle());
                            SweetAlertDialogV4Factory.FindSponsorDialog(mActivity, IndividualPageV4Fragment.this).show();
                        } else if (button.getType() == BUTTON_CHANGE_THEME){
                            if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("click_tab_account_theme", new Bundle());
                            Execute onStart = new Execute() {
                                @Override
                                public void run() {
                                    // Do nothing
                                }
                            };

                            Execute onEnd = new Execute() {
                                @Override
                                public void run() {
                                    // Do nothing
                                }
                            };
                            // The matching callback for this request is
                            // processResult(AvailableThemeResult), which shows the change-theme
                            // dialog.
                            AvailableThemeControl.INSTANCE.start(IndividualPageV4Fragment.this, mRetrofit, onStart, onEnd);
                        } else if (button.getType() == BUTTON_CONTINUE_LOGIN) {
                            // Re-checks the same build condition that made this row visible, then
                            // passes false to openContinueLoginDialog.
                            if (Utils.isJapanGameApp() || Utils.isUSGameApp()) {
                                mActivity.openContinueLoginDialog(false);
                            }
                        } else if (button.getType() == BUTTON_INVITE_FRIEND) {
                            // Reads the activity's public mDeadlineGiftPageFragment field, which
                            // must be non-null by the time this row is tapped.
                            mActivity.mDeadlineGiftPageFragment.shareIntentSpecificAppsInIndividual();
                        } else if (button.getType() == BUTTON_DISCLAIMER) {
                            AlertDialogV4Factory.GiveawayRulesAlertDialog(mActivity).show();
                        } else if (button.getType() == BUTTON_COMPLAINT) {
                            SweetAlertDialogV4Factory.ShowAnnouncement(mActivity, "https://jp.surveymonkey.com/r/EXAMPLE1").show();
                        }

                    }
                });

                mListLayout.addView(view);
            }
        }
    }

    /**
     * Opens the social page for this build, trying an installed app first and a web URL second,
     * and shows a centered toast when neither can be started. Japan and quiz builds take their own
     * app route and return early. All other builds use the fan page string resources, chosen by
     * Taiwan versus other.
     */
    public void openFanPage() {
        if(FenneTiaSharedPreferences.isJapanApp(mActivity) || FenneTiaSharedPreferences.isQuizApp(mActivity)){ //open twitter
            Intent intent = null;
            try {
                // getPackageInfo throws when the package is absent, and the catch then swaps in
                // the web URL, so the app URI is used only when that package is installed.
                mActivity.getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000000000001"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleaccount"));
            }
            try {
                // If the chosen intent has no handler, the web URL is tried again; only a failure
                // of that retry shows the toast.
                startActivity(intent);
            }
            catch (ActivityNotFoundException e) {
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleaccount"));
                    startActivity(intent2);
                }
                catch (Exception e1){
                    Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.fennetia_no_browser_hint), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
            return;
        }
        // The default is the web (no_fb) URL for the region. It is replaced by the app URL only
        // when the Facebook app is installed at version code 3002850 or above. Example: with no
        // Facebook app, NameNotFoundException is caught and ignored, so the web URL stays.
        String url = "";
        if (FenneTiaSharedPreferences.isTaiwanApp(mActivity.getApplicationContext())) {
            url = getString(R.string.fennetia_fragment_individualpage_fan_page_url_tw_no_fb);
        } else {
            url = getString(R.string.fennetia_fragment_individualpage_fan_page_url_us_no_fb);
        }
        PackageManager packageManager = mActivity.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                if (FenneTiaSharedPreferences.isTaiwanApp(mActivity.getApplicationContext()))
                    url = getString(R.string.fennetia_fragment_individualpage_fan_page_url_tw);
                else
                    url = getString(R.string.fennetia_fragment_individualpage_fan_page_url_us);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try{
            startActivity(intent);
        }
        catch(ActivityNotFoundException e) { //fall back to the web page URL
            // Reached when the chosen URL has no handler; it retries with the web URL for the same
            // region, and a failure there shows the no-browser toast.
            String inNoFbURL = "";
            if (FenneTiaSharedPreferences.isTaiwanApp(mActivity.getApplicationContext()))
            {
                inNoFbURL = getString(R.string.fennetia_fragment_individualpage_fan_page_url_tw_no_fb);
            }
            else
            {
                inNoFbURL = getString(R.string.fennetia_fragment_individualpage_fan_page_url_us_no_fb);
            }
            try {
                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(inNoFbURL));
                startActivity(intent2);
            }
            catch (Exception e2){
                Toast toast = Toast.makeText(mActivity, getResources().getString(R.string.fennetia_no_browser_hint), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    /**
     * Opens a fixed Messenger deep link; any failure, such as no app handling the fb scheme, falls
     * back to openFanPage.
     */
    public void openFBMessengerTW() {
        try {
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://messaging/100000000000001"));
            startActivity(intent2);
        }
        catch(Exception e) {
            openFanPage();
        }
    }

    /**
     * Shows the theme choice dialog for the themes returned by the request started from the
     * change-theme row, and gives the dialog this fragment.
     */
    public void processResult(AvailableThemeResult mResult) {
        SweetAlertDialogV4Factory.ChangeThemeDialog(mActivity, IndividualPageV4Fragment.this, mResult).show();
    }

    /** Facebook **/

    private void initFacebookConnect() {
        // The login button is shown only in the original app and only when no Facebook account is
        // stored; every other case hides it. Only the case that shows the button registers a
        // callback.
        if (FenneTiaSharedPreferences.isOriginalApp(mActivity))
        {
            boolean isLeoFacebookUser = FenneTiaSharedPreferences.existsFacebookAccount(mActivity);
            if (!isLeoFacebookUser){
                // The callback is registered on the activity's CallbackManager, so the host
                // activity must forward login results to that manager for onSuccess to run.
                CallbackManager callbackManager = mActivity.getFacebookCallbackManager();
                mLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Logs that a login succeeded at debug level, without the token value.
                        Log.d("FACEBOOK_TOKEN", "login success");
                        // The token is kept in mAccessToken for both facebookCheck and the later
                        // facebookConnect. FB_NEW_USER on the activity is set to true only after
                        // the check request has been started.
                        mAccessToken = loginResult.getAccessToken();
                        facebookCheck();
                        mActivity.FB_NEW_USER = true; // Register
                        if (mFirebaseAnalytics != null) mFirebaseAnalytics.logEvent("user_register_facebook", new Bundle());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                    }
                });
                // Logs out any cached Facebook session so the button starts from a logged-out
                // state.
                LoginManager.getInstance().logOut();
                mLoginButton.setVisibility(View.VISIBLE);
            } else {
                mLoginButton.setVisibility(View.GONE);
            }
        }
        else{
            mLoginButton.setVisibility(View.GONE);
        }
    }

    /** Control **/

    private void facebookCheck() {
        // Requires a token from a successful login; without one nothing is sent. The progress
        // dialog is shown by onStart and dismissed by onEnd, and the matching callback is
        // processResult(UserFacebookCheckResult).
        if (mAccessToken == null) return;
        ProgressDialog progressDialog = ProgressDialogV4Factory.TransparentProgressDialog(mActivity);
        Execute onStart = new Execute() {
            @Override
            public void run() {
                progressDialog.show();
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        UserFacebookCheckControl.start(mActivity, this, mRetrofit, onStart, onEnd, mAccessToken);
    }

    /**
     * Second Facebook step, called only from the confirm button of the check dialog. It reuses the
     * stored token, shows a SweetAlert process dialog that closes with an animation, and its
     * matching callback is processResult(UserFacebookConnectV4Result).
     */
    private void facebookConnect() {
        if (mAccessToken == null) return;
        SweetAlertDialog dialog = SweetAlertDialogV4Factory.ProcessDialog(mActivity);

        Execute onStart = new Execute() {
            @Override
            public void run() {
                dialog.show();
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                dialog.dismissWithAnimation();
            }
        };

        UserFacebookConnectV4Control.start(mActivity, this, mRetrofit, onStart, onEnd, mAccessToken);
    }

    /**
     * Fetches the user's stored details behind a transparent progress dialog; the
     * UserGetBasicInformationResult overload of processResult shows them.
     */
    public void getBasicInformation() {
        ProgressDialog progressDialog = ProgressDialogV4Factory.TransparentProgressDialog(mActivity);
        Execute onStart = new Execute() {
            @Override
            public void run() {
                progressDialog.show();
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        UserGetBasicInformationV2Control.start(mActivity, this, mRetrofit, onStart, onEnd);
    }

    /**
     * Sends email, gender and birthday, with gender and birthday passed as ints, behind the same
     * transparent progress dialog used by getBasicInformation.
     */
    public void setBasicInformation(String mFbEmail, int mFbGender, int mFbBirthday) {
        ProgressDialog progressDialog = ProgressDialogV4Factory.TransparentProgressDialog(mActivity);
        Execute onStart = new Execute() {
            @Override
            public void run() {
                progressDialog.show();
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        };

        UserSetBasicInformationControl.start(mActivity, this, mRetrofit, onStart, onEnd, mFbEmail, mFbGender, mFbBirthday);
    }

    /** Result **/

    public void processResult(UserFacebookCheckResult mResult) {
        // Any status other than "SUCCESS" leaves the UI unchanged. On success, if the Facebook
        // account is already connected, the dialog lists that account's id, nickname and
        // registration time; otherwise it shows a not-connected message. In both cases confirm
        // proceeds to facebookConnect and cancel logs out of Facebook.
        if (mResult.getStatus().equals("SUCCESS")) {
            MySweetAlertDialog sweetAlertDialog = new MySweetAlertDialog(mActivity, SweetAlertDialog.NORMAL_TYPE);
            if (mResult.isConnected()) {
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                View view = inflater.inflate(R.layout.fennetia_dialog_facebook_check_connected, null);
                TextView idTextView = (TextView) view.findViewById(R.id.dialog_facebook_check_connected_id_tv);
                TextView nicknameTextView = (TextView) view.findViewById(R.id.dialog_facebook_check_connected_nickname_tv);
                TextView registeredTimeTextView = (TextView) view.findViewById(R.id.dialog_facebook_check_connected_registered_time_tv);

                UserFacebookCheckResult.UserBean userBean = mResult.getUser();

                idTextView.setText(String.valueOf(userBean.getId()));
                nicknameTextView.setText(userBean.getNickname());
                registeredTimeTextView.setText(UtilsV4.convertTime(userBean.getRegistered_time()));

                sweetAlertDialog.setContentView(view);
            } else {
                sweetAlertDialog.setContentText(getString(R.string.fennetia_dialog_facebook_connect_not_connected));
                sweetAlertDialog.setContentTextSize(18);
            }
            sweetAlertDialog.disableTitle();
            sweetAlertDialog.setConfirmText(getString(R.string.fennetia_button_confirm));
            sweetAlertDialog.setCancelText(getString(R.string.fennetia_button_cancel));
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    facebookConnect();
                    sDialog.dismiss();
                }
            });
            sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    LoginManager.getInstance().logOut();
                    sDialog.dismiss();
                }
            });
            // Not cancelable, so back presses and outside taps cannot close it; the user must pick
            // confirm or cancel, and both dismiss it.
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.show();
        }
    }

    /**
     * Each time the fragment is shown again, the list is cleared, the remote request restarted and
     * the local rows refilled. Rows are redrawn only when the remote result arrives and calls
     * initLinearLayout, so until then the earlier views stay on screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mArrayList.clear();
            initRemote();
            initButtons();
        }
    }

    public void processResult(UserFacebookConnectV4Result mResult) {
        // Only a "SUCCESS" status is acted on; any other status leaves stored data and the UI
        // unchanged.
        if (mResult.getStatus().equals("SUCCESS")) {
            FenneTiaSharedPreferences.setRemoteConfig(mActivity, "enable_event_tab", mResult.getEnable_event_tab());
            // The four promotion values are saved only when a promo code is present; otherwise any
            // previously stored promo data is left as it was.
            if (mResult.getPromo_code() != null) {
                //Save the promo code
                FenneTiaSharedPreferences.setPromoteCode(mActivity, mResult.getPromo_code());
                //Save the number of invited friends
                FenneTiaSharedPreferences.setInvitationNumber(mActivity, mResult.getInvitation_count());
                //Save whether the promo code event is running
                FenneTiaSharedPreferences.setIsEventRunning(mActivity, mResult.getPromo_code_event());
                //Save whether someone's promo code has been entered
                FenneTiaSharedPreferences.setHasEnteredPromo(mActivity, mResult.getPromo_code_entered());
            }

            // Shows or hides the deadline-gift button in the activity's layout; that view must
            // exist in the activity's current layout for findViewById to find it.
            if (Settings.enableEventTab(mActivity))
                mActivity.findViewById(R.id.mainpage_deadline_gift_button_ll).setVisibility(View.VISIBLE);
            else
                mActivity.findViewById(R.id.mainpage_deadline_gift_button_ll).setVisibility(View.GONE);

            FenneTiaSharedPreferences.setShouldShowAds(mActivity, !mResult.getIs_in_jp_server()); /** no ads for users on the JP server **/
            FenneTiaSharedPreferences.setScratchEntriesToReceive(mActivity, mResult.getEntries_to_scratchoff());
            mLoginButton.setVisibility(View.GONE);
            // User data is saved before updateCover, so the header reads the newly stored values.
            // The list is then cleared, refilled and redrawn without the remote row, because no
            // remote request is started here to add it back.
            FenneTiaSharedPreferences.saveUserInformation(mActivity, mResult);
            updateCover();
            // Posted on the default EventBus so subscribers elsewhere learn that the connect
            // succeeded.
            EventBus.getDefault().post(new FacebookConnectSuccessfullyEvent());
            mArrayList.clear();
            initButtons();
            initLinearLayout();
        }
    }

    /**
     * Shows the fetched details in an entry dialog built with this fragment.
     */
    public void processResult(UserGetBasicInformationResult mResult) {
        SweetAlertDialogV4Factory.EntryFromDetailsAlertDialog(IndividualPageV4Fragment.this, mResult).show();
    }

    public void processResult(UserSetBasicInformationResult mResult) {

    }

    /**
     * Refreshes the header from stored preferences. Quiz builds with an active subscription get a
     * fixed suffix after the nickname. The loading image is shown before the avatar request and
     * hidden only on success, so a failed avatar load leaves it visible.
     */
    public void updateCover() {
        if (FenneTiaSharedPreferences.isQuizApp(mActivity) && FenneTiaSharedPreferences.hasSubscribed(mActivity)) {
            mNickname.setText(FenneTiaSharedPreferences.getNickname(mActivity) + " (プレミアム会員)");
        }
        else{
            mNickname.setText(FenneTiaSharedPreferences.getNickname(mActivity));
        }
        mAvatarLoading.setVisibility(View.VISIBLE);
        Picasso
                .get()
                .load(FenneTiaSharedPreferences.getAvatar(mActivity))
                .fit()
                .into(mAvatar, new Callback() {
                    @Override
                    public void onSuccess() {
                        mAvatarLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    /**
     * Opens an email app addressed to the stored contact address, with the given subject.
     * ACTION_SENDTO with a mailto: URI limits the handlers to email apps. resolveActivity returns
     * null when none is installed, and the method then returns false without starting anything.
     */
    public boolean composeEmail(String subject) {
        String contactEmail = FenneTiaSharedPreferences.getContactEmail(mActivity);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ contactEmail });
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a support subject from the app name, the stored user id and a random number from 0 to
     * 9999, for example "[AppName Support 42/731]" in US group builds. JP group builds use a
     * different fixed word in place of Support. Any other build sends nothing, and the return
     * value of composeEmail is ignored.
     */
    public void contactUs() {
        Random rand = new Random();

        if (Utils.isJPGroupApp()) {
            composeEmail("[" + mActivity.getString(R.string.app_name) + " お問い合わせ " + FenneTiaSharedPreferences.getUserId(mActivity) + "/" + rand.nextInt(10000) + "]");
        } else if (Utils.isUSGroupApp()) {
            composeEmail("[" + mActivity.getString(R.string.app_name) + " Support " + FenneTiaSharedPreferences.getUserId(mActivity) + "/" + rand.nextInt(10000) + "]");
        }
    }

    public void loadCoverPhoto(int id) {
    }
}
