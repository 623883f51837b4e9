/*
 * Shows one deadline gift loaded from the server and lets the user act on it. The gift id and the
 * enter-at-once flag come from the arguments bundle in onCreate; onActivityCreated builds the
 * cookie-carrying Retrofit client, wires the buttons and starts the first load. Each request goes
 * through a control object that gets this fragment plus onStart and onEnd callbacks, which toggle
 * the progress views around the call. Answers come back through the processResult overloads, which
 * fill the views and keep mName and mEntryCount for later actions; the info answer can also start
 * an entry by itself. The Kotlin jobs in mCompositeJob are cancelled when the view goes away.
 */
package app.free.fun.lucky.game.sdk.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fennetia.sdk.CompositeJob;
import app.fennetia.sdk.control.DeadlineGiftGetInfoControl;
import app.fennetia.sdk.control.GetInstantGiftControl;
import app.fennetia.sdk.fragment.InstantWinnerFragment;
import app.fennetia.sdk.result.DeadlineGiftGetInfoResult;
import app.fennetia.sdk.result.DeadlineGiftParticipateResult;
import app.fennetia.sdk.result.GetInstantResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.MainPageV4Activity;
import app.free.fun.lucky.game.sdk.UtilsV4;
import app.free.fun.lucky.game.sdk.control.DeadlineGiftParticipateControl;
import app.free.fun.lucky.game.sdk.control.Execute;
import app.free.fun.lucky.game.sdk.control.RetrofitWithCookie;
import app.free.fun.lucky.game.sdk.dialog.AlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.dialog.ProgressDialogV4Factory;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;
import app.free.fun.lucky.game.sdk.sdklite.SdkLiteRedeemPrizeDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * Detail page of one deadline gift: its pictures, entry state, description and winners. From here
 * the user enters the gift once, a winner sends the shipping address or claims an instant gift,
 * and the giveaway disclaimer and rules open.
 */
public class DeadlineGiftFragment extends Fragment {
    /**
     * Bundle key for the gift id; newInstance writes it and onCreate reads it back, so both must
     * use this constant.
     */
    private static final String GIFT_ID = "giftId";
    /**
     * Bundle key for the enter-at-once flag; a missing key reads as false in onCreate.
     */
    private static final String ACTION_ENTER = "actionEnter";

