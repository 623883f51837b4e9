/*
 * A prize-redemption dialog that collects a winner's shipping details, fills them in from a
 * saved-address fetch, checks that the required fields are filled, and sends the update. init
 * builds the form and starts the fetch. The first processResult overload fills the fields and may
 * lock them or relax some checks. The save button sends the update, and the second processResult
 * overload handles its outcome. The boolean Pass flags form the state shared across these steps: a
 * field with its flag set is skipped by the save-time checks.
 */
package app.free.fun.lucky.game.sdk.sdklite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.fennetia.sdk.control.DeadlineGiftGetShippingAddressControl;
import app.fennetia.sdk.result.DeadlineGiftGetShippingAddressResult;
import app.fennetia.sdk.result.DeadlineGiftUpdateShippingAddressResult;
import app.free.fun.lucky.game.R;
import app.free.fun.lucky.game.Utils;
import app.free.fun.lucky.game.sdk.FenneTiaSharedPreferences;
import app.free.fun.lucky.game.sdk.control.DeadlineGiftUpdateShippingAddressControl;
import app.free.fun.lucky.game.sdk.dialog.SweetAlertDialogV4Factory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Retrofit;

public class SdkLiteRedeemPrizeDialog extends AlertDialog {

    private static String TAG = "RedeemPrizeDialog";

    private View mView;
    private Context mContext;

    private TextView mReply;
    private EditText mFullName;
    private EditText mMail;
    private EditText mPhone;
    private EditText mCellphone;
    private EditText mRegion;
    private EditText mCity;
    private EditText mZip;
    private EditText mStreetAddr;
    private EditText mStreetAddr2;
    private TextView mConfirmedInfo;
    private TextView mMissInfo;
    private TextView mSaveBtn;
    private TextView mCellPhoneText;
    private TextView mZIPText;
    private TextView mStreetAdressText;
    private LinearLayout mProgressContainer;
    private ScrollView mScrollView;

    private int mGiftId;

    /**
     * Passed to both the get and update controls so that every request in the dialog shares one
     * client.
     */
    private Retrofit mRetrofit;

    /**
     * Set only when a fetched address has status 2; from then on the save button just dismisses.
     */
    private boolean disabled;

    /**
     * A true flag exempts the matching field from the save-time check; init sets flags for the
     * fields it hides, and the get-result handler can set more.
     */
    private boolean mCellphonePass;
    private boolean mRegionPass;
    private boolean mCityPass;
    private boolean mStreetAddress2Pass;
    private boolean mStreetAddressPass;
    private boolean mZipPass;
    private boolean mBirthPass;
    private boolean mTelephonePass;

    // UI
    private LinearLayout mCellphoneContainer;
    private LinearLayout mRegionContainer;
    private LinearLayout mCityContainer;
    private LinearLayout mStreetAddress2Container;
    private LinearLayout mStreetAddress1Container;
    private LinearLayout mZipContainer;
    private LinearLayout mBirthContainer;
    private LinearLayout mTelephoneContainer;

    /**
     * Fixed when the dialog is built: the current year minus 18, so the newest year on offer is
     * eighteen years back.
     */
    final int firstYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 18;

    private Spinner spinner;
    /**
     * Only the first entry (the placeholder at spinner position 0) and the last entry (after all
     * the years) come from this array.
     */
    public static String[] AGES = new String[] {"Please select", "before 1952"};

    /**
     * Every Pass flag starts false, so every field counts as required until init or the get-result
     * handler exempts it. The save handler casts this context to Activity, so it must be one.
     */
    public SdkLiteRedeemPrizeDialog(final Context context, Retrofit retrofit) {
        super(context);
        mContext = context;
        mRetrofit = retrofit;
        disabled = false;

        mCellphonePass = false;
        mRegionPass = false;
        mCityPass = false;
        mStreetAddress2Pass = false;
        mStreetAddressPass = false;
        mZipPass = false;
        mBirthPass = false;
        mTelephonePass = false;


    }

