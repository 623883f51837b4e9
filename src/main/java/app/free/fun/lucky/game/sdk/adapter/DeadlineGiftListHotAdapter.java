/*
 * Feeds a RecyclerView with gifts from mList, adding a blank heading at position 0. When enabled
 * and ads are allowed, it also adds one full-span native ad at a configured position, so adapter
 * positions and list indexes differ by one or two. Binding a gift row draws its picture, entry
 * count, deadline, a progress estimate and labels. The row becomes either tappable or a locked
 * overlay with an unlock countdown. A tap starts a chain of dialogs leading to participate, then
 * processResult, then a timed ad progress dialog and the entry completed dialog.
 * set_button_clickable ends each chain by re-enabling the row and clearing isEntering, which keeps
 * one entry flow running at a time, while a java.util.Timer refreshes the ad on a schedule that
 * can be frozen and resumed.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.result.DeadlineGiftGetListResult;
import app.fennetia.sdk.result.DeadlineGiftParticipateResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.FullSpanNative;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.Native;
import app.free.fun.lucky.game.sdk.Settings;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.control.DeadlineGiftParticipateControl;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.dialog.MySweetProgressDialog;
import app.free.fun.lucky.game.sdk.dialog.QuizDialogFactory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;
import app.free.fun.lucky.game.sdk.kibana.KibanaPackBuilder;
import app.free.fun.lucky.game.sdk.result.UserSetBasicInformationResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.synelix.commonlib.CommonLib;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Retrofit;

public class DeadlineGiftListHotAdapter extends RecyclerView.Adapter<DeadlineGiftListHotAdapter.ViewHolder> {

    /**
     * Static, so it is shared by every adapter instance; each constructor that enables the
     * full-span ad replaces it.
     */
    private static FullSpanNative mNative;
    /**
     * Delay in milliseconds before the next ad refresh: 10 seconds after a failed load, 30 seconds
     * after a successful one.
     */
    private long retryOnFailed = 10000;
    private long retryOnSuccess = 30000;

    private Timer mTimer;

    /**
     * Freeze state for the refresh timer. expectEndTime is the wall-clock time the pending refresh
     * is due. savedTime holds the milliseconds left when freezeTimer stopped it, and unfreezeTimer
     * resumes from that value.
     */
    private boolean adSaved = false;
    private long expectEndTime = 0;
    private long savedTime = 0;
    /**
     * Set when a participate click is handled. It is read when the progress dialog closes, to sort
     * the wait into a time bucket.
     */
    private long logTimeStamp = 0;
    /**
     * Set when a gift row is tapped and cleared only in set_button_clickable, so further taps are
     * ignored until the running entry flow finishes.
     */
    public final AtomicBoolean isEntering = new AtomicBoolean(false);

    Context mContext;
    DeadlineGiftPageFragment mFragment;
    private int enteredTimes;
    private int freeEntryLimit;
    /**
     * Adapter positions, heading counted, of the last tapped row and of the row that shows the
     * animated finger hint. The hint starts on position 1, the first gift row.
     */
    private int mPreviousGiftPosition;
    private int mInstructionFingerPosition;

    /**
     * fullSpanNativePosition is the adapter position of the ad row; it is read only while the ad
     * is enabled.
     */
    private boolean isEnableFullSpanNative;
    private int fullSpanNativePosition;

    private static final int BLANK_ITEM_TYPE = 0;
    private static final int NORMAL_ITEM_TYPE = 1;
    private static final int NATIVE_ITEM_TYPE = 2;


    private NormalItemViewHolder mPreviousHolder;

    /**
     * Static, so hiding the finger hint after a tap applies to every adapter instance until
     * set_button_clickable turns it back on.
     */
    private static boolean showFinger = true;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept in a field so the tick that finds an ad ready can cancel the running countdown.
     */
    private CountDownTimer mAdProgressCountDownTimer;

    private Toast toast = null;
    private MainPageV4Activity mActivity;
    private Retrofit mRetrofit;

    /**
     * Holder, list index and name stored by saveEnterAgainInfo for a later enter again dialog; a
     * null holder means nothing is stored.
     */
    private NormalItemViewHolder enterAgainHolder = null;
    private int enterAgainGiftPosition;
    private String enterAgainGiftName;
    /**
     * Created and shown by the prepared action in participate. processResult, the ad progress
     * timer, showEntryCompleteDialog and doIfGiftIsClosed all expect it to exist.
     */
    private MySweetProgressDialog mProgressDialog;


    /**
     * Common base type so onCreateViewHolder can return any of the three row kinds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for one gift. The finger timer and countdown timer live on the holder, so a later bind
     * of the same recycled view can cancel them.
     */
    public static class NormalItemViewHolder extends ViewHolder {

        @BindView(R.id.listitem_deadline_gift_main_picture_iv)
        ImageView mMainPicture;

        @BindView(R.id.listitem_deadline_gift_main_picture_loading_iv)
        ImageView mMainPictureLoading;

        @BindView(R.id.listitem_deadline_gift_name_tv)
        TextView mName;

        @BindView(R.id.listitem_deadline_gift_coming_soon_overlay_rl)
        RelativeLayout mOverlay;

        @BindView(R.id.listitem_deadline_gift_button_tv)
        TextView mButton;

        @BindView(R.id.uiNewParticipateButton)
        ImageView mQuizButton;

        @BindView(R.id.listitem_deadline_gift_entry_count)
        TextView mEntryCount;

        @BindView(R.id.uiAverageEntryCount)
        TextView mAverageCount;

        @BindView(R.id.uiAverageEntryCountContainer)
        LinearLayout mAverageContainer;

        @BindView(R.id.listitem_deadline_gift_entry_tv)
        TextView mEntryTv;

        @BindView(R.id.listitem_deadline_gift_deadline_time_tv)
        TextView mDeadlineTv;

        @BindView(R.id.listitem_deadline_gift_percentage_tv)
        TextView mProgressText;

        @BindView(R.id.listitem_deadline_gift_progress_pb)
        ProgressBar mProgressBar;

        @BindView(R.id.listitem_deadline_gift_detail_tv)
        TextView mDetailText;

        @BindView(R.id.coming_soon_time)
        TextView mCommingSoonText;

        @BindView(R.id.coming_soon_text)
        TextView mCommingSoonHint;

        @BindView(R.id.fennetia_deadline_buyin_container)
        RelativeLayout mBuyinContainer;

        @BindView(R.id.listitem_deadline_buyin_button)
        TextView mBuyinText;

        @BindView(R.id.uiLabel)
        ImageView mLabel;

        @BindView(R.id.uiReleaseFingerImage)
        ImageView mReleaseFingerImage;

        @BindView(R.id.uiPressFingerImage)
        ImageView mPressFingerImage;

        CountDownTimer mCountDownTimer;
        CountDownTimer mFingerCountDownTimer;
        /**
         * 0 while the pressed finger image is showing and 1 while the released image is; the
         * finger timer flips it every 400 ms.
         */
        int mFingerState;

        public NormalItemViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from itemView; a view missing from the layout makes this
            // throw.
            ButterKnife.bind(this, itemView);
        }

        public View getButton() {
            return mButton;
        }

    }

    /**
     * Wraps an empty RelativeLayout that receives the ad view at bind time.
     */
    public static class FullSpanNativeViewHolder extends ViewHolder {
        RelativeLayout mView;

        public FullSpanNativeViewHolder(RelativeLayout view) {
            super(view);
            mView = view;
        }
    }

    /**
     * Heading row at position 0; it binds no fields, and nothing is set on it at bind time.
     */
    public static class BlankItemViewHolder extends ViewHolder {
        public BlankItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Gift data by list index. Adapter positions are offset from it by the heading and possibly
     * the ad row.
     */
    public ArrayList<DeadlineGiftGetListResult.GiftListBean> mList;

    public Context getmContext() {
        return mContext;
    }

    public DeadlineGiftPageFragment getmFragment() {
        return mFragment;
    }

    /**
     * The context must be a MainPageV4Activity, because it is cast here to reach its Retrofit
     * instance and other members. The full-span ad is enabled only when both the setting and the
     * show-ads preference allow it.
     */
    public DeadlineGiftListHotAdapter(Context context, DeadlineGiftPageFragment fragment, ArrayList<DeadlineGiftGetListResult.GiftListBean> list) {
        mContext = context;
        mFragment = fragment;
        mList = list;
        mActivity = (MainPageV4Activity) mContext;
        mRetrofit = mActivity.getRetrofit();
        isEnableFullSpanNative = Settings.enableFullSpanNative(mContext);
        mInstructionFingerPosition = 1;
        if (!FenneTiaSharedPreferences.getShouldShowAds(mActivity)) {
            isEnableFullSpanNative = false;
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        if (FenneTiaSharedPreferences.getShouldShowAds(mActivity)) {
            if (isEnableFullSpanNative) {
                fullSpanNativePosition = Settings.getFullSpanNativePosition(mContext);
                String adunitGiftListFullSpan = FenneTiaSharedPreferences.getMopubGiftListFullSpanNativeAdUnitId(mContext);
                mNative = new FullSpanNative(mContext, adunitGiftListFullSpan, R.layout.fennetia_fullspannative);
                // The listener drives the refresh cycle. A load redraws the ad row and waits 30
                // seconds; a failure retries after 10 seconds; a click cancels the pending timer
                // and refreshes at once.
                mNative.setNativeAdsListener(new Native.NativeAdsListener() {
                    @Override
                    public void onLoaded() {
                        // Reads the position again from settings instead of using
                        // fullSpanNativePosition; both come from the same setting.
                        notifyItemChanged(Settings.getFullSpanNativePosition(mContext));
                        scheduleRefresh(retryOnSuccess);
                    }

                    @Override
                    public void hasAdmobVideo(boolean hasVideo) {

                    }

                    @Override
                    public void onFailed() {
                        scheduleRefresh(retryOnFailed);
                    }

                    @Override
                    public void onClick() {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        mNative.refresh();
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("click_hot_ad", new Bundle());
                        }
                    }

                    @Override
                    public void onAdmonVideoEnd() {

                    }
                });
            }
            // mNative is static, so this also refreshes an ad left by an earlier adapter when this
            // one did not create a new one.
            if (mNative != null) {
                mNative.refresh();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The ad row is counted only once the list reaches it. With fullSpanNativePosition 4, a
        // list of 2 gives 2 + 1 = 3, which is below 4, so there are 3 rows. A list of 5 gives 7
        // rows: heading at 0, gifts 0 to 2 at 1 to 3, the ad at 4, and gifts 3 and 4 at 5 and 6.
        if (isEnableFullSpanNative && mList.size() + 1 >= fullSpanNativePosition) {
            return mList.size() + 2; // plus heading and ad
        } else {
            return mList.size() + 1; // plus heading
        }
    }

    @Override
    public DeadlineGiftListHotAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType; any type it never returns yields null.
        if (viewType == NORMAL_ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_deadline_gift_onetap, parent, false);
            return new NormalItemViewHolder(view);
        } else if (viewType == NATIVE_ITEM_TYPE) { // If FullSpanNative
            // Built in code instead of inflated: full width, with a height that wraps the ad view
            // placed in it later.
            RelativeLayout view = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            return new FullSpanNativeViewHolder(view);
        } else if (viewType == BLANK_ITEM_TYPE) { // heading
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_blank, parent, false);
            return new BlankItemViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the heading. The ad type is returned only for the exact configured
        // position, whatever the list size.
        if (position == 0) { // heading
            return BLANK_ITEM_TYPE;
        } else if (isEnableFullSpanNative && position == fullSpanNativePosition) { // FullSpanNative
            return NATIVE_ITEM_TYPE;
        } else {
            return NORMAL_ITEM_TYPE;
        }
    }

    /**
     * Maps the list index back to an adapter position, the reverse of onBindViewHolder: with the
     * ad at 4, index 3 becomes 4 and then 5, because it is at or past the ad. A user without basic
     * information gets the entry form dialog instead of an entry, unless new users may pass.
     * Otherwise the click is logged and the row is disabled and greyed. The entry then goes
     * through the multiple entry check dialog when the fragment holds a ticket, or straight to
     * participate.
     */
    public void clickOnParticipate(NormalItemViewHolder holder, int giftPosition, String giftname, int id) {
        int position = giftPosition;
        position++;
        if (isEnableFullSpanNative && position >= fullSpanNativePosition)
            position++;

        AtomicBoolean handler = new AtomicBoolean(false);

        int finalPosition = position;
        if (!FenneTiaSharedPreferences.isSetBasicInformation(mActivity) && !Settings.newUserAllowPass(mActivity)) {
            SweetAlertDialogV4Factory.EntryFormDetailsWithTermsOfUseAlertDialog(mActivity, this).show();
        } else {
            if (mFirebaseAnalytics != null) {
                Bundle params = new Bundle();
                // Logs -1 as the gift id when the index is out of range, and the method then
                // returns without entering.
                if (giftPosition < mList.size()) {
                    params.putInt("gift_id", mList.get(giftPosition).getId());
                } else {
                    params.putInt("gift_id", -1);
                }
                params.putInt("gift_position", giftPosition);
                mFirebaseAnalytics.logEvent("click_hot_participate", params);
            }
            if (giftPosition >= mList.size()) {
                return;
            }

            if (!handler.getAndSet(true)) {
                logTimeStamp = System.currentTimeMillis();
                // The row stays disabled until set_button_clickable restores the previously tapped
                // holder.
                holder.itemView.setClickable(false);
                holder.itemView.setEnabled(false);
                // not clickable enter button
                holder.mButton.setBackground(mActivity.getResources().getDrawable(R.drawable.fennetia_gray_filled_button));
                // Region checks pick the unfilled quiz button image; an app matching none of the
                // three keeps its current image.
                if (Utils.isJPGroupApp()) {
                    holder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_unfilled);
                } else if (Utils.isUSGroupApp()) {
                    holder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_unfilled_us);
                } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                    holder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_unfilled_de);
                }
                if (mFragment.getMTicket() != null) {
                    // The adapter position, not the list index, is passed on as finalPosition.
                    SweetAlertDialogV4Factory.MultipleEntryCheck(this, mList.get(giftPosition), finalPosition, holder, giftname).show();
                } else {
                    participate(mList.get(giftPosition), finalPosition, holder, false, giftname, id);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(DeadlineGiftListHotAdapter.ViewHolder holder, int pos) {
        // Converts the adapter position to a list index: one less for the heading, and one less
        // again for rows past the ad. With the ad at 4, position 5 gives 4 and then 3.
        int listPos = pos - 1;
        if (getItemViewType(pos) == NORMAL_ITEM_TYPE) {

            if (isEnableFullSpanNative && pos >= fullSpanNativePosition)
                listPos--;

            NormalItemViewHolder itemHolder = (NormalItemViewHolder) holder;
            DeadlineGiftGetListResult.GiftListBean entry = mList.get(listPos);
            int giftPosition = listPos;
            String giftname = entry.getName();

            itemHolder.mMainPictureLoading.setVisibility(View.VISIBLE);
            // The loading image stays visible until Picasso reports success; on error it is left
            // showing.
            Picasso.get().load(entry.getMain_picture()).fit().centerInside().into(itemHolder.mMainPicture, new Callback() {
                @Override
                public void onSuccess() {
                    itemHolder.mMainPictureLoading.setVisibility(View.GONE);
                }

                @Override
                public void onError(Exception e) {

                }
            });
            itemHolder.mName.setText(entry.getName());
            Date nowDate = new Date();
            // Seconds since the hot list timestamp was stored, subtracted from the gift's
            // remaining lock time. With 300 seconds left at load and 120 seconds passed, 180
            // remain. The gift is then forced to status 0 and bound as locked, even if the server
            // marked it available.
            long timePassFromDeadlineLoad = (nowDate.getTime() - FenneTiaSharedPreferences.getDeadlineGiftHotTimeStamp(mContext)) / 1000;
            long restUnlockTimeFrontEnd = entry.getRemain_unlock_time() - timePassFromDeadlineLoad;
            // Entry is still locked
            if (restUnlockTimeFrontEnd > 0) {
                entry.setStatus(0);
            }
            // Any finger animation from an earlier bind of this recycled holder is stopped before
            // deciding whether this row shows it.
            if (itemHolder.mFingerCountDownTimer != null) {
                itemHolder.mFingerCountDownTimer.cancel();
            }
            itemHolder.mReleaseFingerImage.setVisibility(View.GONE);
            itemHolder.mPressFingerImage.setVisibility(View.GONE);
            if (entry.getStatus() == 1) { // Entry is available
                itemHolder.mOverlay.setVisibility(View.GONE);
                // The hint shows only on the row at mInstructionFingerPosition, only while
                // showFinger is set, and only when the newbie test group is not 1.
                if (showFinger && (pos == mInstructionFingerPosition) && FenneTiaSharedPreferences.getNewbieEnterTestGroup(mActivity) != 1) {
                    itemHolder.mPressFingerImage.setVisibility(View.VISIBLE);
                    itemHolder.mFingerState = 0;
                    // A one-shot 400 ms timer that restarts itself in onFinish. It swaps the
                    // pressed and released images every 400 ms until a later bind cancels it.
                    itemHolder.mFingerCountDownTimer = new CountDownTimer(400, 400) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (itemHolder.mFingerState == 0) {
                                itemHolder.mReleaseFingerImage.setVisibility(View.VISIBLE);
                                itemHolder.mPressFingerImage.setVisibility(View.GONE);
                            } else {
                                itemHolder.mReleaseFingerImage.setVisibility(View.GONE);
                                itemHolder.mPressFingerImage.setVisibility(View.VISIBLE);
                            }
                            itemHolder.mFingerState = 1 - itemHolder.mFingerState;
                            start();
                        }
                    };
                    itemHolder.mFingerCountDownTimer.start();
                } else {
                    itemHolder.mPressFingerImage.setVisibility(View.GONE);
                    itemHolder.mReleaseFingerImage.setVisibility(View.GONE);
                }

                if (Utils.isJPGroupApp()) {
                    itemHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button);
                } else if (Utils.isUSGroupApp()) {
                    itemHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_us);
                } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                    itemHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_de);
                }

                // A tap is taken only when isEntering was false. It records this row for
                // set_button_clickable, turns the hint off everywhere and redraws the hint row.
                // Users who have entered before, or who are in a newbie test group other than 0,
                // get one entering-ticket dialog; the rest get the quiz version.
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEntering.getAndSet(true)) {
                            mPreviousHolder = itemHolder;
                            mPreviousGiftPosition = pos;
                            showFinger = false;
                            notifyItemChanged(mInstructionFingerPosition);
                            if (mActivity.isFirstClickWithTest()) {
                                mFirebaseAnalytics.logEvent("first_click_enter_entry", new Bundle());
                                FenneTiaSharedPreferences.setIsFirstClick(mActivity, false);
                            }
                            if (FenneTiaSharedPreferences.hasEntered(mActivity) || FenneTiaSharedPreferences.getNewbieEnterTestGroup(mActivity) != 0)
                                SweetAlertDialogV4Factory.CheckForEnteringTicket(mActivity, entry.getMain_picture(), itemHolder, giftPosition, giftname, DeadlineGiftListHotAdapter.this).show();
                            else
                                QuizDialogFactory.CheckForEnteringTicket(mActivity, entry.getMain_picture(), itemHolder, giftPosition, giftname, DeadlineGiftListHotAdapter.this).show();
                        }
                    }
                });

                // A buy listener is set only when the gift has a price and the enable_buying
                // remote setting is 1. The price string is parsed as an int at click time, and the
                // container is hidden in both branches.
                if (entry.getProduct_price() != null && FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_buying", 0) == 1) {
                    itemHolder.mBuyinText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SweetAlertDialogV4Factory.CheckForBuyingItem(mActivity, entry.getProduct_name(), Integer.parseInt(entry.getProduct_price()), entry.getMain_picture()).show();
                        }
                    });
                    itemHolder.mBuyinContainer.setVisibility(View.GONE);
                } else {
                    itemHolder.mBuyinText.setOnClickListener(null);
                    itemHolder.mBuyinContainer.setVisibility(View.GONE);
                }
                // Opens the gift detail fragment by id. The range check covers a list that has
                // shrunk since this row was bound.
                itemHolder.mMainPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mActivity.isFirstClickWithTest()) {
                            mFirebaseAnalytics.logEvent("first_click_enter_info_page", new Bundle());
                            FenneTiaSharedPreferences.setIsFirstClick(mActivity, false);
                        }
                        if (giftPosition < mList.size()) {
                            mActivity.addFragment(DeadlineGiftFragment.newInstance(mList.get(giftPosition).getId()));
                        }
                        if (mFirebaseAnalytics != null) {
                            mFirebaseAnalytics.logEvent("click_hot_info", new Bundle());
                        }
                    }
                });
                // Handle entry count
                int countInt = entry.getEntry_count();
                // The singular suffix is used only for exactly 1; 0 and larger counts use the
                // plural.
                if (countInt == 1) {
                    itemHolder.mEntryCount.setText("1");
                    itemHolder.mEntryTv.setText(mContext.getString(R.string.fennetia_listitem_deadline_gift_onetap_suffix_single));
                } else {
                    itemHolder.mEntryCount.setText(String.format("%d", countInt));
                    itemHolder.mEntryTv.setText(mContext.getString(R.string.fennetia_listitem_deadline_gift_onetap_suffix_plural));
                }

                switch (FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_average_count", 0)) {
                    case 0:
                        itemHolder.mAverageContainer.setVisibility(View.GONE);
                    case 1:
                        itemHolder.mAverageCount.setText(String.format("%d", entry.getAverage_entry_count()));
                    case 2:
                        if (FenneTiaSharedPreferences.getUserId(mActivity) == 0)
                            itemHolder.mAverageContainer.setVisibility(View.GONE);
                        else
                            itemHolder.mAverageCount.setText(String.format("%d", entry.getAverage_entry_count()));
                        break;
                }
                if (FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_average_count", 0) == 1) {
                    itemHolder.mAverageCount.setText(String.format("%d", entry.getAverage_entry_count()));
                    itemHolder.mAverageContainer.setVisibility(View.GONE);
                }

                // Captured once, so the progress value and the flash, nearly-end and new tags all
                // use the same instant.
                Date dateNow = new Date();
                Date startDate = null;
                Date endDate = null;

                // Times are parsed as GMT, first without and then with milliseconds; if both
                // attempts fail the date stays null.
                try {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    df.setTimeZone(TimeZone.getTimeZone("GMT"));
                    startDate = df.parse(entry.getStart_time());
                } catch (Exception e) {
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        df.setTimeZone(TimeZone.getTimeZone("GMT"));
                        startDate = df.parse(entry.getStart_time());
                    } catch (Exception e2) {

                    }
                }
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    df.setTimeZone(TimeZone.getTimeZone("GMT"));
                    endDate = df.parse(entry.getEnd_time());
                } catch (Exception e) {
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                        df.setTimeZone(TimeZone.getTimeZone("GMT"));
                        endDate = df.parse(entry.getEnd_time());
                    } catch (Exception e2) {

                    }
                }
                // Handle deadline time
                if (FenneTiaSharedPreferences.isQuizApp(mActivity) && endDate != null) {

                    // In the quiz app, a deadline falling on today's date, or on the next date, is
                    // shown as a short prefix plus hour and minute in red bold. Any other date
                    // gets the converted full time in blue. Outside the quiz app, or without a
                    // parsed end date, only the converted time is set.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                    if (mActivity.isTheSameAsGivenDate(endDate.getTime())) {
                        itemHolder.mDeadlineTv.setText("今日 " + sdf.format(endDate));
                        itemHolder.mDeadlineTv.setTextColor(mActivity.getResources().getColor(R.color.red_btn_bg_color));
                        itemHolder.mDeadlineTv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else if (mActivity.isTheSameAsGivenDate(endDate.getTime() - 24 * 60 * 60 * 1000)) {
                        itemHolder.mDeadlineTv.setText("明日 " + sdf.format(endDate));
                        itemHolder.mDeadlineTv.setTextColor(mActivity.getResources().getColor(R.color.red_btn_bg_color));
                        itemHolder.mDeadlineTv.setTypeface(Typeface.DEFAULT_BOLD);
                    } else {
                        itemHolder.mDeadlineTv.setText(UtilsV4.convertTime(entry.getEnd_time()));
                        itemHolder.mDeadlineTv.setTextColor(Color.rgb(0, 0, 255));
                        itemHolder.mDeadlineTv.setTypeface(Typeface.DEFAULT);
                    }
                } else {
                    itemHolder.mDeadlineTv.setText(UtilsV4.convertTime(entry.getEnd_time()));
                }

                // Handle progress text
                if (startDate != null && endDate != null) {

                    itemHolder.mProgressText.setVisibility(View.VISIBLE);
                    itemHolder.mProgressBar.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0");
                    // Share of the run time elapsed, in percent, raised by taking the square root
                    // and multiplying by 10, then capped at 100. So 25% elapsed shows 50%, 64%
                    // shows 80%, and 100% or more shows 100.
                    double percentageNum = ((dateNow.getTime() - startDate.getTime()) * 100.0 / (endDate.getTime() - startDate.getTime()));
                    percentageNum = Math.sqrt(percentageNum) * 10;
                    if (percentageNum > 100) {
                        percentageNum = 100.0;
                    }
                    String percentage = df.format(percentageNum);

                    itemHolder.mProgressText.setText(percentage + "%");
                    itemHolder.mProgressBar.setProgress((int) percentageNum);

                    // The flash tag goes on gifts whose whole run is at most flash_time_interval
                    // seconds, 7200 by default. A 90-minute gift therefore gets it whatever its
                    // progress.
                    int timeIntervalOfFlashTag = FenneTiaSharedPreferences.getRemoteConfig(mActivity, "flash_time_interval", 7200);
                    if ((endDate.getTime() - startDate.getTime()) <= timeIntervalOfFlashTag * 1000) {
                        itemHolder.mLabel.setVisibility(View.VISIBLE);
                        itemHolder.mLabel.setImageResource(R.drawable.fennetia_deadline_gift_flash);
                    } else {
                        // Otherwise the first match wins. Nearly-ending applies within 12 hours of
                        // the end for the Japan app, or within 2 hours for any app. New applies
                        // within 18 hours of the start for the Taiwan app, or, for other apps,
                        // while the shown percentage is under 34, which after the square root
                        // means under about 11.6% of the run elapsed.
                        if (((endDate.getTime() - dateNow.getTime()) <= 12 * 60 * 60 * 1000) && FenneTiaSharedPreferences.isJapanApp(mActivity)) {
                            // set time difference <= 12h
                            itemHolder.mLabel.setVisibility(View.VISIBLE);
                            itemHolder.mLabel.setImageResource(R.drawable.fennetia_deadline_gift_nearly_end);
                        } else if (((endDate.getTime() - dateNow.getTime()) <= 2 * 60 * 60 * 1000)) {
                            itemHolder.mLabel.setVisibility(View.VISIBLE);
                            itemHolder.mLabel.setImageResource(R.drawable.fennetia_deadline_gift_nearly_end);
                        } else if ((( dateNow.getTime() - startDate.getTime() <= 18 * 60 * 60 * 1000)) && FenneTiaSharedPreferences.isTaiwanApp(mActivity)) {
                            itemHolder.mLabel.setVisibility(View.VISIBLE);
                            itemHolder.mLabel.setImageResource(R.drawable.fennetia_deadline_gift_new);
                        } else if ((percentageNum < 34) && !FenneTiaSharedPreferences.isTaiwanApp(mActivity)) {
                            itemHolder.mLabel.setVisibility(View.VISIBLE);
                            itemHolder.mLabel.setImageResource(R.drawable.fennetia_deadline_gift_new);
                        } else {
                            itemHolder.mLabel.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // With either date unparsed, the progress views are hidden but keep their
                    // layout space, and the label stays as an earlier bind left it.
                    itemHolder.mProgressText.setVisibility(View.INVISIBLE);
                    itemHolder.mProgressBar.setVisibility(View.INVISIBLE);
                }
            } else if (entry.getStatus() == 0) { // Entry is not available
                itemHolder.mBuyinContainer.setVisibility(View.GONE);
                itemHolder.mOverlay.setVisibility(View.VISIBLE);
                itemHolder.itemView.setOnClickListener(null);
                itemHolder.mEntryCount.setText("0");
                itemHolder.mEntryTv.setText(mContext.getString(R.string.fennetia_listitem_deadline_gift_onetap_suffix_plural));
                itemHolder.mDeadlineTv.setText(UtilsV4.convertTime(entry.getEnd_time()));
                itemHolder.mProgressText.setVisibility(View.INVISIBLE);
                itemHolder.mProgressBar.setVisibility(View.INVISIBLE);
                itemHolder.mCommingSoonText.setText("");
                // Disable to open user list page
                itemHolder.mMainPicture.setOnClickListener(null);
                // The previous unlock countdown of this recycled holder is cancelled, so two
                // timers never write to the same text.
                if (itemHolder.mCountDownTimer != null) {
                    itemHolder.mCountDownTimer.cancel();
                }

                if (entry.getRemain_unlock_time() > 0) {
                    itemHolder.mCommingSoonHint.setVisibility(View.GONE);
                    // Runs for the locally computed remaining lock time plus half a second,
                    // ticking each second. A tick with 90061000 ms left shows 1 day, 1 hour, 1
                    // minute and 1 second. When it ends, the fragment is asked to update the hot
                    // list.
                    itemHolder.mCountDownTimer = new CountDownTimer(restUnlockTimeFrontEnd * 1000 + 500, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long sec = (millisUntilFinished / 1000) % 60;
                            long min = (millisUntilFinished / (60 * 1000)) % 60;
                            long hour = (millisUntilFinished / (60 * 60 * 1000)) % 24;
                            long day = (millisUntilFinished / (24 * 60 * 60 * 1000));
                            itemHolder.mCommingSoonText.setText(Html.fromHtml(mActivity.getString(R.string.fennetia_deadline_gift_hot_countdown, day, hour, min, sec)));
                            itemHolder.mCommingSoonText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onFinish() {
                            mFragment.updateHotList();
                        }
                    }.start();
                }
            }

        } else if (getItemViewType(pos) == NATIVE_ITEM_TYPE) {
            FullSpanNativeViewHolder adHolder = (FullSpanNativeViewHolder) holder;
            // A view can have only one parent, so the ad view is detached from whatever row held
            // it before it is added here. If no ad view has loaded yet, the row stays empty until
            // onLoaded redraws it.
            View view = mNative.getView(); // method available for FullSpan
            if (view != null) {
                adHolder.mView.removeAllViews();
                // The row's layout params are a margin type here, and its margins are zeroed so
                // the ad fills the row edge to edge.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) adHolder.mView.getLayoutParams();
                marginLayoutParams.setMargins(0, 0, 0, 0);
                adHolder.mView.setLayoutParams(marginLayoutParams);

                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
                adHolder.mView.addView(view);
            }
        } else if (getItemViewType(pos) == BLANK_ITEM_TYPE) {
            BlankItemViewHolder blankHolder = (BlankItemViewHolder) holder;
        }
    }

    /**
     * Stops the pending ad refresh; the static ad object itself is kept.
     */
    public void destroy() {
        destroyTimer();
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Pauses the refresh and keeps the time left. A 30000 ms refresh scheduled 12000 ms ago saves
     * 18000, and an overdue one saves 0. adSaved stops a second freeze from overwriting the saved
     * value.
     */
    public void freezeTimer() {
        if (!adSaved && mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            adSaved = true;
            savedTime = expectEndTime - System.currentTimeMillis();
            if (savedTime < 0)
                savedTime = 0;
        }
    }

    /**
     * Resumes only after a freeze, restarting the refresh with the saved remaining time.
     */
    public void unfreezeTimer() {
        if (adSaved) {
            adSaved = false;
            scheduleRefresh(savedTime);
            savedTime = 0;
        }
    }

    /**
     * Replaces any pending refresh. The TimerTask runs on the Timer's own thread, so the ad
     * refresh is posted back to the UI thread.
     */
    private void scheduleRefresh(long time) {
        destroyTimer();
        expectEndTime = System.currentTimeMillis() + time;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mNative.refresh();
                    }
                });
            }
        }, time);
    }

    /**
     * Replaces the contents of mList in place instead of swapping the reference. It then reloads
     * the entry counters from preferences and redraws every row.
     */
    public void updateList(ArrayList<DeadlineGiftGetListResult.GiftListBean> newList) {
        DiffUtil.calculateDiff(new DeadlineGiftDiffCallback(mList, newList));
        Log.d("FFFAFF", "Update List");
        mList.clear();
        mList.addAll(newList);
        enteredTimes = FenneTiaSharedPreferences.getEnteredTimes(mActivity);
        freeEntryLimit = FenneTiaSharedPreferences.getFreeEntryLimit(mActivity);
        notifyDataSetChanged();

    }

    /**
     * Treats gifts as the same item when their ids match. Their contents count as equal when entry
     * count, name, start and end time, visibility and picture all match. The string getters of the
     * old items must not return null, since equals is called on them.
     */
    public class DeadlineGiftDiffCallback extends DiffUtil.Callback {

        private ArrayList<DeadlineGiftGetListResult.GiftListBean> mOldList;
        private ArrayList<DeadlineGiftGetListResult.GiftListBean> mNewList;

        public DeadlineGiftDiffCallback(ArrayList<DeadlineGiftGetListResult.GiftListBean> oldList,
                                        ArrayList<DeadlineGiftGetListResult.GiftListBean> newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public int getOldListSize() {
            return mOldList.size();
        }

        @Override
        public int getNewListSize() {
            return mNewList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            DeadlineGiftGetListResult.GiftListBean oldItem = mOldList.get(oldItemPosition);
            DeadlineGiftGetListResult.GiftListBean newItem = mNewList.get(newItemPosition);
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            DeadlineGiftGetListResult.GiftListBean oldItem = mOldList.get(oldItemPosition);
            DeadlineGiftGetListResult.GiftListBean newItem = mNewList.get(newItemPosition);

            // entry count
            if (oldItem.getEntry_count() != newItem.getEntry_count())
                return false;

            // name
            if (!oldItem.getName().equals(newItem.getName()))
                return false;

            // start time
            if (!oldItem.getStart_time().equals(newItem.getStart_time()))
                return false;

            // end time
            if (!oldItem.getEnd_time().equals(newItem.getEnd_time()))
                return false;

            // visibility
            if (oldItem.getVisibility() != newItem.getVisibility())
                return false;

            // main picture
            if (!(oldItem.getMain_picture().equals(newItem.getMain_picture())))
                return false;
            return true;
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }
    }

    /**
     * The nimbus ad unit is loaded only while the static first-participate flag is set, and the
     * flag is then cleared. The prepared action creates and shows the progress dialog that later
     * steps dismiss. When that dialog closes, the time since logTimeStamp is logged in a bucket;
     * for example, 2400 ms lands in the 1.5 to 3 second bucket. Both actions and the gift data are
     * handed to DeadlineGiftParticipateControl.start.
     */
    public void participate(DeadlineGiftGetListResult.GiftListBean entry, int giftPosition, NormalItemViewHolder holder, boolean isMultiple, String giftName, int id) {

        if (MainPageV4Activity.first_participate_load_nimbus) {
            MainPageV4Activity.first_participate_load_nimbus = false;
            mActivity.loadOneAd(MainPageV4Activity.nimbusAdUnitId);
        }

        Execute onPreparedAction = new Execute() {
            @Override
            public void run() {
                mProgressDialog = new MySweetProgressDialog(mActivity);
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        long current = System.currentTimeMillis();
                        long diff = current - logTimeStamp;

                        if (diff <= 1500) {
                            CommonLib.logEvent("Interstitial processing time < 1.5 second [GiftPage]");
                        } else if (diff <= 3000) {
                            CommonLib.logEvent("Interstitial processing time 1.5 - 3 seconds [GiftPage]");
                        } else if (diff <= 8000) {
                            CommonLib.logEvent("Interstitial processing time 3 - 8 seconds [GiftPage]");
                        } else {
                            CommonLib.logEvent("Interstitial processing time > 8 seconds [GiftPage]");
                        }
                    }
                });
                mProgressDialog.show();
            }
        };

        Execute onProcessedAction = new Execute() {
            @Override
            public void run() {
            }
        };

        DeadlineGiftParticipateControl.start(mActivity, this, mRetrofit, onPreparedAction, onProcessedAction, entry, giftPosition, holder, isMultiple, giftName, id);
    }


    // Handle the result of participating a gift
    public void processResult(DeadlineGiftParticipateResult result, DeadlineGiftGetListResult.GiftListBean entry, int giftPosition, NormalItemViewHolder holder, boolean is_multiple, String giftName) {
        // The total entries from the result are saved and shown before any branch runs. A low show
        // rate aborts the entry: it closes the progress dialog and re-enables the row. A reminder
        // only shows its dialog and re-enables the row, and the flow then continues.
        FenneTiaSharedPreferences.setQuizEntry(mActivity, result.getPlayer_status().getTotal_entry());
        mActivity.updateQuizEntry();

        if (result.getLow_show_rate()) {
            mProgressDialog.dismiss();
            SweetAlertDialog notifyShowRateDialog = SweetAlertDialogV4Factory.LowShowRateAlertDialog(this);
            notifyShowRateDialog.show();
            set_button_clickable();
            return;
        } else if (result.getLow_show_rate_reminder()) {
            SweetAlertDialog notifyShowRateReminderDialog = SweetAlertDialogV4Factory.LowShowRateReminderAlertDialog(this);
            notifyShowRateReminderDialog.show();
            set_button_clickable();
        }
        // The returned special entry becomes the fragment's ticket. clickOnParticipate uses it to
        // decide whether the next entry goes through the multiple entry check.
        mFragment.setMTicket(result.special_entry);
        Boolean ifShowSurprisePresentDialog = false;
        // The surprise present dialog is flagged only when exactly 5 entries are stored, this call
        // entered once, and the daily mission remote setting is 1.
        if (FenneTiaSharedPreferences.getEnteredTimes(mActivity) == 5 && result.getParticipate() == 1 && FenneTiaSharedPreferences.getRemoteConfig(mActivity, "remote_daily_mission_exp") == 1)
            ifShowSurprisePresentDialog = true;

        // SUCCESS moves on to the ad progress dialog. On the first success ever, events are sent,
        // and the entered-before flag and first enter time are stored so they are not sent again.
        // CLOSED shows the closed dialog, and any other status does nothing further here.
        if (result.getStatus().equals("SUCCESS")) {
            showAdProgressDialog(false, entry, giftPosition, holder, result.getParticipate(), ifShowSurprisePresentDialog, result, is_multiple, giftName);
            if (FenneTiaSharedPreferences.checkEnteredBefore(mActivity) == false) {
                new KibanaPackBuilder("EnteredOnce").build().send();

                try {
                    Answers answers = Answers.getInstance();

                    if (answers != null) {
                        answers.logCustom(new CustomEvent(UtilsV4.getLogPrefixNoGroup() + "Entered Once"));
                    }
                } catch (Exception e) {
                }
                FenneTiaSharedPreferences.setEnteredBefore(mActivity);
                FenneTiaSharedPreferences.setFirstEnterTime(mActivity, System.currentTimeMillis());
            }
            CommonLib.logEvent("FenneTia AdStream Enter Successfully");
        } else if (result.getStatus().equals("CLOSED")) {
            // Current gift is closed
            doIfGiftIsClosed();
        }
    }

    public void processResult(UserSetBasicInformationResult result) {
        if (result.getStatus().equals("SUCCESS")) {
        } else {
        }
    }

    /**
     * Shows progress while waiting for an interstitial. The countdown length comes from remote
     * settings, or is 1000 ms when ads are off. waiting_time is the larger of its remote value and
     * the first-participation value, which is reset to 0 here so only one call uses it. The
     * handler flag opens the entry completed dialog once, from whichever comes first: a tick that
     * finds an ad ready, or the finish.
     */
    private void showAdProgressDialog(boolean adStatus, DeadlineGiftGetListResult.GiftListBean entry, int giftPosition, NormalItemViewHolder holder, int count, boolean ifShowSurprisePresentDialog, DeadlineGiftParticipateResult result, boolean is_multiple, String giftName) {
        Log.d("PlzOK", holder.getItemId() + "ad progress dialog");
        AtomicBoolean handler = new AtomicBoolean(false);
        int waiting_time = Math.max(FenneTiaSharedPreferences.getRemoteConfig(mActivity, "waiting_time_for_process"), MainPageV4Activity.first_participate_waiting_nimbus);
        MainPageV4Activity.first_participate_waiting_nimbus = 0;
        int waiting_progress = FenneTiaSharedPreferences.getRemoteConfig(mActivity, "waiting_progress_for_process");
        int remote_count_down = FenneTiaSharedPreferences.getRemoteConfig(mActivity, "waiting_count_down_for_process");
        if (!FenneTiaSharedPreferences.getShouldShowAds(mActivity)) {
            remote_count_down = 1000;
        }
        int waiting_nimbus_time = MainPageV4Activity.waiting_nimbus_time;
        int waiting_count_down = remote_count_down;
        mAdProgressCountDownTimer = new CountDownTimer(waiting_count_down, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Before waiting_time has passed, progress rises linearly toward waiting_progress:
                // with waiting_time 2000 and waiting_progress 60, 1000 ms elapsed shows 30. After
                // that, progress follows the activity's interstitial loading, and the dialog
                // completes as soon as an ad is ready.
                if (waiting_count_down - millisUntilFinished >= waiting_time) {
                    int progress = mActivity.getInterstitialLoadingProgress();
                    mProgressDialog.updateProgress(progress);
                    boolean ready;
                    // While still inside waiting_nimbus_time and with the nimbus unit loading, an
                    // ad counts as ready only if that unit has one; otherwise any interstitial
                    // will do.
                    if ((waiting_count_down - millisUntilFinished) < waiting_nimbus_time && mActivity.getAdvertisementManager().isLoading(MainPageV4Activity.nimbusAdUnitId)) {
                        ready = mActivity.getAdvertisementManager().hasOneInterstitialAd(MainPageV4Activity.nimbusAdUnitId);
                    } else {
                        ready = mActivity.getAdvertisementManager().hasInterstitialAd();
                    }
                    if (ready && !handler.getAndSet(true)) {
                        mProgressDialog.updateProgress(100);
                        mAdProgressCountDownTimer.cancel();
                        showEntryCompleteDialog(adStatus, entry, giftPosition, holder, count, ifShowSurprisePresentDialog, result, is_multiple, giftName);
                    }
                } else {
                    int progress = (int) ((waiting_count_down - millisUntilFinished) * waiting_progress / waiting_time);
                    mProgressDialog.updateProgress(progress);
                }
            }

            @Override
            public void onFinish() {
                // Time ran out without a ready ad, so the activity forces an interstitial refresh
                // and the entry completes anyway.
                if (!handler.getAndSet(true)) {
                    mActivity.forceRefreshInterstitialAd();
                    mProgressDialog.updateProgress(100);
                    showEntryCompleteDialog(adStatus, entry, giftPosition, holder, count, ifShowSurprisePresentDialog, result, is_multiple, giftName);
                }
            }
        };
        mAdProgressCountDownTimer.start();
    }

    /**
     * Ends an entry flow. It restores the previously tapped row, may move the finger hint, redraws
     * both rows and clears isEntering. Any exception, such as mPreviousHolder still being null, is
     * caught and skips every remaining step, including clearing isEntering.
     */
    public void set_button_clickable() {
        try {
            if (FenneTiaSharedPreferences.getNewbieEnterTestGroup(mActivity) == 0) {
                showFinger = true;
            }
            mPreviousHolder.itemView.setClickable(true);
            mPreviousHolder.itemView.setEnabled(true);
            // clickable enter button
            mPreviousHolder.mButton.setBackground(mActivity.getResources().getDrawable(R.drawable.fennetia_filled_button));
            if (Utils.isJPGroupApp()) {
                mPreviousHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button);
            } else if (Utils.isUSGroupApp()) {
                mPreviousHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_us);
            } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                mPreviousHolder.mQuizButton.setImageResource(R.drawable.fennetia_quiz_participate_button_de);
            }
            // When the hinted row was the one just used and the user has entered before, the hint
            // moves to a random gift row. nextInt(size - 1) + 1 yields 1 to size - 1, so with 5
            // gifts it lands on one of positions 1 to 4.
            if (mPreviousGiftPosition == mInstructionFingerPosition && FenneTiaSharedPreferences.hasEntered(mActivity) && mList.size() > 1) {
                Random rand = new Random();
                mInstructionFingerPosition = rand.nextInt(mList.size() - 1) + 1;
            }
            notifyItemChanged(mInstructionFingerPosition);
            notifyItemChanged(mPreviousGiftPosition);
            isEntering.set(false);
        } catch (Exception e) {
        }
    }

    /**
     * The dialog receives the incremented count before the entry itself is updated. The list item
     * is then changed in place: its entry count grows by the count this entry added. When the
     * result reveals a gift, that gift's picture, id and name replace the shown ones. The row is
     * not redrawn here, and on an exception the error is logged and no dialog is shown.
     */
    private void showEntryCompleteDialog(boolean adStatus, DeadlineGiftGetListResult.GiftListBean entry, int giftPosition, NormalItemViewHolder holder, int count, boolean ifShowSurprisePresentDialog, DeadlineGiftParticipateResult result, boolean is_multiple, String giftName) {
        try {
            mProgressDialog.dismiss();
            int incEntryCount = entry.getEntry_count() + count;
            SweetAlertDialog dialog = SweetAlertDialogV4Factory.EntryCompletedDialog(mActivity, null, adStatus, incEntryCount, holder, this, giftPosition, ifShowSurprisePresentDialog, result, is_multiple, giftName);
            // update list
            entry.setEntry_count(incEntryCount);

            if (result.getGift_revealed() != null) {
                entry.setMain_picture(result.getGift_revealed().getMain_picture());
                entry.setId(result.getGift_revealed().getId());
                entry.setName(result.getGift_revealed().getName());
            }
            dialog.show();
        } catch (Exception e) {
            UtilsV4.logException(new Exception(e.getMessage()));
        }
    }

    /**
     * Closes the progress dialog, tells the user the gift is closed, and ends the flow by
     * re-enabling the row.
     */
    private void doIfGiftIsClosed() {
        mProgressDialog.dismiss();
        SweetAlertDialog notifyGiftClosedDialog = SweetAlertDialogV4Factory.GiftIsClosedAlertDialog(mActivity);
        notifyGiftClosedDialog.show();
        set_button_clickable();
    }

    /**
     * Logs at most one event, checked in the order ok, joke (question or answer), medium; if all
     * flags are false, nothing is logged.
     */
    public void firebaseEventLog(boolean ok, boolean joke, boolean question, boolean medium) {
        if (ok) {
            if (mFirebaseAnalytics != null) {
                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("click_ok", params);
            }
        } else if (joke) {
            if (question) {
                if (mFirebaseAnalytics != null) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("view_joke_question", params);
                }
            } else {
                if (mFirebaseAnalytics != null) {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent("view_joke_answer", params);
                }
            }
        } else if (medium) {
            if (mFirebaseAnalytics != null) {
                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("view_medium", params);
            }
        }
    }

    /**
     * Stores what the enter again dialog needs. cancelEnterAgainInfo clears only the holder, and
     * the holder alone decides hasEnterAgainInfo.
     */
    public void saveEnterAgainInfo(NormalItemViewHolder holder, int i, String name) {
        enterAgainHolder = holder;
        enterAgainGiftPosition = i;
        enterAgainGiftName = name;
    }

    public void cancelEnterAgainInfo() {
        enterAgainHolder = null;
    }

    public boolean hasEnterAgainInfo() {
        return enterAgainHolder != null;
    }

    /**
     * Shows the enter again dialog when info is stored; otherwise it ends the entry flow through
     * set_button_clickable.
     */
    public void showEnterAgainInfo() {
        if (enterAgainHolder != null) {
            SweetAlertDialog dialog = SweetAlertDialogV4Factory.EnterAgainDialog(mActivity, enterAgainHolder, this, enterAgainGiftPosition, enterAgainGiftName);
            dialog.show();
        } else {
            set_button_clickable();
        }
    }
}
