/*
 * Shows a list of entry records, one row per record, by inflating a row layout in getView and
 * filling it from the record at that position. The list is held by reference and can be replaced
 * through updateList, which makes the attached list view redraw. Each row first resets its
 * visibility and colours to defaults. It then loads the main picture asynchronously with Picasso
 * and picks the status text and colour from the record's numeric status.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fennetia.sdk.result.DeadlineGiftGetEntryRecordsResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DeadlineGiftGetEntryRecordsAdapter extends BaseAdapter {

  FirebaseAnalytics mFirebaseAnalytics;
  /**
   * These are the backing records; getCount, getItem and getView all read them by position, so the
   * list must not be null once the adapter is attached.
   */
  ArrayList<DeadlineGiftGetEntryRecordsResult.RecordsBean> mList;
  MainPageV4Activity mActivity;
  LayoutInflater mInflater;

  public DeadlineGiftGetEntryRecordsAdapter(MainPageV4Activity activity,
      ArrayList<DeadlineGiftGetEntryRecordsResult.RecordsBean> list) {
    mActivity = activity;
    mInflater = LayoutInflater.from(mActivity);
    mList = list;
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override
  public Object getItem(int position) {
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row position doubles as the id, so an id can point to a different record after
    // updateList swaps the list.
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {

    final DeadlineGiftGetEntryRecordsResult.RecordsBean tmpPickedInfo = mList.get(position);

    // A new row is inflated on every call and the passed-in view is not reused, so the reset steps
    // below always start from the layout's own state.
    view = mInflater
        .inflate(R.layout.fennetia_listitem_individualpage_raffle_v2, null);
    final ImageView mainPictureImageView = (ImageView) view
        .findViewById(R.id.listitem_individualpage_raffle_main_picture_iv);
    final ImageView mainPictureLoadingImageView = (ImageView) view
        .findViewById(R.id.listitem_individualpage_raffle_main_picture_loading_iv);
    final TextView nameText = (TextView) view
        .findViewById(R.id.listitem_individualpage_raffle_gift_name_tv);
    final TextView coinText = (TextView) view
        .findViewById(R.id.listitem_individualpage_raffle_coin_tv);
    final TextView statusText = (TextView) view
        .findViewById(R.id.listitem_individualpage_raffle_status_tv);

    final LinearLayout backgroundLinearLayout = (LinearLayout) view
      .findViewById(R.id.uiBackgroundLayout);

    final LinearLayout coinLinearLayout = (LinearLayout) view
      .findViewById(R.id.uiCoinLayout);

    final TextView uiUnrevealedTextView = (TextView) view
        .findViewById(R.id.uiUnrevealedText);

    // This resets the row to its default look: the loading image is shown, the background is
    // white, the coin area and status are visible, the unrevealed label is hidden and the coin
    // count is blue.
    mainPictureLoadingImageView.setVisibility(View.VISIBLE);
    backgroundLinearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.fennetia_white));
    mainPictureImageView.setVisibility(View.VISIBLE);
    coinLinearLayout.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.VISIBLE);
    uiUnrevealedTextView.setVisibility(View.GONE);
    coinText.setTextColor(mActivity.getResources().getColor(R.color.FenneTiaColorPrettyBlue));

    // Picasso fetches the picture off the main thread and scales it to fit inside the image view;
    // on success it hides the loading image that sits over it.
    Picasso.get().load(tmpPickedInfo.getMain_picture())
      .fit().centerInside().into(mainPictureImageView,
        new Callback() {
          @Override
          public void onSuccess() {
                mainPictureLoadingImageView.setVisibility(View.GONE);
          }

          @Override
          public void onError(Exception e) {

          }
        });

    nameText.setText(tmpPickedInfo.getName());
    // The count is turned into a string first, because passing an int to setText would be read as
    // a string resource id.
    coinText.setText(String.valueOf(tmpPickedInfo.getCount()));

    // Status values 1, 2 and 3 each choose a string and a colour; any other value leaves the
    // status text as the layout defines it.
    if (tmpPickedInfo.getStatus() == 1) {
      statusText.setText(mActivity.getResources().getString(R.string.fennetia_fragment_gift_status_enable));
      statusText.setTextColor(mActivity.getResources().getColor(R.color.FenneTiaHoloRedLight));
    }
    else if (tmpPickedInfo.getStatus() == 2) {
      statusText.setText(mActivity.getResources().getString(R.string.fennetia_fragment_gift_status_end));
      statusText.setTextColor(mActivity.getResources().getColor(R.color.FenneTiaDefaultTextColor));
    }
    else if (tmpPickedInfo.getStatus() == 3) {
      statusText.setText(mActivity.getResources().getString(R.string.fennetia_fragment_gift_status_opened));
      statusText.setTextColor(mActivity.getResources().getColor(R.color.fennetia_hyper_link));
    }

    return view;
  }

  public void updateList(ArrayList<DeadlineGiftGetEntryRecordsResult.RecordsBean> list) {
    // The new list replaces the old one by reference, and notifyDataSetChanged makes the view call
    // getCount and getView again.
    mList = list;
    notifyDataSetChanged();
  }

}