    /**
     * Must run before the dialog is used, because it inflates the view, looks up every widget the
     * other methods touch, and only then starts the address fetch whose result fills them. giftId
     * is stored for the success bookkeeping and also captured directly by the save handler.
     */
    public void init(String giftName,final int giftId) {

        mView = LayoutInflater.from(mContext).inflate(R.layout.fennetia_sdklite_redeem_prize, null);
        setView(mView);

        TextView prizeTitle = mView.findViewById(R.id.sdklite_prize_title);
        prizeTitle.setText(giftName);

        mProgressContainer = mView.findViewById(R.id.sdklite_redeem_progressbar_container);
        mScrollView = mView.findViewById(R.id.sdklite_redeem_sheet_container);

        mFullName = mView.findViewById(R.id.sdklite_redeem_fullname);
        mMail = mView.findViewById(R.id.sdklite_redeem_mail);
        mPhone = mView.findViewById(R.id.sdklite_redeem_phone);
        mCellphone = mView.findViewById(R.id.sdklite_redeem_cellphone);
        mRegion = mView.findViewById(R.id.sdklite_redeem_region);
        mCity = mView.findViewById(R.id.sdklite_redeem_city);
        mZip = mView.findViewById(R.id.sdklite_redeem_zip);
        mStreetAddr = mView.findViewById(R.id.sdklite_redeem_street_address);
        mStreetAddr2 = mView.findViewById(R.id.sdklite_redeem_street_address_2);
        mConfirmedInfo = mView.findViewById(R.id.sdklite_redeem_confirmed_info);
        mMissInfo = mView.findViewById(R.id.sdklite_redeem_miss_info);
        mSaveBtn = mView.findViewById(R.id.sdklite_redeem_save_button);
        mReply = mView.findViewById(R.id.sdklite_redeem_reply);

        mCellPhoneText = mView.findViewById(R.id.uiCellPhone);
        mZIPText = mView.findViewById(R.id.uiZIP);
        mStreetAdressText = mView.findViewById(R.id.uiStreetAddress);

        mZipContainer = mView.findViewById(R.id.sdklite_zip_container);
        mTelephoneContainer = mView.findViewById(R.id.sdklite_redeem_telephone_container);
        mCellphoneContainer = mView.findViewById(R.id.sdklite_redeem_cellphone_container);
        mRegionContainer = mView.findViewById(R.id.sdklite_redeem_region_container);
        mCityContainer = mView.findViewById(R.id.sdklite_redeem_city_container);
        mStreetAddress1Container = mView.findViewById(R.id.sdklite_redeem_street_address_1_container);
        mStreetAddress2Container = mView.findViewById(R.id.sdklite_redeem_street_address_2_container);
        mBirthContainer = mView.findViewById(R.id.uiBirthContainer);

        spinner = mView.findViewById(R.id.dialog_set_basic_information_spinner_s);
        ArrayList<String> list = new ArrayList<>();

        list.add(AGES[0]);
        // Lists the years newest first: the entry at position k is firstYear - k + 1. Position 1
        // is firstYear, position 2 is firstYear - 1, and so on down to 1952. The "before 1952"
        // entry then sits at position firstYear - 1950.
        for (int i = 1952; i <= firstYear; i++) {
            list.add(String.valueOf(firstYear - i + 1952));
        }
        list.add(AGES[1]);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, list);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);

        // US-group apps drop the cellphone field, and every other app drops the region field, so
        // exactly one of the two is exempted here.
        if(Utils.isUSGroupApp()) {
            mCellphoneContainer.setVisibility(View.GONE);
            mCellphonePass = true;
        }else {
            mRegionContainer.setVisibility(View.GONE);
            mRegionPass = true;
        }
        // Japan-group apps also drop the city field.
        if (Utils.isJPGroupApp()) {
            mCityContainer.setVisibility(View.GONE);
            mCityPass = true;
        }
        // Only these four variants show the birth-year spinner, and they hide telephone, city,
        // zip, region and street address instead. So in these variants the region field is hidden
        // whatever the branch above chose.
        if(!FenneTiaSharedPreferences.isGermanyApp(mContext)
                && !FenneTiaSharedPreferences.isUKApp(mContext)
                && !FenneTiaSharedPreferences.isCanadaApp(mContext)
                && !FenneTiaSharedPreferences.isGermanyQuizApp(mContext)) {
            mBirthContainer.setVisibility(View.GONE);
            mBirthPass = true;
        }else{
            mTelephoneContainer.setVisibility(View.GONE);
            mTelephonePass = true;
            mCityContainer.setVisibility(View.GONE);
            mCityPass = true;
            mZipContainer.setVisibility(View.GONE);
            mZipPass = true;
            mRegionContainer.setVisibility(View.GONE);
            mRegionPass = true;
            mStreetAddress1Container.setVisibility(View.GONE);
            mStreetAddressPass = true;
        }

        // The second street line is hidden and exempt in every variant. Its text is still sent on
        // save, so a value loaded by the fetch goes back unchanged.
        mStreetAddress2Container.setVisibility(View.GONE);
        mStreetAddress2Pass = true;

        mGiftId = giftId;

        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the address is locked, the button only closes the dialog.
                if (disabled) {
                    dismiss();
                    return;
                }

                // Full name and mail are required in every variant, whatever the flags say.
                if (mFullName.getText().length() != 0 && mMail.getText().length() != 0) {
                    // A non-exempt text field fails when it is empty, and a non-exempt spinner
                    // fails at position 0, the placeholder. The telephone field and the second
                    // street line are not checked here.
                    if ((!mCellphonePass && mCellphone.getText().length() == 0)
                            || (!mRegionPass && mRegion.getText().length() == 0)
                            || (!mCityPass && mCity.getText().length() == 0)
                            || (!mZipPass && mZip.getText().length() == 0)
                            || (!mBirthPass && spinner.getSelectedItemPosition() == 0)
                            || (!mStreetAddressPass && mStreetAddr.getText().length() == 0)) {

                        mMissInfo.setVisibility(View.VISIBLE);

                    } else {

                        // Shows progress in place of the form while the update call runs.
                        // processResult for the update result dismisses the dialog on success and
                        // restores the form on failure.
                        mProgressContainer.setVisibility(View.VISIBLE);
                        mScrollView.setVisibility(View.GONE);

                        // Inverts the list built in init: position 1 gives firstYear and position
                        // 3 gives firstYear - 2. The "before 1952" position gives 1951. If the
                        // spinner is hidden and left at 0, the value sent is firstYear + 1.
                        int birth_year = firstYear - spinner.getSelectedItemPosition() + 1;


                        // Sends the current text of every field, including hidden ones, so hidden
                        // fields go as whatever the fetch loaded or as empty text.
                        DeadlineGiftUpdateShippingAddressControl.start(
                                (Activity) mContext,
                                SdkLiteRedeemPrizeDialog.this,
                                mRetrofit,
                                null,
                                null,
                                giftId,
                                mMail.getText().toString(),
                                mFullName.getText().toString(),
                                mStreetAddr.getText().toString(),
                                mStreetAddr2.getText().toString(),
                                mCity.getText().toString(),
                                mRegion.getText().toString(),
                                mZip.getText().toString(),
                                mPhone.getText().toString(),
                                birth_year,
                                mCellphone.getText().toString()
                        );
                    }
                } else {

                    mMissInfo.setVisibility(View.VISIBLE);
                }
            }
        });


        // The get-result overload below receives the response. The update-result overload is
        // invoked with the save handler's outcome, since the handler passes this dialog to the
        // update control.
        DeadlineGiftGetShippingAddressControl.INSTANCE.start(this, mRetrofit, null, null, giftId);

    }

    /**
     * Acts only on a status of exactly "SUCCESS"; any other status leaves the dialog as it is. On
     * success it swaps the progress view for the form before filling it.
     */
    public void processResult(final DeadlineGiftGetShippingAddressResult result){

        if(result.getStatus().equals("SUCCESS")){

            mProgressContainer.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            DeadlineGiftGetShippingAddressResult.ShippingAddressBean address = result.getShipping_address();

            Log.d(TAG,  String.format(Locale.ENGLISH,"Id: %d", address.getId()));
            Log.d(TAG,  String.format(Locale.ENGLISH,"Status: %d", address.getStatus()));
            Log.d(TAG, String.format(Locale.ENGLISH,"City: %s", address.getCity()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Zip: %s", address.getZip()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Cellphone: %s", address.getCellphone()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Region: %s", address.getRegion()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Full name: %s", address.getFull_name()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Reply: %s", address.getReply()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Mail: %s", address.getMail()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Street Address: %s", address.getStreet_address()));
            Log.d(TAG, String.format(Locale.ENGLISH,"Street Address 2: %s", address.getStreet_address_2()));

            try {
                // A birth year of 0 means none is saved, so the spinner stays on the placeholder.
                // Otherwise position = firstYear - year + 1, the inverse of the save-time formula,
                // and a stored 1951 selects "before 1952".
                if (address.getBirth_year() != 0) {
                    this.spinner.setSelection(firstYear - address.getBirth_year() + 1);
                }
            } catch (Exception e) {

            }

            mFullName.setText(address.getFull_name());
            mMail.setText(address.getMail());
            mStreetAddr.setText(address.getStreet_address());
            mStreetAddr2.setText(address.getStreet_address_2());
            mCity.setText(address.getCity());
            mRegion.setText(address.getRegion());
            mZip.setText(address.getZip());
            mPhone.setText(address.getPhone());
            mCellphone.setText(address.getCellphone());

            // The reply text view is made visible only when the reply is non-empty.
            if(address.getReply().length() > 0){
                mReply.setVisibility(View.VISIBLE);
                mReply.setText(address.getReply());
            }

            // With status 2 every input is disabled and the disabled flag turns the save button
            // into a close button, relabelled to match.
            if(address.getStatus() == 2){
                mFullName.setEnabled(false);
                mMail.setEnabled(false);
                mStreetAddr.setEnabled(false);
                mStreetAddr2.setEnabled(false);
                mCity.setEnabled(false);
                mRegion.setEnabled(false);
                mZip.setEnabled(false);
                mPhone.setEnabled(false);
                mCellphone.setEnabled(false);
                spinner.setEnabled(false);
                disabled = true;

                mConfirmedInfo.setVisibility(View.VISIBLE);
                mSaveBtn.setText(mContext.getResources().getString(R.string.fennetia_sdklite_redeem_dialog_close));

            }

            // When no address is needed, cellphone, zip and street address become optional. The
            // save handler reads these flags at click time, so this relaxes every later submit.
            // The fields stay visible, and only Japan apps get their three captions replaced with
            // fixed Japanese-language labels.
            if (!result.getAddress_needed()) {
                mCellphonePass = true;
                mZipPass = true;
                mStreetAddressPass = true;

                if (FenneTiaSharedPreferences.isJapanApp(getContext())){
                    mCellPhoneText.setText("携帯番号（任意）");
                    mZIPText.setText("郵便番号（任意）");
                    mStreetAdressText.setText("住所（任意）");
                }
            }

        }
    }

    /**
     * On success the gift is marked as submitted in shared preferences, the dialog closes, and a
     * review invitation appears. Japan is checked first, then Taiwan, then the US group, and other
     * variants get no invitation. On any other status the progress view gives way to the form
     * again, with the entered text kept so the user can retry.
     */
    public void processResult(final DeadlineGiftUpdateShippingAddressResult result){

        if(result.getStatus().equals("SUCCESS")){

            FenneTiaSharedPreferences.setSubmittedDeadlineExpressSheet(mContext, mGiftId, true);
            this.dismiss();
            Log.d(TAG, "Updated Shipping Address");
            if(FenneTiaSharedPreferences.isJapanApp(mContext)){
                SweetAlertDialogV4Factory.InviteReviewJPDialog(mContext).show();
            }else if(FenneTiaSharedPreferences.isTaiwanApp(mContext)){
                SweetAlertDialogV4Factory.InviteReviewTWDialog(mContext).show();
            } else if(Utils.isUSGroupApp()) {
                SweetAlertDialogV4Factory.InviteReviewQuizUSDialog(mContext).show();
            }
        }else{
            mProgressContainer.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
    }
}
