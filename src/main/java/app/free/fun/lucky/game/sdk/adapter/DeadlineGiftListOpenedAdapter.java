/*
 * Feeds a RecyclerView of opened deadline gifts, with two fixed rows ahead of the gift list: a
 * blank spacer at position 0 and a winner-count banner at position 1. getItemViewType picks the
 * row type from the position, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it, reading each gift from list index position minus 2. The banner text
 * comes from updateHowManyWinners, and the list comes from the constructor, setList or updateList.
 * Tapping a gift row opens a detail fragment on the hosting activity.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.result.DeadlineGiftGetListResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DeadlineGiftListOpenedAdapter extends RecyclerView.Adapter<DeadlineGiftListOpenedAdapter.ViewHolder> {
    private Context mContext;
    /**
     * The constructor casts the context to MainPageV4Activity, so building the adapter with any
     * other context throws a ClassCastException.
     */
    private MainPageV4Activity mActivity;
    private ArrayList<DeadlineGiftGetListResult.GiftListBean> mList;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Banner texts stay null until updateHowManyWinners runs, so a banner bound before that shows
     * empty text.
     */
    private Spanned bannerNumberTop;
    private Spanned bannerNumberBottom;

    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, which maps each code to a
     * row layout.
     */
    private static int TYPE_BLANK_ITEM = 0;
    private static int TYPE_BANNER_ITEM = 1;
    private static int TYPE_NORMAL_ITEM = 2;
    private static int TYPE_HEAD_ITEM = 3;


    public DeadlineGiftListOpenedAdapter(Context context, ArrayList<DeadlineGiftGetListResult.GiftListBean> giftList) {
        mContext = context;
        mActivity = (MainPageV4Activity) context;
        mList = giftList;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * With three gifts the count is 5, and positions 2 to 4 show gifts 0 to 2.
     */
    @Override
    public int getItemCount() {
        // one blank item and one banner item precede the gifts
        return mList.size() + 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_gift_opened, parent, false);
            return new NormalItemViewHolder(view);
        } else if (viewType == TYPE_HEAD_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_deadline_gift_opened, parent, false);
            return new HeadItemViewHolder(view);
        } else if (viewType == TYPE_BANNER_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_how_many_winners, parent, false);
            return new HowManyWinnerItemViewHolder(view);
        } else if (viewType == TYPE_BLANK_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_blank, parent, false);
            return new BlankItemViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions 0 and 1 are the fixed rows and read no list data.
        if (position < 2) {
            if (getItemViewType(position) == TYPE_BANNER_ITEM) {
                HowManyWinnerItemViewHolder myViewHolder = (HowManyWinnerItemViewHolder) holder;
                myViewHolder.mNumberTop.setText(bannerNumberTop);
                myViewHolder.mNumberBottom.setText(bannerNumberBottom);
            } else if (getItemViewType(position) == TYPE_BLANK_ITEM) {
                BlankItemViewHolder myViewHolder = (BlankItemViewHolder) holder;
                // The spacer takes the height of the top tab bar, rounded to whole pixels, so the
                // content below it starts that far down.
                myViewHolder.itemView.getLayoutParams().height = Math.round(mContext.getResources().getDimension(R.dimen.fennetia_giftpage_top_tab_bar_height));
            }
        } else {
            NormalItemViewHolder normalItemViewHolder = (NormalItemViewHolder) holder;
            // Subtracting 2 skips the two fixed rows, so position 2 reads list index 0.
            DeadlineGiftGetListResult.GiftListBean mData = mList.get(position - 2);

            // isNeedShowToday marks the first winner, and every later name is preceded by a
            // newline. For lucky users A(Updating) and B, the text becomes A, a line break, then
            // B, because the (Updating) suffix is cut off first.
            boolean isNeedShowToday = true;
            String winners = "";
            for (String name : mData.getLucky_users()) {
                if (name.endsWith("(Updating)")) {
                    name = name.substring(0, name.length() - "(Updating)".length());
                }
                if (isNeedShowToday) {
                    isNeedShowToday = false;
                } else {
                    winners += "\n";
                }
                winners = winners + name;
            }


            // fit() sizes the image to the ImageView bounds, and centerInside keeps the whole
            // image within them. The loading indicator is hidden only on success; on error it
            // stays as it was.
            Picasso.get().load(mData.getMain_picture()).fit().centerInside().into(normalItemViewHolder.mMainPicture
                    , new Callback() {
                        @Override
                        public void onSuccess() {
                            normalItemViewHolder.mMainPictureLoading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });

            // Every view state is set on each bind because holders are reused across positions.
            // This keeps a visibility or color from an earlier gift from carrying over.
            normalItemViewHolder.mBackgoundLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.fennetia_white));

            normalItemViewHolder.mMainPicture.setVisibility(View.VISIBLE);
            normalItemViewHolder.mName.setText(mData.getName());
            normalItemViewHolder.mDate.setText(UtilsV4.convertDate(mData.getEnd_time()));
            normalItemViewHolder.mWinner.setText(winners);
            normalItemViewHolder.mDate.setVisibility(View.VISIBLE);
            normalItemViewHolder.mWinner.setVisibility(View.VISIBLE);
            normalItemViewHolder.mReviewsText.setVisibility(View.VISIBLE);
            normalItemViewHolder.mButton.setVisibility(View.VISIBLE);
            normalItemViewHolder.mUnrevealedText.setVisibility(View.GONE);

            // A new listener is set on every bind and replaces the one from the holder's previous
            // gift, so a tap opens the detail fragment for the gift now shown.
            normalItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.addFragment(DeadlineGiftFragment.newInstance(mData.getId()));

                    if (mFirebaseAnalytics != null) {
                        Bundle params = new Bundle();
                        mFirebaseAnalytics.logEvent("click_winners_info", params);
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only the position decides the type: 0 is the spacer, 1 the banner, and every higher
        // position a gift row.
        if (position == 0) {
            return TYPE_BLANK_ITEM;
        } else if (position == 1) {
            return TYPE_BANNER_ITEM;
        } else {
            return TYPE_NORMAL_ITEM;
        }
    }


    /**
     * Replaces the list without notifying the RecyclerView, so the caller must trigger a refresh
     * itself; updateList does both.
     */
    public void setList(ArrayList<DeadlineGiftGetListResult.GiftListBean> giftList) {
        mList = giftList;
    }

    public void updateList(ArrayList<DeadlineGiftGetListResult.GiftListBean> giftList) {
        mList = giftList;
        notifyDataSetChanged();
    }


    /**
     * Formats both counts into string resources and parses the results as HTML. Nothing is redrawn
     * here, so the banner picks up the new text at its next bind.
     */
    public void updateHowManyWinners(int numberOfOpened, int numberTotal) {
        bannerNumberTop = Html.fromHtml(mContext.getString(R.string.fennetia_show_how_many_winners_top, numberOfOpened));
        bannerNumberBottom = Html.fromHtml(mContext.getString(R.string.fennetia_show_how_many_winners_bottom, numberTotal));
    }




    /**
     * Common base so that onCreateViewHolder can return any of the row holders while the adapter
     * stays typed on one class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }

    }

    /**
     * The spacer has no bound fields; onBindViewHolder sets its height.
     */
    public static class BlankItemViewHolder extends ViewHolder {
        public BlankItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * ButterKnife.bind fills the annotated fields from the inflated row, so they are usable as
     * soon as the constructor returns.
     */
    public static class NormalItemViewHolder extends ViewHolder {
        @BindView(R.id.listitem_gift_opened_main_picture_iv) ImageView mMainPicture;
        @BindView(R.id.listitem_gift_opened_main_picture_loading_iv) ImageView mMainPictureLoading;
        @BindView(R.id.listitem_gift_opened_winner_tv) TextView mWinner;
        @BindView(R.id.listitem_gift_opened_name_tv) TextView mName;
        @BindView(R.id.listitem_gift_opened_date_tv) TextView mDate;

        @BindView(R.id.uiBackgroundLayout) LinearLayout mBackgoundLayout;
        @BindView(R.id.uiUnrevealedText) TextView mUnrevealedText;
        @BindView(R.id.listitem_gift_button_tv) TextView mButton;
        @BindView(R.id.uiReviewsText) TextView mReviewsText;

        public NormalItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class HeadItemViewHolder extends ViewHolder {
        @BindView(R.id.listitem_deadline_gift_opened_main_picture_iv) ImageView mMainPicture;
        @BindView(R.id.listitem_deadline_gift_opened_main_picture_loading_iv) ImageView mMainPictureLoading;
        @BindView(R.id.listitem_deadline_gift_opened_winner_tv) TextView mWinner;
        @BindView(R.id.listitem_deadline_gift_opened_name_tv) TextView mName;
        @BindView(R.id.listitem_deadline_gift_opened_button_tv) TextView mButton;

        public HeadItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Holds the two banner texts that onBindViewHolder sets from the values built by
     * updateHowManyWinners.
     */
    public static class HowManyWinnerItemViewHolder extends ViewHolder {
        @BindView(R.id.listitem_how_many_winners_num_top) TextView mNumberTop;
        @BindView(R.id.listitem_how_many_winners_num_bottom) TextView mNumberBottom;

        public HowManyWinnerItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