    /**
     * Views bound by ButterKnife in onCreateView; they are usable only after that bind call and
     * before the view is destroyed.
     */
    @BindView(R.id.fragment_deadlinegift_main_container_sv)
    NestedScrollView mMainContainer;
    @BindView(R.id.fragment_deadlinegift_main_progressbar_pb)
    ProgressBar mMainProgressBar;
    @BindView(R.id.fragment_deadlinegift_pictures_viewpager_vp)
    ViewPager mViewPager;
    @BindView(R.id.fragment_deadlinegift_gallery_circles_container_ll)
    LinearLayout mGalleryCirclesContainer;
    @BindView(R.id.fragment_deadlinegift_name_tv)
    TextView mGiftName;
    @BindView(R.id.fragment_deadlinegift_product_information_tv)
    TextView mProductInformationButton;
    @BindView(R.id.fragment_deadlinegift_participate_button_tv)
    TextView mParticipateButton;
    @BindView(R.id.fragment_deadlinegift_rules_container_ll)
    LinearLayout mGiftRulesContainer;
    @BindView(R.id.fragment_deadlinegift_reached_limit_tv)
    TextView mReachedLimitText;
    @BindView(R.id.fragment_deadlinegift_status_tv)
    TextView mStatusText;
    @BindView(R.id.fragment_deadlinegift_deadline_tv)
    TextView mDeadlineText;
    @BindView(R.id.fragment_deadlinegift_entry_counter_tv)
    TextView mEntryCountText;
    @BindView(R.id.fragment_deadlinegift_entry_counter_suffix_tv)
    TextView mEntryCountSuffixText;
    @BindView(R.id.fragment_deadlinegift_winner_hint_container_ll)
    LinearLayout mWinnerHintContainer;
    @BindView(R.id.fragment_deadlinegift_winner_hint_title)
    TextView mWinnerHintTitle;
    @BindView(R.id.fragment_deadlinegift_description_and_restriction_container_ll)
    LinearLayout mDescriptionAndRestrictionContainer;
    @BindView(R.id.fragment_deadlinegift_description_title)
    TextView mDescriptionTitle;
    @BindView(R.id.fragment_deadlinegift_description_body)
    TextView mDescriptionBody;
    @BindView(R.id.fragment_deadlinegift_restriction_title)
    TextView mRestrictionTitle;
    @BindView(R.id.fragment_deadlinegift_restriction_body)
    TextView mRestrictionBody;
    @BindView(R.id.fragment_deadlinegift_winners_container_ll)
    LinearLayout mWinnersContainer;
    @BindView(R.id.fragment_deadlinegift_winners_ll)
    LinearLayout mWinners;
    @BindView(R.id.fragment_deadlinegift_giveaway_disclaimer_btn)
    LinearLayout mGiveawayDisclaimerBtn;
    @BindView(R.id.fragment_deadlinegift_giveaway_vertical_line)
    View mGiveawayVerticalLine;
    @BindView(R.id.fragment_deadlinegift_giveaway_rules_btn)
    LinearLayout mGiveawayRulesBtn;
    @BindView(R.id.fragment_deadlinegift_hunt_histories_container_ll)
    LinearLayout mHuntHistoriesContainer;
    @BindView(R.id.fragment_deadlinegift_native_container_ll)
    LinearLayout mNativeContainer;
    @BindView(R.id.fragment_deadlinegift_express_button_container_ll)
    LinearLayout mExpressButtonContainer;
    @BindView(R.id.fragment_deadlinegift_express_button_tv)
    TextView mExpressButton;
    /**
     * Despite its name this is the winner hint body; a click on it opens the contact page through
     * the activity's individual page fragment.
     */
    @BindView(R.id.fragment_deadlinegift_winner_hint_body)
    TextView mFeedbackButton;
    @BindView(R.id.fragment_deadlinegift_instant_winner)
    ImageView mInstantGiftButton;
    /**
     * Spinner shown only while an instant gift request runs, between getInstantGift's onStart and
     * onEnd.
     */
    @BindView(R.id.uiLoadingInstant)
    ImageView mIsLoadingInstant;
    @BindView(R.id.fragment_deadlinegift_hunt_histories_title_tv)
    TextView mLastParticipants;
    @BindView(R.id.uiFullEggContainer)
    RelativeLayout mEggContainer;
    @BindView(R.id.uiWinnerTextViewContainer)
    LinearLayout mWinnerTextViewContainer;
    @BindView(R.id.fragment_deadlinegift_rewarded_winner_counter_tv)
    TextView mWinnerNumberCounter;

    /**
     * Host activity, set in onActivityCreated; every dialog, toast and preference call below goes
     * through it.
     */
    private MainPageV4Activity mActivity;
    /**
     * Created anew each time onActivityCreated runs, and used by every request and by the redeem
     * dialog.
     */
    private Retrofit mRetrofit;
    /**
     * Holds the Kotlin requests so onDestroyView can cancel them before their callbacks touch the
     * views.
     */
    private final CompositeJob mCompositeJob = new CompositeJob();

    /**
     * Id of the gift on this page; it is sent with every request and keys the submitted-address
     * flag in the preferences.
     */
    private int mGiftId;
    /**
     * Set when the page was opened to enter the gift at once (the "ActionEnter" extra); cleared
     * after the first entry is sent.
     */
    private boolean mActionEnter;
    /**
     * Gift name from the last successful load; it is passed to the redeem dialog and stays null
     * until the first load succeeds.
     */
    private String mName;
    /**
     * Local entry total: set from the server on each load, then raised by each accepted entry so
     * the counter updates without a reload.
     */
    private int mEntryCount;

    public DeadlineGiftFragment() {
        // Required empty public constructor
    }

    /**
     * Plain opening without the automatic entry.
     */
    public static DeadlineGiftFragment newInstance(int giftId) {
        return newInstance(giftId, false);
    }

