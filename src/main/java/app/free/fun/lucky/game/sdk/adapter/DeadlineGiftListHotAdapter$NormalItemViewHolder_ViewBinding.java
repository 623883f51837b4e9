/*
 * Wires a NormalItemViewHolder to the views of one gift list row and later releases them. The
 * constructor looks up each view by its resource id inside the row's root view, checks its type
 * and stores it in the matching holder field. unbind nulls those same fields and drops the holder
 * reference. The two must stay in step: every field set in the constructor is cleared in unbind,
 * and unbind may run only once per instance.
 */
package app.free.fun.lucky.game.sdk.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Created with a holder and the row's root view; through the Unbinder interface the owner can
 * release the bindings later.
 */
public class DeadlineGiftListHotAdapter$NormalItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null once unbind has run, and that is how a second
   * unbind is detected.
   */
  private DeadlineGiftListHotAdapter.NormalItemViewHolder target;

  /**
   * Each lookup searches source for the id and casts the view it finds to the given class. A
   * missing view, or a view of another type, raises an exception that names the quoted field. So
   * the row layout must contain every id below with a matching widget type.
   */
  public DeadlineGiftListHotAdapter$NormalItemViewHolder_ViewBinding(DeadlineGiftListHotAdapter.NormalItemViewHolder target, View source) {
    this.target = target;

    target.mMainPicture = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_main_picture_iv, "field 'mMainPicture'", ImageView.class);
    target.mMainPictureLoading = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_main_picture_loading_iv, "field 'mMainPictureLoading'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_name_tv, "field 'mName'", TextView.class);
    target.mOverlay = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_coming_soon_overlay_rl, "field 'mOverlay'", RelativeLayout.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_button_tv, "field 'mButton'", TextView.class);
    target.mQuizButton = Utils.findRequiredViewAsType(source, R.id.uiNewParticipateButton, "field 'mQuizButton'", ImageView.class);
    target.mEntryCount = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_entry_count, "field 'mEntryCount'", TextView.class);
    target.mAverageCount = Utils.findRequiredViewAsType(source, R.id.uiAverageEntryCount, "field 'mAverageCount'", TextView.class);
    target.mAverageContainer = Utils.findRequiredViewAsType(source, R.id.uiAverageEntryCountContainer, "field 'mAverageContainer'", LinearLayout.class);
    target.mEntryTv = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_entry_tv, "field 'mEntryTv'", TextView.class);
    target.mDeadlineTv = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_deadline_time_tv, "field 'mDeadlineTv'", TextView.class);
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_percentage_tv, "field 'mProgressText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_progress_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mDetailText = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_gift_detail_tv, "field 'mDetailText'", TextView.class);
    target.mCommingSoonText = Utils.findRequiredViewAsType(source, R.id.coming_soon_time, "field 'mCommingSoonText'", TextView.class);
    target.mCommingSoonHint = Utils.findRequiredViewAsType(source, R.id.coming_soon_text, "field 'mCommingSoonHint'", TextView.class);
    target.mBuyinContainer = Utils.findRequiredViewAsType(source, R.id.fennetia_deadline_buyin_container, "field 'mBuyinContainer'", RelativeLayout.class);
    target.mBuyinText = Utils.findRequiredViewAsType(source, R.id.listitem_deadline_buyin_button, "field 'mBuyinText'", TextView.class);
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.uiLabel, "field 'mLabel'", ImageView.class);
    target.mReleaseFingerImage = Utils.findRequiredViewAsType(source, R.id.uiReleaseFingerImage, "field 'mReleaseFingerImage'", ImageView.class);
    target.mPressFingerImage = Utils.findRequiredViewAsType(source, R.id.uiPressFingerImage, "field 'mPressFingerImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its views can still be
    // nulled below. A second call finds null and throws IllegalStateException.
    DeadlineGiftListHotAdapter.NormalItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field lets the row's views be freed even while the holder object itself is
    // still referenced.
    target.mMainPicture = null;
    target.mMainPictureLoading = null;
    target.mName = null;
    target.mOverlay = null;
    target.mButton = null;
    target.mQuizButton = null;
    target.mEntryCount = null;
    target.mAverageCount = null;
    target.mAverageContainer = null;
    target.mEntryTv = null;
    target.mDeadlineTv = null;
    target.mProgressText = null;
    target.mProgressBar = null;
    target.mDetailText = null;
    target.mCommingSoonText = null;
    target.mCommingSoonHint = null;
    target.mBuyinContainer = null;
    target.mBuyinText = null;
    target.mLabel = null;
    target.mReleaseFingerImage = null;
    target.mPressFingerImage = null;
  }
}
