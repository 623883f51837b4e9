/*
 * Fills the profile page fragment's view fields from its layout, including a CircleImageView
 * avatar and a Facebook LoginButton, and nulls them again on unbind.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

public class IndividualPageV4Fragment_ViewBinding implements Unbinder {
  private IndividualPageV4Fragment target;

  /**
   * Each lookup is required. A missing id, or a view of another type such as a plain button where
   * LoginButton is expected, makes binding throw IllegalStateException naming the field.
   */
  public IndividualPageV4Fragment_ViewBinding(IndividualPageV4Fragment target, View source) {
    this.target = target;

    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_cover_iv, "field 'mCoverImageView'", ImageView.class);
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_list_ll, "field 'mListLayout'", LinearLayout.class);
    target.mAvatarLoading = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_avatar_loading_iv, "field 'mAvatarLoading'", ImageView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_avatar_civ, "field 'mAvatar'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_nickname_tv, "field 'mNickname'", TextView.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_facebook_login_button_lb, "field 'mLoginButton'", LoginButton.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.fragment_individualpage_username_tv, "field 'mUsername'", TextView.class);
    target.mCopyUsername = Utils.findRequiredViewAsType(source, R.id.fragment_copy_username_button, "field 'mCopyUsername'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is held in a local and the field cleared, so a repeated unbind is rejected with
    // an exception rather than running again on a released fragment.
    IndividualPageV4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment must not use these fields until it is bound again with a new
    // binding object.
    target.mCoverImageView = null;
    target.mListLayout = null;
    target.mAvatarLoading = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mLoginButton = null;
    target.mUsername = null;
    target.mCopyUsername = null;
  }
}
