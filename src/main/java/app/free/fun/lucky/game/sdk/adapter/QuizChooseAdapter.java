/*
 * Fills a RecyclerView of quiz levels, where each row shows a level picture and, depending on the
 * level's status, its coin and ticket rewards, its purchase price, or nothing. onBindViewHolder
 * loads the picture with Picasso and only in the load callback picks displayLevelInfo,
 * hideLevelInfo or buyLevel, each of which sets the three number views' visibility and the
 * picture's click listener. Clicks write the chosen level and its event into the shared
 * QuizFragment before loading a problem or opening a dialog. After a purchase, processResult
 * replaces the level list from the result and redraws every row.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.fragment.QuizFragment;
import app.fennetia.sdk.result.QuizPurchaseLevelResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.dialog.QuizDialogFactory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.listener.OnSingleClickListener;
import app.free.fun.lucky.game.sdk.result.UserRegisterV4Result;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class QuizChooseAdapter extends RecyclerView.Adapter<QuizChooseAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> mData;
    private QuizFragment mFragment;
    private MainPageV4Activity mActivity;

    public QuizChooseAdapter(ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> mData, QuizFragment fragment, MainPageV4Activity activity) {
        this.mData = mData;
        this.mFragment = fragment;
        this.mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.fennetia_layout_quiz, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final UserRegisterV4Result.QuizBean.LevelsBean data = mData.get(position);
        // Read from the activity at bind time and captured for the image callback.
        final UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = mActivity.mDailyQuizBean;
        final String picture = data.getPicture();

        // The row state is decided only after the image load ends, and onError reuses onSuccess,
        // so a failed image still gets the same branching; until then a recycled holder keeps its
        // previous numbers and listener.
        Picasso.get().load(picture).fit().into(viewHolder.mMainPicture,
                new Callback() {
                    @Override
                    public void onSuccess() {
                        // Status 1 shows rewards unless the row is a daily quiz whose answered
                        // count has reached its total, for example 3 of 3, or an event whose own
                        // status is 2; -1 hides the info, 0 offers a purchase, and any other
                        // status leaves the row untouched.
                        if (data.getStatus() == 1) {
                            if (data.getIs_daily_quiz() && mDailyQuizBean.getAnswered() >= mDailyQuizBean.getTotal()) {
                                hideLevelInfo(viewHolder, data);
                            } else if (data.isIs_event() && data.getEvent().getStatus() == 2) {
                                hideLevelInfo(viewHolder, data);
                            } else {
                                displayLevelInfo(viewHolder, data);
                            }
                        } else if (data.getStatus() == -1) {
                            hideLevelInfo(viewHolder, data);
                        } else if (data.getStatus() == 0)  {
                            buyLevel(viewHolder, data);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        onSuccess();
                    }
                }
        );
    }

    /**
     * Sets the per-level rewards and a click that opens the level's problem; for a daily quiz both
     * are then overwritten below.
     */
    private void displayLevelInfo(final ViewHolder viewHolder, final UserRegisterV4Result.QuizBean.LevelsBean data) {
        viewHolder.mCoinNumber.setVisibility(View.VISIBLE);
        viewHolder.mTicketNumber.setVisibility(View.VISIBLE);
        viewHolder.mUnlockNumber.setVisibility(View.GONE);

        viewHolder.mCoinNumber.setText("" + data.getReward_coin());
        viewHolder.mTicketNumber.setText("" + data.getReward_entry());
        viewHolder.mMainPicture.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mFragment.mLevelsBean = data;
                mFragment.mEventBean = data.getEvent();
                mFragment.setMFirstTimeEnterDailyOrEvent(true);
                mFragment.loadProblem(data.getId());
            }
        });

        // The daily quiz shows the summed rewards of all its questions and opens an entry dialog
        if (data.getIs_daily_quiz()) {
            final UserRegisterV4Result.QuizBean.DailyQuizBean mDailyQuizBean = mActivity.mDailyQuizBean;
            // Without daily quiz data the method stops here, leaving the per-level rewards and the
            // loadProblem click set above.
            if (mDailyQuizBean == null) return;
            int totalCoin = 0;
            int totalEntry = 0;

            // Sums the first total entries of both lists, which must each be at least that long;
            // with total 2 and coin list [10, 20] the row shows 30.
            for (int i = 0; i < mDailyQuizBean.getTotal(); i++) {
                totalCoin += mDailyQuizBean.getReward_coin_list().get(i);
                totalEntry += mDailyQuizBean.getReward_entry_list().get(i);
            }
            viewHolder.mCoinNumber.setText("" + totalCoin);
            viewHolder.mTicketNumber.setText("" + totalEntry);
            viewHolder.mMainPicture.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mFragment.mLevelsBean = data;
                    mFragment.mEventBean = data.getEvent();
                    mFragment.setMFirstTimeEnterDailyOrEvent(true);

                    // The dialog variant follows the app type stored in preferences; if none
                    // matches, a click only updates the fragment fields.
                    if (FenneTiaSharedPreferences.isQuizApp(mActivity)) {
                        QuizDialogFactory.QuizDailyEnterDialog(mActivity, mFragment, data).show();
                    } else if (FenneTiaSharedPreferences.isUSQuizApp(mActivity)) {
                        QuizDialogFactory.QuizDailyEnterDialogUS(mActivity, mFragment, data).show();
                    } else if (FenneTiaSharedPreferences.isGermanyQuizApp(mActivity)) {
                        QuizDialogFactory.QuizDailyEnterDialogDE(mActivity, mFragment, data).show();
                    }
                }
            });
        }
    }
    private void hideLevelInfo(ViewHolder viewHolder, UserRegisterV4Result.QuizBean.LevelsBean data) {
        viewHolder.mCoinNumber.setVisibility(View.GONE);
        viewHolder.mTicketNumber.setVisibility(View.GONE);
        viewHolder.mUnlockNumber.setVisibility(View.GONE);
        // Clearing the listener first stops a recycled row from keeping a click from its previous
        // level.
        viewHolder.mMainPicture.setOnClickListener(null);

        // 解不開試煉 但是可以重複回答已經答對過的題目
        if (data.isIs_event() && data.getEvent().isIs_allow_repeat()
        ) {
            viewHolder.mMainPicture.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mFragment.mLevelsBean = data;
                    mFragment.mEventBean = data.getEvent();
                    mFragment.setMFirstTimeEnterDailyOrEvent(true);
                    mFragment.loadProblem(data.getId());
                }
            });
        }
    }
    private void buyLevel(final ViewHolder holder, final UserRegisterV4Result.QuizBean.LevelsBean data) {
        holder.mCoinNumber.setVisibility(View.GONE);
        holder.mTicketNumber.setVisibility(View.GONE);
        holder.mUnlockNumber.setVisibility(View.VISIBLE);
        // Shows the coin price to unlock this level in place of the rewards.
        holder.mUnlockNumber.setText("" + data.getPurchase_coin());
        holder.mMainPicture.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog gets this adapter and the holder, through which processResult and
                // hideUnlockNumber can be reached.
                SweetAlertDialogV4Factory.CheckForBuyingNewStage(mActivity, QuizChooseAdapter.this, data
                        .getId(), data.getPurchase_coin(), holder)
                        .show();
            }
        });
    }

    public void processResult(QuizPurchaseLevelResult result) {
        // Any status other than SUCCESS leaves the list and views unchanged.
        if (result.getStatus().equals("SUCCESS")) {

            FenneTiaSharedPreferences.setShowFortuneTab(mActivity, true);
            mActivity.enableDeadlineGiftTab();
            mFragment.updateQuizRelatedSettings(result.quiz);
            // The adapter list is rebuilt through the fragment's convertList while the activity
            // keeps the raw level list; notifyDataSetChanged then rebinds every row with the new
            // statuses.
            mData = mFragment.convertList(result.quiz.getLevels());
            mActivity.levels = result.quiz.getLevels();
            notifyDataSetChanged();
        }
    }

    public void hideUnlockNumber(ViewHolder holder) {
        holder.mUnlockNumber.setVisibility(View.GONE);
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for rows to change.
     */
    public void setmData(ArrayList<UserRegisterV4Result.QuizBean.LevelsBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.uiDifficultyPic)
        ImageView mMainPicture;
        @BindView(R.id.uiCoinNumber)
        TextView mCoinNumber;
        @BindView(R.id.uiTicketNumber)
        TextView mTicketNumber;
        @BindView(R.id.uiUnlockNumber)
        TextView mUnlockNumber;
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding fills the four annotated fields from this row, so the layout must provide
            // all their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