    /**
     * The id and the flag go in the arguments bundle so they survive the fragment being recreated
     * by the system.
     */
    public static DeadlineGiftFragment newInstance(int giftId, boolean actionEnter) {
        DeadlineGiftFragment fragment = new DeadlineGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GIFT_ID, giftId);
        bundle.putBoolean(ACTION_ENTER, actionEnter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, so the fragment must be created through newInstance;
        // the empty constructor alone would fail here.
        mGiftId = getArguments().getInt(GIFT_ID);
        mActionEnter = getArguments().getBoolean(ACTION_ENTER, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fennetia_fragment_deadlinegift, container, false);
        // Binds every @BindView field to this freshly inflated view; the listeners and result
        // handlers below depend on it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast requires the host to be MainPageV4Activity; any other activity throws a
        // ClassCastException here.
        mActivity = (MainPageV4Activity) getActivity();
        // Built before getInfo runs at the end of this method, because every request reads
        // mRetrofit.
        mRetrofit = new RetrofitWithCookie(mActivity, MainPageV4Activity.BASE_URL).getRetrofit();

        mParticipateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                participate();
            }
        });
        mGiveawayDisclaimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogV4Factory.GiveawayDisclaimerAlertDialog(mActivity).show();
            }
        });
        mGiveawayRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogV4Factory.GiveawayRulesAlertDialog(mActivity).show();
            }
        });
        mExpressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedeemPrizeDialog();
            }
        });
        mInstantGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askInstantGiftEmail();
            }
        });
        mFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Depends on the activity's mIndividualPageFragment being set when the click
                // happens.
                mActivity.mIndividualPageFragment.contactUs();
            }
        });

        // Same remote switch as the product disclaimer of the gift list.
        if (FenneTiaSharedPreferences.getRemoteConfig(mActivity, "enable_disclaimers") == 1) {
            mGiftRulesContainer.setVisibility(View.VISIBLE);
        } else {
            mGiftRulesContainer.setVisibility(View.GONE);
        }

        // Runs last so the client and all listeners are in place before the first answer can
        // arrive.
        getInfo();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so that no pending callback writes to views that are being torn
        // down.
        mCompositeJob.cancelAndClear();
        super.onDestroyView();
    }

    /** Control **/

    private void getInfo() {
        Execute onStart = new Execute() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the layout's space, and the container stays
                // hidden until a successful answer sets it VISIBLE again.
                mMainContainer.setVisibility(View.INVISIBLE);
                mMainProgressBar.setVisibility(View.VISIBLE);
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                // Only the spinner is hidden here; on a failed load the page therefore stays
                // blank.
                mMainProgressBar.setVisibility(View.GONE);
            }
        };

        mCompositeJob.add(DeadlineGiftGetInfoControl.INSTANCE.start(this, mRetrofit, onStart, onEnd, mGiftId));
    }

    /**
     * Enters the gift once. The result arrives in processResult(DeadlineGiftParticipateResult).
     */
    private void participate() {
        // One dialog per entry attempt, captured by both callbacks so onEnd dismisses the same
        // dialog onStart showed.
        ProgressDialog progressDialog = ProgressDialogV4Factory.TransparentProgressDialog(mActivity);
        Execute onStart = new Execute() {
            @Override
            public void run() {
                // Disabling the button between onStart and onEnd stops a second tap from sending a
                // duplicate entry.
                mParticipateButton.setEnabled(false);
                progressDialog.show();
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                progressDialog.dismiss();
                mParticipateButton.setEnabled(true);
            }
        };

        DeadlineGiftParticipateControl.start(mActivity, this, mRetrofit, onStart, onEnd, mGiftId);
    }

    /**
     * Asks where the instant gift goes; an empty address still claims the gift.
     */
    private void askInstantGiftEmail() {
        final EditText emailEditText = new EditText(mActivity);
        // Email keyboard hint only; nothing checks the format before sending.
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setHint(R.string.fennetia_fragment_deadlinegift_instant_gift_email_hint);

        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.fennetia_fragment_deadlinegift_instant_gift_email_title)
                .setView(emailEditText)
                .setPositiveButton(R.string.fennetia_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Trimmed so that stray spaces around the address are not sent; a blank
                        // field becomes an empty string.
                        getInstantGift(emailEditText.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.fennetia_button_cancel, null)
                .show();
    }

    /**
     * The address goes to the control together with the gift id; the answer is handled by
     * processResult(GetInstantResult).
     */
    private void getInstantGift(String email) {
        Execute onStart = new Execute() {
            @Override
            public void run() {
                // The button stays disabled while the spinner runs, so one claim at a time is sent
                // from this page.
                mInstantGiftButton.setEnabled(false);
                mIsLoadingInstant.setVisibility(View.VISIBLE);
            }
        };

        Execute onEnd = new Execute() {
            @Override
            public void run() {
                mIsLoadingInstant.setVisibility(View.GONE);
                mInstantGiftButton.setEnabled(true);
            }
        };

        mCompositeJob.add(GetInstantGiftControl.INSTANCE.start(this, mRetrofit, onStart, onEnd, mGiftId, email));
    }

    /**
     * The dialog stores the submitted flag itself; the button text follows it when the dialog
     * closes.
     */
    private void openRedeemPrizeDialog() {
        SdkLiteRedeemPrizeDialog dialog = new SdkLiteRedeemPrizeDialog(mActivity, mRetrofit);
        // mName comes from the last load; the express button that opens this dialog is only shown
        // after a successful load.
        dialog.init(mName, mGiftId);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The listener checks that the button is bound before refreshing its text, since
                // the dialog can close at any time.
                if (mExpressButton != null) {
                    updateExpressButton();
                }
            }
        });
        dialog.show();
    }

    /** Result **/

    /**
     * A null result (nothing parsed) or another status keeps the page hidden behind the finished
     * progress bar.
     */
    public void processResult(DeadlineGiftGetInfoResult result) {
        // Any non-SUCCESS status is ignored without a message, and none of the fields below
        // change.
        if (result == null || !"SUCCESS".equals(result.getStatus())) {
            return;
        }
        DeadlineGiftGetInfoResult.GiftBean gift = result.getGift();
        mName = gift.getName();
        // Overwrites any locally added entries with the server count, so a reload resets the
        // counter to the server's value.
        mEntryCount = gift.getEntry_count();

        mMainContainer.setVisibility(View.VISIBLE);
        initGallery(gift);

        mGiftName.setText(gift.getName());
        // Both null and an empty link hide the product information button.
        if (gift.getPage_link() != null && gift.getPage_link().length() > 0) {
            mProductInformationButton.setVisibility(View.VISIBLE);
            // Copied to a final local so the click listener keeps this load's link even if a later
            // load changes the gift.
            final String pageLink = gift.getPage_link();
            mProductInformationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialogV4Factory.WebViewAlertDialog(mActivity, pageLink).show();
                }
            });
        } else {
            mProductInformationButton.setVisibility(View.GONE);
        }

        // Status 1, 2 and 3 map to enable, end and opened as in the hunt history; 0 (locked) shows
        // no status. Only an open gift can be entered.
        mStatusText.setVisibility(View.VISIBLE);
        if (gift.getStatus() == 1) {
            mStatusText.setText(getString(R.string.fennetia_fragment_gift_status_enable));
            mStatusText.setTextColor(getResources().getColor(R.color.FenneTiaHoloRedLight));
        } else if (gift.getStatus() == 2) {
            mStatusText.setText(getString(R.string.fennetia_fragment_gift_status_end));
            mStatusText.setTextColor(getResources().getColor(R.color.FenneTiaDefaultTextColor));
        } else if (gift.getStatus() == 3) {
            mStatusText.setText(getString(R.string.fennetia_fragment_gift_status_opened));
            mStatusText.setTextColor(getResources().getColor(R.color.fennetia_hyper_link));
        } else {
            mStatusText.setVisibility(View.GONE);
        }
        // The participate button appears only for status 1; an open gift also starts with the
        // limit text hidden until an entry result decides it.
        mParticipateButton.setVisibility(gift.getStatus() == 1 ? View.VISIBLE : View.GONE);
        mReachedLimitText.setVisibility(View.GONE);

        // End time is formatted by UtilsV4.convertTime; its input format is whatever the server
        // sends in end_time.
        mDeadlineText.setText(UtilsV4.convertTime(gift.getEnd_time()));
        updateEntryCount();

        // Description and restriction: an empty one is hidden with its title.
        boolean hasDescription = setTextOrHide(mDescriptionTitle, mDescriptionBody, gift.getDescription());
        boolean hasRestriction = setTextOrHide(mRestrictionTitle, mRestrictionBody, gift.getRestriction());
        // The shared container is hidden only when both parts are empty, e.g. no description and a
        // restriction of "" gives false and false, so GONE.
        mDescriptionAndRestrictionContainer.setVisibility(hasDescription || hasRestriction ? View.VISIBLE : View.GONE);

        // Zero or a negative count hides the winner line; for 3 the counter string is formatted
        // with 3.
        if (gift.getReward_number() > 0) {
            mWinnerTextViewContainer.setVisibility(View.VISIBLE);
            mWinnerNumberCounter.setText(getString(R.string.fennetia_fragment_deadlinegift_rewarded_winner_counter, gift.getReward_number()));
        } else {
            mWinnerTextViewContainer.setVisibility(View.GONE);
        }

        // Winners are listed once the gift is drawn; a trailing "(Updating)" marker is dropped as in
        // the opened list.
        mWinners.removeAllViews();
        if (gift.getLucky_users() != null && gift.getLucky_users().size() > 0) {
            for (String name : gift.getLucky_users()) {
                if (name.endsWith("(Updating)")) {
                    // Cuts the marker's ten characters off the end, e.g. "user1(Updating)" (15
                    // characters) becomes substring(0, 5), "user1".
                    name = name.substring(0, name.length() - "(Updating)".length());
                }
                mWinners.addView(nameTextView(name));
            }
            mWinnersContainer.setVisibility(View.VISIBLE);
        } else {
            mWinnersContainer.setVisibility(View.GONE);
        }

        // The latest participants follow their title inside the same container.
        mHuntHistoriesContainer.removeViews(1, mHuntHistoriesContainer.getChildCount() - 1);
        if (gift.getParticipants() != null && gift.getParticipants().size() > 0) {
            for (String name : gift.getParticipants()) {
                mHuntHistoriesContainer.addView(nameTextView(name));
            }
            mHuntHistoriesContainer.setVisibility(View.VISIBLE);
        } else {
            mHuntHistoriesContainer.setVisibility(View.GONE);
        }

        // A winner gets the hint; a winner of an instant gift claims it here, any other winner sends
        // the shipping address.
        if (gift.is_lucky_user()) {
            mWinnerHintContainer.setVisibility(View.VISIBLE);
            // An instant gift shows only the claim button; the two winner actions never show
            // together.
            if (gift.is_instant_gift()) {
                mInstantGiftButton.setVisibility(View.VISIBLE);
                mExpressButtonContainer.setVisibility(View.GONE);
            } else {
                mInstantGiftButton.setVisibility(View.GONE);
                mExpressButtonContainer.setVisibility(View.VISIBLE);
                // Sets the button text from the stored submitted flag, so a winner who already
                // sent the address sees the submitted text after a reload.
                updateExpressButton();
            }
        } else {
            mWinnerHintContainer.setVisibility(View.GONE);
            mInstantGiftButton.setVisibility(View.GONE);
            mExpressButtonContainer.setVisibility(View.GONE);
        }

        // The flag is cleared before participate runs, so later reloads never enter again; if the
        // gift is not open the flag stays set and no entry is sent.
        if (mActionEnter && gift.getStatus() == 1) {
            mActionEnter = false;
            participate();
        }
    }

    /**
     * The control has already stored the entry counters. The entry total is updated on success;
     * a closed gift shows the closed dialog and reloads the page.
     */
    public void processResult(DeadlineGiftParticipateResult result) {
        if ("SUCCESS".equals(result.getStatus())) {
            // Stores the player's total entries from the answer, then has the activity refresh its
            // display of them.
            FenneTiaSharedPreferences.setQuizEntry(mActivity, result.getPlayer_status().getTotal_entry());
            mActivity.updateQuizEntry();
            // A low show rate ends here after the totals are stored: the local count, the limit
            // text and the toast stay unchanged.
            if (result.getLow_show_rate()) {
                return;
            }
            // Adds the number of entries the server accepted, e.g. 3 + 1 gives 4 and the plural
            // suffix; 0 leaves the count as it was.
            mEntryCount += result.getParticipate();
            updateEntryCount();
            updateReachedLimit();
            if (result.getParticipate() > 0) {
                Toast.makeText(mActivity, getString(R.string.fennetia_fragment_deadlinegift_entry_completed), Toast.LENGTH_SHORT).show();
            }
        } else if ("CLOSED".equals(result.getStatus())) {
            SweetAlertDialogV4Factory.GiftIsClosedAlertDialog(mActivity).show();
            // Reloads so the page shows the closed status and hides the participate button.
            getInfo();
        }
    }

    /**
     * The instant gift opens in its own page once its link arrives.
     */
    public void processResult(GetInstantResult result) {
        if ("SUCCESS".equals(result.getStatus())) {
            InstantWinnerFragment instantWinnerFragment = new InstantWinnerFragment();
            // The page is added before the link is passed on, so the URL opens in a fragment
            // already placed in the activity.
            mActivity.addFragment(instantWinnerFragment);
            instantWinnerFragment.openURL(result.getInstant_gift().getLink());
        } else {
            // Any status other than SUCCESS gets the same failure toast, whatever the reason.
            Toast.makeText(mActivity, getString(R.string.fennetia_fragment_deadlinegift_instant_gift_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /** UI **/

    /**
     * One page per picture, the main picture when the gift has no list, and one circle per page
     * that follows the shown page.
     */
    private void initGallery(DeadlineGiftGetInfoResult.GiftBean gift) {
        // A fresh list on each load; the adapter below reads it by position.
        final List<String> pictures = new ArrayList<>();
        if (gift.getPictures() != null && gift.getPictures().size() > 0) {
            pictures.addAll(gift.getPictures());
        } else if (gift.getMain_picture() != null) {
            pictures.add(gift.getMain_picture());
        }

        // A new adapter replaces the old one on each load, so the pages always match the current
        // picture list.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is built from one picture string; FragmentStatePagerAdapter may
                // destroy and rebuild pages, so this runs again on demand.
                return GiftGalleryFragment.newInstance(pictures.get(position));
            }

            @Override
            public int getCount() {
                return pictures.size();
            }
        });

        mGalleryCirclesContainer.removeAllViews();
        // A single picture needs no circles.
        if (pictures.size() > 1) {
            // 8 dp circles with 4 dp on each side, so each circle takes 16 dp of row width; three
            // pictures need 48 dp.
            int size = (int) UtilsV4.convertDpToPixel(mActivity, 8);
            int margin = (int) UtilsV4.convertDpToPixel(mActivity, 4);
            for (int i = 0; i < pictures.size(); i++) {
                View circle = new View(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(margin, 0, margin, 0);
                circle.setLayoutParams(params);
                mGalleryCirclesContainer.addView(circle);
            }
            // The pager starts at page 0, so the first circle is selected to match.
            updateGalleryCircles(0);
        }
        // Removes the listener from an earlier load so that only one listener updates the circles.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGalleryCircles(position);
            }
        });
    }

    /**
     * Marks the circle at position as selected and every other one as unselected; with no circles
     * the loop does nothing.
     */
    private void updateGalleryCircles(int position) {
        for (int i = 0; i < mGalleryCirclesContainer.getChildCount(); i++) {
            mGalleryCirclesContainer.getChildAt(i).setBackgroundResource(
                    i == position ? R.drawable.circle_selected : R.drawable.circle_unselected);
        }
    }

    /**
     * Singular suffix only for exactly 1, as in the gift list.
     */
    private void updateEntryCount() {
        // Shows the local total; called after a load and after each accepted entry.
        mEntryCountText.setText(String.valueOf(mEntryCount));
        if (mEntryCount == 1) {
            mEntryCountSuffixText.setText(getString(R.string.fennetia_listitem_deadline_gift_onetap_suffix_single));
        } else {
            mEntryCountSuffixText.setText(getString(R.string.fennetia_listitem_deadline_gift_onetap_suffix_plural));
        }
    }

    /**
     * Reads the counters the participate control has just stored from the answer; the server still
     * decides each entry.
     */
    private void updateReachedLimit() {
        // Shown once entered times reach the free limit, e.g. 5 entered with a limit of 5 shows
        // the text, and 4 hides it.
        if (FenneTiaSharedPreferences.getEnteredTimes(mActivity) >= FenneTiaSharedPreferences.getFreeEntryLimit(mActivity)) {
            mReachedLimitText.setVisibility(View.VISIBLE);
        } else {
            mReachedLimitText.setVisibility(View.GONE);
        }
    }

    private void updateExpressButton() {
        // Read from the preferences under this gift's id, so the text survives reloads and closing
        // the page.
        if (FenneTiaSharedPreferences.getSubmittedDeadlineExpressSheet(mActivity, mGiftId)) {
            mExpressButton.setText(getString(R.string.fennetia_fragment_deadlinegift_express_button_submitted));
        } else {
            mExpressButton.setText(getString(R.string.fennetia_fragment_deadlinegift_express_button));
        }
    }

    /**
     * Fills the body and shows the pair for non-empty text; null or "" hides both, and the result
     * tells whether anything was shown.
     */
    private boolean setTextOrHide(TextView title, TextView body, String text) {
        if (text != null && text.length() > 0) {
            body.setText(text);
            title.setVisibility(View.VISIBLE);
            body.setVisibility(View.VISIBLE);
            return true;
        }
        title.setVisibility(View.GONE);
        body.setVisibility(View.GONE);
        return false;
    }

    /**
     * Builds one plain row for a winner or participant name, with 4 dp of padding above and below.
     */
    private TextView nameTextView(String name) {
        TextView textView = new TextView(mActivity);
        textView.setText(name);
        textView.setTextColor(getResources().getColor(R.color.FenneTiaDefaultTextColor));
        int padding = (int) UtilsV4.convertDpToPixel(mActivity, 4);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }
}
