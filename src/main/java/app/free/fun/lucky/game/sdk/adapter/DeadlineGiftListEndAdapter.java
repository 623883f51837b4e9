/*
 * Feeds a RecyclerView with ended gifts and puts one blank spacer row in front of them, so the
 * adapter reports one more item than the list holds. Position 0 gets the blank view type, and
 * every other position maps to the gift at position minus one. Gift rows load their picture with
 * Picasso and show the name. Tapping a gift row opens that gift's fragment in the hosting activity
 * and logs an analytics event, while updateList swaps the list and redraws everything.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fennetia.sdk.result.DeadlineGiftGetListResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.fragment.DeadlineGiftFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DeadlineGiftListEndAdapter extends RecyclerView.Adapter<DeadlineGiftListEndAdapter.ViewHolder> {

  /**
   * getItemViewType returns these view type codes and onCreateViewHolder checks them, so the two
   * methods must stay in step.
   */
  private static int TYPE_BLANK_ITEM = 0;
  private static int TYPE_NORMAL_ITEM = 1;
  private FirebaseAnalytics mFirebaseAnalytics;
  private ArrayList<DeadlineGiftGetListResult.GiftListBean> mList;
  private MainPageV4Activity mActivity;
  private Context mContext;

  public static class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }

  public static class BlankItemViewHolder extends ViewHolder {

    public BlankItemViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public static class NormalItemViewHolder extends ViewHolder {

    @BindView(R.id.listitem_deadline_gift_end_main_picture_iv)
    ImageView mMainPicture;
    @BindView(R.id.listitem_deadline_gift_end_main_picture_loading_iv)
    ImageView mMainPictureLoading;
    @BindView(R.id.listitem_deadline_gift_end_name_tv)
    TextView mName;
    @BindView(R.id.listitem_deadline_gift_end_button_tv)
    TextView mButton;

    public NormalItemViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public View getButton() {
      return mButton;
    }
  }

  public DeadlineGiftListEndAdapter(Context context,
      ArrayList<DeadlineGiftGetListResult.GiftListBean> list) {
    mContext = context;
    // The context is cast to the main page activity, so the adapter must be created with that
    // activity or the constructor throws ClassCastException.
    mActivity = (MainPageV4Activity) mContext;
    mList = list;
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
  }

  @Override
  public int getItemCount() {
    // The extra slot is for the blank first row; an empty list still yields one item, the spacer.
    return mList.size() + 1;
  }

  @Override
  public DeadlineGiftListEndAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {

    if (viewType == TYPE_BLANK_ITEM) {
      // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
      // layout params without adding it to the parent.
      View view1 = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fennetia_listitem_blank,
              parent, false);

      BlankItemViewHolder blankItemViewHolder = new BlankItemViewHolder(view1);

      return blankItemViewHolder;
    }
    else if (viewType == TYPE_NORMAL_ITEM) {
      View view1 = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.fennetia_listitem_deadline_gift_end,
              parent, false);

      NormalItemViewHolder normalItemViewHolder = new NormalItemViewHolder(view1);

      return normalItemViewHolder;
    }

    return null;
  }

  @Override
  public void onBindViewHolder(final DeadlineGiftListEndAdapter.ViewHolder holder1,
      final int position) {
    // 第一個要放空白的
    if (position == 0) {
      BlankItemViewHolder holder = (BlankItemViewHolder) holder1;

      if (FenneTiaSharedPreferences.isTaiwanApp(mActivity) == true) {
        // Layout param heights are in pixels, so when isTaiwanApp is true the spacer is 10 pixels
        // high; otherwise it uses the dimension resource rounded to whole pixels.
        holder.itemView.getLayoutParams().height = 10;
      } else {
        holder.itemView.getLayoutParams().height = Math.round(mContext.getResources()
            .getDimension(R.dimen.fennetia_giftpage_end_blank_height));
      }
    } else {
      final NormalItemViewHolder holder = (NormalItemViewHolder) holder1;
      // The position is shifted past the spacer, so position 1 reads the first gift and position 3
      // reads mList.get(2).
      final DeadlineGiftGetListResult.GiftListBean gift = mList.get(position - 1);

      // Holders are reused, so the loading image is shown again before each new load, and the
      // success callback hides it.
      holder.mMainPictureLoading.setVisibility(View.VISIBLE);
      Picasso.get().load(gift.getMain_picture()).fit().centerInside()
          .into(holder.mMainPicture, new Callback() {
            @Override
            public void onSuccess() {
              holder.mMainPictureLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {

            }
          });

      holder.mName.setText(gift.getName());

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener captures this row's gift, so the fragment that opens is keyed by that
          // gift's id.
          mActivity.addFragment(DeadlineGiftFragment.newInstance(gift.getId()));

          if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            // The params bundle is empty, so only the event name is logged.
            mFirebaseAnalytics.logEvent("click_closed_info", params);
          }
        }
      });
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return TYPE_BLANK_ITEM;
    } else {
      return TYPE_NORMAL_ITEM;
    }
  }

  public void updateList(ArrayList<DeadlineGiftGetListResult.GiftListBean> list) {
    mList = list;
    notifyDataSetChanged();
  }

}
