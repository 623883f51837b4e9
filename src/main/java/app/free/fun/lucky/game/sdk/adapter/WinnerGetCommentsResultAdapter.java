/*
 * Feeds a RecyclerView that shows one page of comments, each with a gift name, dates and a gift
 * image, framed by a cover row on top and a paging row at the bottom. The constructor and
 * updateList copy the incoming list, leaving out comments that contain certain phrases.
 * getItemViewType labels position 0 as cover, the last position as paging and the rest as
 * comments, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills each
 * holder; the paging row reads page state from the fragment and forwards arrow clicks to its
 * addPage and subPage.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.result.WinnerGetCommentsResult;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WinnerGetCommentsResultAdapter extends RecyclerView.Adapter<WinnerGetCommentsResultAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     * onBindViewHolder also compares the position against TYPE_COVER, which matches row 0 only
     * because its value is 0.
     */
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_COVER = 0;
    private static final int TYPE_BUTTON = 1;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Filtered copy of the caller's list. Its first and last entries occupy the cover and paging
     * rows, so only the entries in between are shown as comments.
     */
    ArrayList<WinnerGetCommentsResult.CommentListBean> mList;
    DeadlineGiftPageFragment mFragment;

    /**
     * Filters into a new list, so the caller's list is left as is. Entries whose comment contains
     * the listed phrase are skipped, while entries with a null comment are kept; for example, ten
     * entries with two matches become eight rows.
     */
    public WinnerGetCommentsResultAdapter(Context context, ArrayList<WinnerGetCommentsResult.CommentListBean> list, DeadlineGiftPageFragment fragment) {
        ArrayList<WinnerGetCommentsResult.CommentListBean> temp = new ArrayList<>();
        for (WinnerGetCommentsResult.CommentListBean commentListBean : list) {
            if (commentListBean.getComment() != null
                    && commentListBean.getComment().contains("懸賞箱")) {
                continue;
            }
            temp.add(commentListBean);
        }
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = temp;
        mFragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Includes the cover and paging rows, since they take the first and last list entries. A
        // list of n entries gives n rows, of which n - 2 are comments when n is at least 2.
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COVER) {
            View cover = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_winner_comment_cover, parent, false);
            return new CoverViewHolder(cover);
        } else if (viewType == TYPE_BUTTON) {
            View button = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_winner_comment_button, parent, false);
            return new ButtonViewHolder(button);
        } else {
            View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fennetia_listitem_winner_comment, parent, false);
            return new CommentViewHolder(commentView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The entry is fetched for every row but read only in the comment branch; the cover and
        // paging rows ignore their entries' data.
        final WinnerGetCommentsResult.CommentListBean comment = mList.get(position);
        // This case is checked before the last-position case, so with a one-entry list the single
        // row is handled as the cover. That matches getItemViewType, so the holder here is a
        // CoverViewHolder.
        if (position == TYPE_COVER) {
            CoverViewHolder coverViewHolder = (CoverViewHolder) holder;
            coverViewHolder.mSubtitle.setText(FenneTiaSharedPreferences.getRemoteString(mContext,
                    "listitem_winner_comment_subtitle", mContext.getString(R.string.fennetia_listitem_winner_comment_subtitle)));
            // Fixes the cover height to the action bar height dimension, truncated to int, at full
            // width.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) mContext.getResources().getDimension(R.dimen.fennetia_mainpage_action_bar_height));
            coverViewHolder.mCover.setLayoutParams(params);
        } else if (position == mList.size() - 1) {
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder) holder;
            buttonViewHolder.mNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.addPage();
                }
            });
            buttonViewHolder.mPreviousButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.subPage();
                }
            });
            // INVISIBLE rather than GONE keeps the arrow's space, so the page number does not
            // shift when an arrow is hidden.
            if (mFragment.isFirstPage()) {
                buttonViewHolder.mPreviousButton.setVisibility(View.INVISIBLE);
            } else {
                buttonViewHolder.mPreviousButton.setVisibility(View.VISIBLE);
            }
            //判断button的显示 begin
            if (mFragment.isLastPage()) {
                buttonViewHolder.mNextButton.setVisibility(View.INVISIBLE);
            } else {
                buttonViewHolder.mNextButton.setVisibility(View.VISIBLE);
            }
            // The fragment's page index is shown plus one, so index 0 appears as "1".
            buttonViewHolder.mPageNumber.setText("" + (mFragment.getmPageNow() + 1));

            //判断button的显示 end
        } else {
            final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            String nickName = comment.getName();
            String seeMoreString = "続きを読む";
            SpannableString content = new SpannableString(seeMoreString);
            // Underlines characters 0 to 5, which is the whole five-character label; a longer
            // label would need this end index changed.
            content.setSpan(new UnderlineSpan(), 0, 5, 0);
            commentViewHolder.mSeeMoreText.setText(content);
            // getLocation, getImage and getGift_image must not be null here; only an empty string
            // is treated as absent. A null comment is shown as empty text.
            if (!comment.getLocation().equals("")) {
                // Puts the location on its own line under the nickname: name "A" and location "B"
                // give "A\nB".
                nickName = nickName + '\n' + comment.getLocation();
            }
            commentViewHolder.mNicknameTxtView.setText(nickName);
            commentViewHolder.mGiftName.setText(comment.getGift_name());
            int star = comment.getStar();
            String staronScreen = "";
            for (int i = 0 ; i < 5 ; i ++) {
                if (i < star) {
                    staronScreen += "★";
                } else {
                    staronScreen += "☆";
                }
            }
            commentViewHolder.mOpenedDateTv.setText(dateWithoutYear(comment.getOpened_date()));
            commentViewHolder.mDeliverDateTv.setText(dateWithoutYear(comment.getDeliver_date()));
            String commentString = comment.getComment() == null ? "" : comment.getComment();
            // Comments over 70 characters are cut to their first 69 plus "..." and the see-more
            // link is shown, so a 71-character comment becomes 72 characters. A comment of exactly
            // 70 characters is shown whole, with the link hidden.
            if (commentString.length() > 70) {
                commentString = commentString.substring(0,69) + "...";
                commentViewHolder.mSeeMoreText.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.mSeeMoreText.setVisibility(View.GONE);
            }
            // The dialog receives the full comment, not the truncated commentString.
            commentViewHolder.mSeeMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SweetAlertDialogV4Factory.WinnerCommentSeeMoreDialog(mContext, comment.getComment()).show();
                }
            });
            commentViewHolder.mBodyTxtView.setText(commentString);
            // A non-empty image path shows the camera icon, and clicking it opens that image in a
            // dialog. An empty path removes the icon from the layout.
            if (!comment.getImage().equals("")) {
                commentViewHolder.mCamera.setVisibility(View.VISIBLE);
                commentViewHolder.mCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SweetAlertDialogV4Factory.WinnerCommentPic(mContext, comment.getImage()).show();
                    }
                });
            } else {
                commentViewHolder.mCamera.setVisibility(View.GONE);
            }
            final ImageView mLoading = commentViewHolder.mLoading;
            // With no gift image, the recycled mImage is cleared and mLoading is hidden.
            if (!comment.getGift_image().equals("")) {
                // The loading indicator is shown before the request and hidden only in onSuccess.
                mLoading.setVisibility(View.VISIBLE);
                Picasso.get().load(comment.getGift_image()).into(commentViewHolder.mImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        mLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } else {
                // Cancelling stops a request from an earlier bind of this recycled holder from
                // later filling the image that is being cleared.
                Picasso.get().cancelRequest(commentViewHolder.mImage);
                commentViewHolder.mImage.setImageDrawable(null);
                mLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-entry list reports TYPE_COVER rather than
        // TYPE_BUTTON.
        if (position == 0) {
            return TYPE_COVER;
        } else if (position == mList.size() - 1) {
            return TYPE_BUTTON;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Replaces the shown list with a filtered copy that skips entries whose comment contains any
     * of four phrases. This is a wider set than the constructor's single phrase, so an entry kept
     * at construction can be dropped here; null comments are kept.
     */
    public void updateList(ArrayList<WinnerGetCommentsResult.CommentListBean> list) {
        ArrayList<WinnerGetCommentsResult.CommentListBean> temp = new ArrayList<>();
        for (WinnerGetCommentsResult.CommentListBean commentListBean : list) {
            if (commentListBean.getComment() != null
                    && (commentListBean.getComment().contains("懸賞箱")
                    || commentListBean.getComment().contains("野球")
                    || commentListBean.getComment().contains("バッティング")
                    || commentListBean.getComment().contains("クイズ"))) {
                continue;
            }
            temp.add(commentListBean);
        }
        mList = temp;
        // A full refresh rebinds every row, including the paging row, so its arrows and page
        // number are read again from the fragment.
        notifyDataSetChanged();
    }

    /**
     * Turns a dash-separated date into month/day by taking the second and third parts, so
     * "YYYY-MM-DD" gives "MM/DD". Parts after the third are ignored, fewer than three parts give
     * the literal "mm/dd", and date must be non-null.
     */
    private String dateWithoutYear(String date) {
        String[] firstNSecond = date.split("-");
        if (firstNSecond.length < 3) {
            return "mm/dd";
        } else {
            return firstNSecond[1] + "/" + firstNSecond[2];
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CoverViewHolder extends ViewHolder {
        @BindView(R.id.listitem_winner_comment_cover_iv)
        ImageView mCover;
        @BindView(R.id.listitem_winner_comment_subtitle_tv)
        TextView mSubtitle;

        public CoverViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching _ViewBinding class. The returned
            // Unbinder is discarded, so the fields stay set for the holder's lifetime.
            ButterKnife.bind(this, view);
        }
    }

    public static class ButtonViewHolder extends ViewHolder {
        @BindView(R.id.uiNextPageButton)
        ImageView mNextButton;
        @BindView(R.id.uiPageNumber)
        TextView mPageNumber;
        @BindView(R.id.uiPreviousPageButton)
        ImageView mPreviousButton;

        public ButtonViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class CommentViewHolder extends ViewHolder {

        @BindView(R.id.listitem_winner_comment_gap)
        View mGap;
        @BindView(R.id.listitem_winner_comment_nickname_tv)
        TextView mNicknameTxtView;
        @BindView(R.id.listitem_winner_opened_date_tv)
        TextView mOpenedDateTv;
        @BindView(R.id.listitem_winner_deliver_date_tv)
        TextView mDeliverDateTv;
        @BindView(R.id.listitem_winner_comment_body_tv)
        TextView mBodyTxtView;
        @BindView(R.id.listitem_winner_comment_image_container_rl)
        RelativeLayout mContainer;
        @BindView(R.id.listitem_winner_comment_image_iv)
        ImageView mImage;
        @BindView(R.id.listitem_winner_comment_loading_iv)
        ImageView mLoading;
        @BindView(R.id.listitem_winner_comment_avatar_iv)
        ImageView mAvatar;
        @BindView(R.id.listitem_winner_comment_avatar_loading_iv)
        ImageView mAvatarLoading;
        @BindView(R.id.listitem_winner_comment_giftname_tv)
        TextView mGiftName;
        @BindView(R.id.uiOpenCameraPhoto)
        ImageView mCamera;
        @BindView(R.id.uiHyperText)
        TextView mSeeMoreText;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
