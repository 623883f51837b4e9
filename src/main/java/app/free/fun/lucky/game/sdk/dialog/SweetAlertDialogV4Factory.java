/*
 * Builds every SweetAlert dialog of the gift list, profile page, quiz and main screen on
 * MySweetAlertDialog, most through MessageDialog, which sets the title, text and OK. Button
 * listeners call back into the adapter, fragment or activity they were given, and those start the
 * server requests and redraw. A gift entry flows from CheckForEnteringTicket or MultipleEntryCheck
 * to the adapter, then to EntryCompletedDialog, then to EndEntry, which runs the interstitial or
 * showEnterAgainInfo and may lead to EnterAgainDialog. State shared across dialogs sits in
 * FenneTiaSharedPreferences (tickets, theme, promo code, letter) and in the activity's static
 * entry-completed medium view. A row locked for an entry must always get set_button_clickable on
 * some path.
 */
package app.free.fun.lucky.game.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.fennetia.sdk.control.PromoCodeEnterControl;
import app.fennetia.sdk.control.QuizPurchaseLevelControl;
import app.fennetia.sdk.fragment.DeadlineGiftPageFragment;
import app.fennetia.sdk.fragment.LeaderboardFragment;
import app.fennetia.sdk.fragment.QuizFragment;
import app.fennetia.sdk.result.AvailableThemeResult;
import app.fennetia.sdk.result.DeadlineGiftGetListResult;
import app.fennetia.sdk.result.DeadlineGiftParticipateResult;
import app.fennetia.sdk.result.DeadlineGiftReceivePresentResult;
import app.fennetia.sdk.result.DeadlineGiftTicketBeanResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.Settings;
import app.free.fun.lucky.game.sdk.ShareHandler;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.adapter.DeadlineGiftListHotAdapter;
import app.free.fun.lucky.game.sdk.adapter.QuizChooseAdapter;
import app.free.fun.lucky.game.sdk.control.UserSetBasicInformationControl;
import app.free.fun.lucky.game.sdk.fragment.IndividualPageV4Fragment;
import app.free.fun.lucky.game.sdk.result.InvitesGetPromoLinkResult;
import app.free.fun.lucky.game.sdk.result.UserGetBasicInformationResult;

import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.Picasso;

import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Static factory for the SweetAlert dialogs of the gift list, the profile page, the quiz and the
 * main screen. Each method builds the dialog and returns it without showing it; the caller calls
 * show(). Where QuizDialogFactory or AlertDialogV4Factory already has the dialog, the method here
 * hands on to it.
 */
public class SweetAlertDialogV4Factory {

    /**
     * Gender values sent to user/set_basic_information; 0 means not given.
     */
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    /**
     * A dialog with a title, a text and an OK button that only closes it.
     */
    private static MySweetAlertDialog MessageDialog(Context context, int alertType, String title, String content) {
        // Returns the subclass type so callers can add buttons and listeners and reach methods
        // such as disableTitle. Setters called after this one override these defaults.
        MySweetAlertDialog dialog = new MySweetAlertDialog(context, alertType);
        dialog.setTitleText(title);
        dialog.setContentText(content);
        dialog.setConfirmText(context.getString(R.string.fennetia_button_ok));
        return dialog;
    }

    /**
     * Both fennetia_dialog_image and fennetia_dialog_ticket_number are passed here, so each layout
     * must contain dialog_image_iv. fit() waits until the view is measured, and centerInside shows
     * the whole picture without cropping. A null or empty URL leaves the view as the layout draws
     * it.
     */
    private static void LoadImage(View rootView, String imageUrl) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.dialog_image_iv);
        // An empty path makes Picasso throw, so only a real URL is loaded.
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).fit().centerInside().into(imageView);
        }
    }

    /** Progress **/

    /**
     * Not cancelable; the caller dismisses it when its request ends.
     */
    public static SweetAlertDialog ProcessDialog(Context context) {
        // Built like LoginDialog but with the generic process title, so it can cover any request.
        MySweetAlertDialog dialog = new MySweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(context.getString(R.string.fennetia_dialog_process_title));
        // Back and outside taps cannot close it, so the caller must dismiss it on success and on
        // failure alike, or the screen stays covered.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Not cancelable until the activity's post-execute of the server list makes it so; a
     * successful login cancels it.
     */
    public static SweetAlertDialog LoginDialog(MainPageV4Activity activity) {
        // Same shape as ProcessDialog; only the title differs, and the activity later changes
        // whether it can be cancelled.
        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_dialog_login_title));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Error style with the oops title; OK only closes it, and any retry is left to the caller.
     */
    public static SweetAlertDialog FailToConnectServer(Context context) {
        return MessageDialog(context, SweetAlertDialog.ERROR_TYPE,
                context.getString(R.string.fennetia_message_oops),
                context.getString(R.string.fennetia_message_server_no_response));
    }

    /** Gift list: participate **/

    /**
     * Standard ticket dialog; QuizDialogFactory.CheckForEnteringTicket is its quiz-styled twin
     * with the same contract: OK hands the chosen number to adapter.clickOnParticipate, Cancel
     * gives the row back with adapter.set_button_clickable(). Not cancelable, so one of the two
     * always runs.
     */
    public static SweetAlertDialog CheckForEnteringTicket(final MainPageV4Activity activity, String imageUrl, final DeadlineGiftListHotAdapter.NormalItemViewHolder holder, final int finalIndex, final String mGiftName, final DeadlineGiftListHotAdapter adapter) {
        // Inflated with a null root, so the layout's own root size attributes are dropped and the
        // dialog sizes the custom view.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_ticket_number, null);
        LoadImage(rootView, imageUrl);
        final EditText numberEditText = (EditText) rootView.findViewById(R.id.dialog_ticket_number_et);
        // The upper bound is the player's ticket count, as in the twin.
        final int itemNumberUpperBound = FenneTiaSharedPreferences.getQuizEntry(activity);
        // Starts at 1, the smallest accepted count, so a single entry needs just OK.
        numberEditText.setText("1");

        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(mGiftName);
        // The bound is read once, when the dialog is built. The content shows that number, and OK
        // checks against it even if tickets change while the dialog is open.
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_ticket_number_content, itemNumberUpperBound));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(activity.getString(R.string.fennetia_button_ok));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Read when OK is tapped, so it reflects the player's edits.
                String numberText = numberEditText.getText().toString();
                // Same checks as the twin: nothing on an empty field, the toast on more than 7
                // digits, on zero or less, or on more tickets than the player holds.
                if (numberText.equals("")) {
                    return;
                }
                // The length check runs before parseInt, so an entry such as "99999999999", beyond
                // the int range, gets the toast instead of reaching parseInt.
                if (numberText.length() > 7) {
                    Toast.makeText(activity, R.string.tickets_not_enough, Toast.LENGTH_SHORT).show();
                    return;
                }
                int num_entried = Integer.parseInt(numberText);
                // Example: with 5 tickets held, 0 and 6 get the toast while 1 to 5 pass. On a
                // toast the dialog stays open for another try.
                if (num_entried <= 0 || num_entried > itemNumberUpperBound) {
                    Toast.makeText(activity, R.string.tickets_not_enough, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a count inside the bound reaches here. The dialog closes first, then the
                // adapter takes over the entry with that count.
                sDialog.dismissWithAnimation();
                adapter.clickOnParticipate(holder, finalIndex, mGiftName, num_entried);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                adapter.set_button_clickable();
                sDialog.dismissWithAnimation();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Shown when the player holds a special ticket (the gift page's mTicket). Either button
     * enters the gift once; Use marks the entry as multiple.
     */
    public static SweetAlertDialog MultipleEntryCheck(final DeadlineGiftListHotAdapter adapter, final DeadlineGiftGetListResult.GiftListBean entry, final int giftPosition, final DeadlineGiftListHotAdapter.NormalItemViewHolder holder, final String giftName) {
        // Context and ticket both come through the adapter, so its fragment must already hold a
        // ticket; the ticket's picture and name are read right away.
        Context context = adapter.getmContext();
        DeadlineGiftTicketBeanResult ticket = adapter.getmFragment().getMTicket();
        View rootView = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_image, null);
        LoadImage(rootView, ticket.getMain_picture());

        MySweetAlertDialog dialog = new MySweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(ticket.getName());
        // The content string names the ticket first and the gift second.
        dialog.setContentText(context.getString(R.string.fennetia_dialog_multiple_entry_content, ticket.getName(), giftName));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(context.getString(R.string.fennetia_dialog_multiple_entry_use));
        dialog.setCancelText(context.getString(R.string.fennetia_dialog_multiple_entry_not_now));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Both buttons dismiss before calling participate, so this dialog is gone when the
                // entry request starts.
                sDialog.dismissWithAnimation();
                adapter.participate(entry, giftPosition, holder, true, giftName, 1);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                adapter.participate(entry, giftPosition, holder, false, giftName, 1);
            }
        });
        // Back cannot close it, so one of the two participate calls always runs.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * OK or Enter again closes the entry: the interstitial is shown when one is ready, and its
     * dismissal reaches the gift page's showEnterAgainInfo; without one the adapter is asked at
     * once. Enter again first saves the row, so showEnterAgainInfo offers EnterAgainDialog
     * instead of only freeing the row. The entry-completed medium rectangle is shown in the
     * dialog when the activity has one loaded. Not cancelable, so the entry always ends.
     */
    public static SweetAlertDialog EntryCompletedDialog(final MainPageV4Activity activity, Fragment fragment, final boolean adStatus, int entryCount, final DeadlineGiftListHotAdapter.NormalItemViewHolder holder, final DeadlineGiftListHotAdapter adapter, final int giftPosition, final boolean ifShowSurprisePresentDialog, DeadlineGiftParticipateResult result, boolean is_multiple, final String giftName) {
        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_dialog_entry_completed_title));
        // Example: giftName "Watch" and entryCount 3 fill the content string's two placeholders in
        // that order.
        String content = activity.getString(R.string.fennetia_dialog_entry_completed_content, giftName, entryCount);
        // The did-you-know text is appended only when the reply flags it available and also sends
        // text. The event log then receives the reply's is-question flag.
        if (result.getDid_you_know_available() && result.getDid_you_know_text() != null) {
            content += "\n\n" + result.getDid_you_know_text();
            adapter.firebaseEventLog(false, true, result.getDid_you_know_is_question(), false);
        }
        // Each extra block follows a blank line, so the text reads: entry line, then did-you-know,
        // then the surprise note.
        if (ifShowSurprisePresentDialog) {
            content += "\n\n" + activity.getString(R.string.fennetia_dialog_entry_completed_surprise_present);
        }
        dialog.setContentText(content);

        // gEntryCompletedMedium is a static field of the activity shared by every entry-completed
        // dialog. All three conditions must hold (setting on, loaded flag set, view present), or
        // the dialog gets no custom view.
        MoPubView medium = MainPageV4Activity.gEntryCompletedMedium;
        if (Settings.enableEntryCompletedMedium(activity) && MainPageV4Activity.loadEntryCompletedMedium && medium != null) {
            // The one medium view is moved from the previous dialog into this one.
            if (medium.getParent() != null) {
                ((ViewGroup) medium.getParent()).removeView(medium);
            }
            // An Android view can have only one parent, and addView throws IllegalStateException
            // otherwise; that is why the removal above runs first. A fresh FrameLayout then wraps
            // the ad as this dialog's custom view.
            FrameLayout mediumContainer = new FrameLayout(activity);
            mediumContainer.addView(medium);
            dialog.setCustomView(mediumContainer);
            // Logged only when the ad is actually placed in this dialog.
            adapter.firebaseEventLog(false, false, false, true);
        }

        dialog.setConfirmText(activity.getString(R.string.fennetia_button_ok));
        // The cancel button is relabelled Enter again, so in this dialog Cancel means enter once
        // more, not abort.
        dialog.setCancelText(activity.getString(R.string.fennetia_dialog_entry_completed_enter_again));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                adapter.firebaseEventLog(true, false, false, false);
                // The surprise present waits on the leaderboard tab.
                if (ifShowSurprisePresentDialog) {
                    activity.switchLeaderboardFragment();
                }
                // EndEntry runs after the optional tab switch, so the interstitial or
                // showEnterAgainInfo follows on the leaderboard when a surprise present waits.
                EndEntry(activity, adapter, adStatus);
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Order matters here. Swapping these two lines would let showEnterAgainInfo,
                // reached at once when no interstitial is ready, run with no saved row.
                adapter.saveEnterAgainInfo(holder, giftPosition, giftName);
                EndEntry(activity, adapter, adStatus);
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * adStatus true means an ad was already shown for this entry, so none is shown again.
     */
    private static void EndEntry(MainPageV4Activity activity, DeadlineGiftListHotAdapter adapter, boolean adStatus) {
        // Example: adStatus false, ads on in preferences and an interstitial loaded show the ad.
        // adStatus true, ads off, or no loaded ad each go straight to showEnterAgainInfo.
        if (!adStatus && FenneTiaSharedPreferences.getShouldShowAds(activity) && activity.hasInterstitialAd()) {
            activity.getAdvertisementManager().showInterstitialAd();
        } else {
            adapter.showEnterAgainInfo();
        }
    }

    /**
     * Offered after the interstitial when Enter again was chosen. Either button clears the saved
     * row and frees the list; Enter taps the row again, which opens the ticket dialog, as long as
     * the holder still shows the same row.
     */
    public static SweetAlertDialog EnterAgainDialog(MainPageV4Activity activity, final DeadlineGiftListHotAdapter.NormalItemViewHolder holder, final DeadlineGiftListHotAdapter adapter, final int giftPosition, String giftName) {
        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_dialog_enter_again_title));
        // The content string takes the gift's name as its only placeholder.
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_enter_again_content, giftName));
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_enter_again_enter));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The saved row is cleared on both buttons, so showEnterAgainInfo will not offer
                // this dialog again for the same entry.
                adapter.cancelEnterAgainInfo();
                // The list is freed before the simulated tap below, so that tap meets a clickable
                // list.
                adapter.set_button_clickable();
                // getAdapterPosition returns the holder's current row, or -1 once it is unbound.
                // If the list recycled the holder for another gift, the tap is skipped rather than
                // entering the wrong gift.
                if (holder.getAdapterPosition() == giftPosition) {
                    holder.itemView.performClick();
                }
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                adapter.cancelEnterAgainInfo();
                adapter.set_button_clickable();
            }
        });
        // Back cannot close it, so one of the buttons always clears the saved row and frees the
        // list.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The entry was not counted; the adapter frees the row itself.
     */
    public static SweetAlertDialog LowShowRateAlertDialog(DeadlineGiftListHotAdapter adapter) {
        // Warning style; OK only closes the dialog.
        Context context = adapter.getmContext();
        return MessageDialog(context, SweetAlertDialog.WARNING_TYPE,
                context.getString(R.string.fennetia_dialog_low_show_rate_title),
                context.getString(R.string.fennetia_dialog_low_show_rate_content));
    }

    /**
     * Same title as LowShowRateAlertDialog with the reminder text; OK only closes it, and nothing
     * is done for the row.
     */
    public static SweetAlertDialog LowShowRateReminderAlertDialog(DeadlineGiftListHotAdapter adapter) {
        Context context = adapter.getmContext();
        return MessageDialog(context, SweetAlertDialog.WARNING_TYPE,
                context.getString(R.string.fennetia_dialog_low_show_rate_title),
                context.getString(R.string.fennetia_dialog_low_show_rate_reminder_content));
    }

    /**
     * OK reloads the hot list, so the closed gift leaves it.
     */
    public static SweetAlertDialog GiftIsClosedAlertDialog(final MainPageV4Activity activity) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.WARNING_TYPE,
                activity.getString(R.string.fennetia_dialog_gift_closed_title),
                activity.getString(R.string.fennetia_dialog_gift_closed_content));
        // Setting a confirm listener replaces the library's close-on-OK, so this listener must
        // dismiss the dialog itself. Every listener below does the same.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The gift page is reached through the activity's field when OK is tapped, so the
                // reload targets whatever gift page the activity holds then.
                activity.mDeadlineGiftPageFragment.updateHotList();
            }
        });
        return dialog;
    }

    /**
     * Shows the product; the list has no purchase of its own, so OK only closes it.
     */
    public static SweetAlertDialog CheckForBuyingItem(MainPageV4Activity activity, String productName, int productPrice, String imageUrl) {
        // Uses fennetia_dialog_image, whose dialog_image_iv LoadImage fills; a blank imageUrl
        // leaves it empty.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_image, null);
        LoadImage(rootView, imageUrl);
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE, productName,
                activity.getString(R.string.fennetia_dialog_buying_item_content, productPrice));
        dialog.setCustomView(rootView);
        return dialog;
    }

    /**
     * Asked before the first entry when basic information is missing. Agree sends the form for
     * the adapter (UserSetBasicInformationControl's adapter variant); both buttons free the row,
     * so the player taps the gift again to enter.
     */
    public static SweetAlertDialog EntryFormDetailsWithTermsOfUseAlertDialog(final MainPageV4Activity activity, final DeadlineGiftListHotAdapter adapter) {
        // Same layout as the profile form, but left blank, and the terms-of-use link is made
        // visible only here.
        final View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_basic_information, null);
        TextView termsOfUse = (TextView) rootView.findViewById(R.id.dialog_basic_information_terms_of_use_tv);
        termsOfUse.setText(R.string.fennetia_fragment_individualpage_terms_of_use);
        termsOfUse.setVisibility(View.VISIBLE);
        termsOfUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms open on top while this form stays open, so the player comes back to
                // the form.
                AlertDialogV4Factory.TermsOfUseAlertDialog(activity).show();
            }
        });

        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_fragment_individualpage_basic_information));
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_basic_information_content));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_basic_information_agree));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The fields are read when Agree is tapped, through the same helpers the profile
                // form uses: nickname as typed, gender 1, 2 or 0, and age as a number or 0 when
                // blank.
                UserSetBasicInformationControl.start(activity, adapter, activity.getRetrofit(), null, null,
                        BasicInformationNickname(rootView), BasicInformationGender(rootView), BasicInformationAge(rootView));
                // The row is freed right after the request starts, without waiting for the reply.
                adapter.set_button_clickable();
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                adapter.set_button_clickable();
            }
        });
        // Back cannot close it, so one of the buttons always frees the row.
        dialog.setCancelable(false);
        return dialog;
    }

    /** Profile page **/

    /**
     * The profile form filled with what the server holds; Confirm sends it through
     * fragment.setBasicInformation.
     */
    public static SweetAlertDialog EntryFromDetailsAlertDialog(final IndividualPageV4Fragment fragment, UserGetBasicInformationResult result) {
        // getActivity returns null while the fragment is detached, so build this only while it is
        // attached.
        Context context = fragment.getActivity();
        final View rootView = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_basic_information, null);
        ((EditText) rootView.findViewById(R.id.dialog_basic_information_nickname_et)).setText(result.getNickname());
        // Gender 1 checks male and 2 checks female. Any other value, 0 included, leaves both
        // unchecked, and BasicInformationGender then reads that back as 0.
        if (result.getGender() == GENDER_MALE) {
            ((RadioButton) rootView.findViewById(R.id.dialog_basic_information_male_rb)).setChecked(true);
        } else if (result.getGender() == GENDER_FEMALE) {
            ((RadioButton) rootView.findViewById(R.id.dialog_basic_information_female_rb)).setChecked(true);
        }
        // An age of 0 or less leaves the field blank, and BasicInformationAge sends a blank field
        // back as 0.
        if (result.getAge() > 0) {
            ((EditText) rootView.findViewById(R.id.dialog_basic_information_age_et)).setText(String.valueOf(result.getAge()));
        }

        MySweetAlertDialog dialog = new MySweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(context.getString(R.string.fennetia_fragment_individualpage_basic_information));
        dialog.setContentText(context.getString(R.string.fennetia_dialog_basic_information_content));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(context.getString(R.string.fennetia_button_confirm));
        dialog.setCancelText(context.getString(R.string.fennetia_button_cancel));
        // No cancel listener is set and the dialog stays cancelable, so both Cancel and Back close
        // it without sending anything.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The values are read when Confirm is tapped, so they include every edit made in
                // the form.
                fragment.setBasicInformation(BasicInformationNickname(rootView), BasicInformationGender(rootView), BasicInformationAge(rootView));
            }
        });
        return dialog;
    }

    private static String BasicInformationNickname(View rootView) {
        // Returns the text exactly as typed, untrimmed; an empty field gives an empty string.
        return ((EditText) rootView.findViewById(R.id.dialog_basic_information_nickname_et)).getText().toString();
    }

    private static int BasicInformationGender(View rootView) {
        // getCheckedRadioButtonId is -1 when nothing is checked; that matches neither id and
        // yields 0.
        int checkedId = ((RadioGroup) rootView.findViewById(R.id.dialog_basic_information_gender_rg)).getCheckedRadioButtonId();
        if (checkedId == R.id.dialog_basic_information_male_rb) {
            return GENDER_MALE;
        } else if (checkedId == R.id.dialog_basic_information_female_rb) {
            return GENDER_FEMALE;
        }
        return 0;
    }

    /**
     * An empty field sends 0; the field takes digits only, at most 3.
     */
    private static int BasicInformationAge(View rootView) {
        String ageText = ((EditText) rootView.findViewById(R.id.dialog_basic_information_age_et)).getText().toString();
        if (ageText.equals("")) {
            return 0;
        }
        // Example: "25" gives 25, and "007" gives 7.
        return Integer.parseInt(ageText);
    }

    public static SweetAlertDialog BadNicknameDialog(MainPageV4Activity activity) {
        // Error style, sharing the nickname title with the other nickname dialogs; OK only closes
        // it.
        return MessageDialog(activity, SweetAlertDialog.ERROR_TYPE,
                activity.getString(R.string.fennetia_dialog_nickname_title),
                activity.getString(R.string.fennetia_dialog_bad_nickname_content));
    }

    public static SweetAlertDialog NicknameDuplicatedDialog(MainPageV4Activity activity) {
        // Same as BadNicknameDialog, but its text says the nickname is taken.
        return MessageDialog(activity, SweetAlertDialog.ERROR_TYPE,
                activity.getString(R.string.fennetia_dialog_nickname_title),
                activity.getString(R.string.fennetia_dialog_nickname_duplicated_content));
    }

    /**
     * Offered while the nickname is still the default one; Change opens the profile form.
     */
    public static SweetAlertDialog ChangeNicknameHintDialog(final MainPageV4Activity activity) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_nickname_title),
                activity.getString(R.string.fennetia_dialog_change_nickname_hint_content));
        // Change replaces OK. Cancel has no listener, so it only closes the dialog.
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_change_nickname_hint_change));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Reached through the activity's mIndividualPageFragment, which is read at tap
                // time. The form needs the server's values, since EntryFromDetailsAlertDialog
                // takes a UserGetBasicInformationResult.
                activity.mIndividualPageFragment.getBasicInformation();
            }
        });
        return dialog;
    }

    /**
     * Lists the themes the server offers, the current one checked; Confirm applies the checked
     * one through activity.changeTheme. Ids beyond the activity's theme list are left out.
     */
    public static SweetAlertDialog ChangeThemeDialog(final MainPageV4Activity activity, IndividualPageV4Fragment fragment, AvailableThemeResult result) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_change_theme, null);
        final RadioGroup themeGroup = (RadioGroup) rootView.findViewById(R.id.dialog_change_theme_rg);
        // The saved id is compared with each offered id to pre-check the current theme. If the
        // saved id is not offered, nothing starts checked.
        int selectedThemeId = FenneTiaSharedPreferences.getSelectedThemeId(activity);
        // Example: with a themeList of size 4 and ids [0, 2, 5, -1], buttons appear for 0 and 2
        // only; 5 and -1 fail the bounds check.
        for (Integer themeId : result.getAvailable_themes()) {
            if (themeId < 0 || themeId >= activity.themeList.size()) {
                continue;
            }
            RadioButton themeButton = new RadioButton(activity);
            // getCheckedRadioButtonId and findViewById on Confirm rely on each button's id being
            // unique within the group.
            themeButton.setId(View.generateViewId());
            // The theme id travels in the tag and is read back on Confirm; the view id has nothing
            // to do with the theme id.
            themeButton.setTag(themeId);
            themeButton.setText(activity.themeList.get(themeId).getThemeName());
            themeGroup.addView(themeButton);
            // The check is made after addView, so if the list repeats the saved id, the group
            // leaves only the later button checked.
            if (themeId == selectedThemeId) {
                themeButton.setChecked(true);
            }
        }

        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_fragment_individualpage_change_theme));
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_change_theme_content));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(activity.getString(R.string.fennetia_button_confirm));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // With no check, the id is -1, findViewById returns null for it, and the null
                // check skips changeTheme, so the theme stays unchanged.
                View checked = themeGroup.findViewById(themeGroup.getCheckedRadioButtonId());
                if (checked != null) {
                    // The tag holds the Integer set above, so this cast yields the theme id.
                    activity.changeTheme((Integer) checked.getTag());
                }
            }
        });
        return dialog;
    }

    /**
     * Send mail writes to the contact address through fragment.contactUs.
     */
    public static SweetAlertDialog ReportProblem(MainPageV4Activity activity, IndividualPageV4Fragment fragment) {
        // Cancel has no listener and only closes the dialog.
        return ContactUsDialog(activity, fragment,
                activity.getString(R.string.fennetia_fragment_individualpage_contact_us),
                activity.getString(R.string.fennetia_dialog_report_problem_content));
    }

    public static SweetAlertDialog FindSponsorDialog(MainPageV4Activity activity, IndividualPageV4Fragment fragment) {
        // Same mail flow as ReportProblem, with the sponsor title and text.
        return ContactUsDialog(activity, fragment,
                activity.getString(R.string.fennetia_fragment_individualpage_find_sponsor),
                activity.getString(R.string.fennetia_dialog_find_sponsor_content));
    }

    /**
     * Shared by both profile mail dialogs, which differ only in title and text. Send mail replaces
     * OK.
     */
    private static SweetAlertDialog ContactUsDialog(Context context, final IndividualPageV4Fragment fragment, String title, String content) {
        MySweetAlertDialog dialog = MessageDialog(context, SweetAlertDialog.NORMAL_TYPE, title, content);
        dialog.setConfirmText(context.getString(R.string.fennetia_dialog_contact_us_send_mail));
        dialog.setCancelText(context.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                fragment.contactUs();
            }
        });
        return dialog;
    }

    /**
     * Hands on to AlertDialogV4Factory.ShowAnnouncement.
     */
    public static AlertDialog ShowAnnouncement(Context context, String announcementUrl) {
        // Returns an appcompat AlertDialog, not a SweetAlertDialog, so callers hold it as that
        // type.
        return AlertDialogV4Factory.ShowAnnouncement(context, announcementUrl);
    }

    /** Rating **/

    /**
     * Rate opens the store page; Cancel in the quiz variants asks what to improve.
     */
    private static MySweetAlertDialog RatingDialog(final Context context) {
        MySweetAlertDialog dialog = MessageDialog(context, SweetAlertDialog.NORMAL_TYPE,
                context.getString(R.string.fennetia_dialog_rating_title),
                context.getString(R.string.fennetia_dialog_rating_content));
        dialog.setConfirmText(context.getString(R.string.fennetia_dialog_rating_rate));
        // Not now is the cancel button. With no listener it only closes, except where the quiz
        // variant sets its own listener.
        dialog.setCancelText(context.getString(R.string.fennetia_dialog_rating_not_now));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Only the given context is used, so a plain Context is enough for the review
                // variants.
                UtilsV4.goToStore(context);
            }
        });
        return dialog;
    }

    /**
     * GiveUs5StarsDialog and the three InviteReview variants all return the same rating dialog and
     * differ only by the name used at the call site.
     */
    public static SweetAlertDialog GiveUs5StarsDialog(MainPageV4Activity activity) {
        return RatingDialog(activity);
    }

    public static SweetAlertDialog InviteReviewJPDialog(Context context) {
        return RatingDialog(context);
    }

    public static SweetAlertDialog InviteReviewTWDialog(Context context) {
        return RatingDialog(context);
    }

    public static SweetAlertDialog InviteReviewQuizUSDialog(Context context) {
        return RatingDialog(context);
    }

    public static SweetAlertDialog InstantGiftInviteCommentDialog(MainPageV4Activity activity) {
        // The same rating dialog, with the instant-gift comment text in place of the rating text.
        MySweetAlertDialog dialog = RatingDialog(activity);
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_instant_gift_comment_content));
        return dialog;
    }

    /**
     * Hands on to QuizDialogFactory.InviteReviewDialog, the quiz app's rating dialog.
     */
    public static QuizDialog QuizInviteRatingDialog(MainPageV4Activity activity) {
        return QuizDialogFactory.InviteReviewDialog(activity);
    }

    public static SweetAlertDialog QuizInviteRatingDialogUs(MainPageV4Activity activity) {
        // The US and DE variants share QuizRatingDialog.
        return QuizRatingDialog(activity);
    }

    public static SweetAlertDialog QuizInviteRatingDialogDE(MainPageV4Activity activity) {
        return QuizRatingDialog(activity);
    }

    /**
     * As InviteReviewDialog: declining opens QuizInviteRatingCancelDialog.
     */
    private static SweetAlertDialog QuizRatingDialog(final MainPageV4Activity activity) {
        MySweetAlertDialog dialog = RatingDialog(activity);
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The follow-up is shown before this dialog dismisses, so Not now always leads to
                // the question of what to improve.
                QuizInviteRatingCancelDialog(activity).show();
                sDialog.dismissWithAnimation();
            }
        });
        // Back cannot close it, so the player must choose Rate or go through the follow-up.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Tell us asks for a mail through the profile page's contactUs.
     */
    public static SweetAlertDialog QuizInviteRatingCancelDialog(final MainPageV4Activity activity) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_rating_cancel_title),
                activity.getString(R.string.fennetia_dialog_rating_cancel_content));
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_contact_us_send_mail));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // Reached through the activity's profile fragment, which must exist when the
                // button is tapped.
                activity.mIndividualPageFragment.contactUs();
            }
        });
        return dialog;
    }

    /** Quiz **/

    /**
     * Report writes a mail about the current question through fragment.quizProblemReport.
     */
    public static SweetAlertDialog ProblemReportDialog(MainPageV4Activity activity, final QuizFragment quizFragment) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_problem_report_title),
                activity.getString(R.string.fennetia_dialog_problem_report_content));
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_contact_us_send_mail));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        // Send mail is the confirm button. Cancel keeps the plain close and leaves the quiz as it
        // was.
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                quizFragment.quizProblemReport();
            }
        });
        return dialog;
    }

    /**
     * Same contract as QuizDialogFactory.NewbieQuizFinishDialog: OK goes to the gift page and lets
     * the quiz step back from the finished problem.
     */
    public static SweetAlertDialog NewbieQuizFinishDialog(final MainPageV4Activity activity, final QuizFragment quizFragment) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE,
                activity.getString(R.string.fennetia_dialog_newbie_quiz_finish_title),
                activity.getString(R.string.fennetia_dialog_newbie_quiz_finish_content));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Order: switch to the gift page, dismiss, then onBackProblem, so the quiz steps
                // back after the tab has already changed.
                activity.switchDeadlineGiftPageFragment();
                sDialog.dismissWithAnimation();
                quizFragment.onBackProblem();
            }
        });
        // Only OK can close it, so the tab switch and the step back always run.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Like NewbieQuizFinishDialog, but OK stays on the quiz tab and only steps back from the
     * problem.
     */
    public static SweetAlertDialog FinishEventDialog(MainPageV4Activity activity, final QuizFragment quizFragment) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE,
                activity.getString(R.string.fennetia_dialog_finish_event_title),
                activity.getString(R.string.fennetia_dialog_finish_event_content));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                quizFragment.onBackProblem();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Unlock buys the level with coins through QuizPurchaseLevelControl; the adapter redraws the
     * levels from its result.
     */
    public static SweetAlertDialog CheckForBuyingNewStage(final MainPageV4Activity activity, final QuizChooseAdapter adapter, final int levelId, int purchaseCoin, final QuizChooseAdapter.ViewHolder holder) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_buying_new_stage_title),
                activity.getString(R.string.fennetia_dialog_buying_new_stage_content, purchaseCoin));
        dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_buying_new_stage_unlock));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // hideUnlockNumber runs before the purchase request starts, so the holder changes
                // at once rather than after the reply.
                adapter.hideUnlockNumber(holder);
                // QuizPurchaseLevelControl is a Kotlin object, reached from Java through INSTANCE.
                // Cancel has no listener, so nothing is bought.
                QuizPurchaseLevelControl.INSTANCE.start(activity, adapter, activity.getRetrofit(), null, null, levelId);
            }
        });
        return dialog;
    }

    /**
     * The winners of a revealed gift, one a line.
     */
    public static SweetAlertDialog LuckyUsersListDialog(MainPageV4Activity activity, List<String> luckyUsers) {
        // Example: ["a1", "b2"] becomes two lines, and an empty list gives empty text.
        return MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_lucky_users_title),
                TextUtils.join("\n", luckyUsers));
    }

    /** Promo code (gift page) **/

    /**
     * Enter sends the code through PromoCodeEnterControl; the fragment shows the success or
     * wrong-code dialog from its result.
     */
    public static SweetAlertDialog PromoCodeEnterDialog(final DeadlineGiftPageFragment fragment) {
        // The cast requires the fragment to sit in MainPageV4Activity, whose getRetrofit the
        // request uses.
        final MainPageV4Activity activity = (MainPageV4Activity) fragment.getActivity();
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_promo_code_enter, null);
        final EditText promoCodeEditText = (EditText) rootView.findViewById(R.id.dialog_promo_code_enter_et);

        MySweetAlertDialog dialog = new MySweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(activity.getString(R.string.fennetia_dialog_promo_code_enter_title));
        dialog.setContentText(activity.getString(R.string.fennetia_dialog_promo_code_enter_content));
        dialog.setCustomView(rootView);
        dialog.setConfirmText(activity.getString(R.string.fennetia_button_confirm));
        dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The code is sent as typed, untrimmed and unchecked, so even an empty code goes
                // to the server, and the reply decides which dialog follows.
                PromoCodeEnterControl.INSTANCE.start(fragment, activity.getRetrofit(), null, null, promoCodeEditText.getText().toString());
            }
        });
        return dialog;
    }

    /**
     * The player's own code and how many friends entered it; Share hands on to the fragment's
     * share chooser.
     */
    public static SweetAlertDialog PromoCodeDialog(final DeadlineGiftPageFragment fragment) {
        Context context = fragment.getActivity();
        // Both values are read from preferences when the dialog is built and fill the string's two
        // placeholders, the code first and the count second.
        MySweetAlertDialog dialog = MessageDialog(context, SweetAlertDialog.NORMAL_TYPE,
                context.getString(R.string.fennetia_dialog_promo_code_title),
                context.getString(R.string.fennetia_dialog_promo_code_content,
                        FenneTiaSharedPreferences.getPrmoteCode(context),
                        FenneTiaSharedPreferences.getInvitationNumber(context)));
        dialog.setConfirmText(context.getString(R.string.fennetia_dialog_promo_code_share));
        dialog.setCancelText(context.getString(R.string.fennetia_button_cancel));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // The share chooser opens after this dialog dismisses; Cancel only closes it.
                fragment.shareIntentSpecificApps();
            }
        });
        return dialog;
    }

    public static SweetAlertDialog PromoCodeSuccessDialog(DeadlineGiftPageFragment fragment) {
        Context context = fragment.getActivity();
        // Uses the enter dialog's title in success style; OK only closes it.
        return MessageDialog(context, SweetAlertDialog.SUCCESS_TYPE,
                context.getString(R.string.fennetia_dialog_promo_code_enter_title),
                context.getString(R.string.fennetia_dialog_promo_code_success_content));
    }

    public static SweetAlertDialog PromoCodeWrongDialog(DeadlineGiftPageFragment fragment) {
        Context context = fragment.getActivity();
        // Same title in error style; OK only closes it, and the player can open the enter dialog
        // again.
        return MessageDialog(context, SweetAlertDialog.ERROR_TYPE,
                context.getString(R.string.fennetia_dialog_promo_code_enter_title),
                context.getString(R.string.fennetia_dialog_promo_code_wrong_content));
    }

    /** Share (InvitesGetPromoLinkV4Control) **/

    public static void processFacebookResult(Activity activity, InvitesGetPromoLinkResult result) {
        // Nothing happens unless the status is SUCCESS. The activity must be MainPageV4Activity
        // for the cast to hold.
        if (result.getStatus().equals("SUCCESS")) {
            ShareHandler.facebook(activity, ((MainPageV4Activity) activity).getFacebookCallbackManager(),
                    result.getPromo_link(), result.getQuote(), null, null);
        }
    }

    /**
     * Without Messenger the store page of Messenger is opened instead.
     */
    public static void processMessengerResult(Activity activity, InvitesGetPromoLinkResult result) {
        // Same SUCCESS gate and cast rule as processFacebookResult; a non-success reply does
        // nothing, and the store page is not opened either.
        if (result.getStatus().equals("SUCCESS")) {
            // Checked on each share, so installing the app between shares switches to the direct
            // path.
            if (UtilsV4.hasMessengerInstalled(activity)) {
                ShareHandler.messenger(activity, ((MainPageV4Activity) activity).getFacebookCallbackManager(),
                        result.getPromo_link(), null, null);
            } else {
                UtilsV4.openMessengerInPlayStore(activity);
            }
        }
    }

    /** Leaderboard (present) **/

    /**
     * The opened present; OK closes it and refreshes the present box.
     */
    public static SweetAlertDialog PresentDetailsAlertDialog(MainPageV4Activity activity, final LeaderboardFragment fragment, DeadlineGiftReceivePresentResult result) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fennetia_dialog_image, null);
        LoadImage(rootView, result.getMain_picture());
        // The name and description come straight from the receive result, and the picture goes
        // through LoadImage.
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE, result.getName(), result.getDescription());
        dialog.setCustomView(rootView);
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
                // refreshPresent runs only on OK. The dialog stays cancelable, so Back closes it
                // without the refresh.
                fragment.refreshPresent();
            }
        });
        return dialog;
    }

    /** Main screen **/

    /**
     * Closing here only hides the dialog; the activity's back handling decides what Back does
     * next.
     */
    public static SweetAlertDialog OnBackDialog(MainPageV4Activity activity) {
        return MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_on_back_title),
                activity.getString(R.string.fennetia_dialog_on_back_content));
    }

    public static SweetAlertDialog InformWinnerDialog(MainPageV4Activity activity) {
        // Success style with an OK that only closes it.
        return MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE,
                activity.getString(R.string.fennetia_dialog_inform_winner_title),
                activity.getString(R.string.fennetia_dialog_inform_winner_content));
    }

    public static SweetAlertDialog ShowCongratsRefillHP(MainPageV4Activity activity) {
        // Reuses the lucky_text title, as EasterFindEggCongratsDialog does.
        return MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE,
                activity.getString(R.string.lucky_text),
                activity.getString(R.string.fennetia_dialog_congrats_refill_hp_content));
    }

    public static SweetAlertDialog NewYear5daySignIn(MainPageV4Activity activity) {
        // A plain notice; OK only closes it.
        return MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_new_year_title),
                activity.getString(R.string.fennetia_dialog_new_year_content));
    }

    /**
     * eggNum is 0 to 3; the player sees 1 to 4.
     */
    public static SweetAlertDialog EasterFindEggCongratsDialog(MainPageV4Activity activity, int eggNum) {
        // Example: eggNum 2 shows egg 3.
        return MessageDialog(activity, SweetAlertDialog.SUCCESS_TYPE,
                activity.getString(R.string.lucky_text),
                activity.getString(R.string.fennetia_dialog_easter_egg_content, eggNum + 1));
    }

    /**
     * Back is kept from leaving a scratch card half done.
     */
    public static SweetAlertDialog ScratchNotCompleteDialog(MainPageV4Activity activity) {
        return MessageDialog(activity, SweetAlertDialog.WARNING_TYPE,
                activity.getString(R.string.fennetia_dialog_scratch_not_complete_title),
                activity.getString(R.string.fennetia_dialog_scratch_not_complete_content));
    }

    /**
     * The helpers' letter stored from the push; Read opens its page, when it has one.
     */
    public static SweetAlertDialog MyCustomPushAsIAA(final MainPageV4Activity activity) {
        // The letter text and URL are read from preferences when the dialog is built, so a URL
        // saved later is not seen here.
        final String letterUrl = FenneTiaSharedPreferences.getHelpersLetterUrl(activity);
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_helpers_letter_title),
                FenneTiaSharedPreferences.getHelpersLetterWord(activity));
        // With an empty URL the dialog keeps MessageDialog's single close-only OK and gets no
        // Cancel.
        if (!letterUrl.equals("")) {
            dialog.setConfirmText(activity.getString(R.string.fennetia_dialog_helpers_letter_read));
            dialog.setCancelText(activity.getString(R.string.fennetia_button_cancel));
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                    // The page opens in a new dialog after the letter is dismissed.
                    AlertDialogV4Factory.WebViewAlertDialog(activity, letterUrl).show();
                }
            });
        }
        return dialog;
    }

    /**
     * The giveaway rules notice of the gift tab; OK records it as shown, so the tab stops
     * offering it. Rules opens the rules page and leaves this dialog open.
     */
    public static SweetAlertDialog FennetiaLawFileDialog(final MainPageV4Activity activity) {
        MySweetAlertDialog dialog = MessageDialog(activity, SweetAlertDialog.NORMAL_TYPE,
                activity.getString(R.string.fennetia_dialog_law_file_title),
                activity.getString(R.string.fennetia_dialog_law_file_content));
        dialog.setNeutralText(activity.getString(R.string.fennetia_dialog_law_file_rules));
        // This listener does not dismiss, so after the rules close, the player must still tap OK
        // to record the notice.
        dialog.setNeutralClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                AlertDialogV4Factory.GiveawayRulesAlertDialog(activity).show();
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The flag is saved before dismissing. Only OK saves it, and Back cannot close the
                // dialog, so it is never closed without being recorded.
                FenneTiaSharedPreferences.setHasShownGermanyRule(activity, true);
                sDialog.dismissWithAnimation();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    /** Winner comments **/

    public static SweetAlertDialog WinnerCommentSeeMoreDialog(Context context, String comment) {
        // No title text is given, and the comment is the whole content, which may be long.
        MySweetAlertDialog dialog = MessageDialog(context, SweetAlertDialog.NORMAL_TYPE, "", comment);
        dialog.disableTitle();
        return dialog;
    }

    public static SweetAlertDialog WinnerCommentPic(Context context, String imageUrl) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.fennetia_dialog_image, null);
        LoadImage(rootView, imageUrl);
        // Empty title and text with showContentText(false) leave the picture as the only content.
        MySweetAlertDialog dialog = MessageDialog(context, SweetAlertDialog.NORMAL_TYPE, "", "");
        dialog.disableTitle();
        dialog.showContentText(false);
        dialog.setCustomView(rootView);
        return dialog;
    }
}
