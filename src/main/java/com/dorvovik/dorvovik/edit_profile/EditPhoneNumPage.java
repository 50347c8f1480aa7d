/*
 * Lets the user replace their phone number. onCreate pre-fills the number and country code from
 * the "phone" and "country_code" extras, and the tick validates country code plus number with
 * libphonenumber before sending a PhoneUpdateRequest through Volley. The request's success and
 * error go to OtpSentResponseListener and PhoneSubmitErrorListener, and OTP entry is handled by
 * OtpCompletedListener and VerifyOtpClickListener. All four receive this activity, so they can
 * reach its public fields such as otpValue, newPhone, fullCountryCode, otpLayout and progressBar.
 * The tick is ignored unless the OTP layout is INVISIBLE, and backing out after editing the number
 * asks for confirmation.
 */
package com.dorvovik.dorvovik.edit_profile;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editprofile.DismissDialogListener;
import app.editprofile.FinishDialogListener;
import app.editprofile.OtpCompletedListener;
import app.editprofile.OtpSentResponseListener;
import app.editprofile.PhoneEditorActionListener;
import app.editprofile.PhoneSubmitErrorListener;
import app.editprofile.PhoneUpdateRequest;
import app.editprofile.VerifyOtpClickListener;
import com.android.volley.toolbox.Volley;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import com.dorvovik.bolo.R;
import com.hbb20.CountryCodePicker;
import com.mukesh.OtpView;

import app.util.json.JsonUtils;

public class EditPhoneNumPage extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public String originalPhone, newPhone, fullCountryCode, countryCode, otpValue;
    public PhoneNumberUtil phoneUtil;
    public ImageView backButton, tickButton, verifiedIcon;
    public ProgressBar progressBar;
    public OtpView otpView;
    public TextView saveOtpText, phoneErrorText;
    public RelativeLayout otpLayout;
    public CountryCodePicker countryPicker;
    public EditText phoneInput;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views use the dark or light
        // attributes.
        if(JsonUtils.isDarkModeEnabled(this))
            setTheme(com.dorvovik.dorvovik.R.style.darkTheme);
        else
            setTheme(com.dorvovik.dorvovik.R.style.AppTheme);
        // Window features must be requested before content is set; a failure is only logged and
        // the screen opens without them.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e){
            timber.log.Timber.tag("EditPhoneNumAct").e("onCreate: %s",e.toString());
        }
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        setContentView(com.dorvovik.dorvovik.R.layout.activity_edit_phone_num);
        phoneInput = findViewById(R.id.et_phone);
        backButton = findViewById(R.id.iv_back);
        tickButton = findViewById(R.id.iv_tick);
        otpView = findViewById(R.id.otp_view);
        saveOtpText = findViewById(com.dorvovik.dorvovik.R.id.tv_save_otp);
        otpLayout = findViewById(com.dorvovik.dorvovik.R.id.rl_enter_otp);
        verifiedIcon = findViewById(com.dorvovik.dorvovik.R.id.iv_verified);
        progressBar = findViewById(R.id.progress_bar);
        phoneErrorText = findViewById(R.id.tv_phone_num_error);
        countryPicker = findViewById(R.id.ccp);

        context = this;

        backButton.setOnClickListener(this);
        tickButton.setOnClickListener(this);

        // In dark mode the picker's text and arrow colours are set directly to white; otherwise it
        // keeps the colours from its layout.
        if(JsonUtils.isDarkModeEnabled(this)){
            countryPicker.setContentColor(getResources().getColor(com.dorvovik.dorvovik.R.color.white));
            countryPicker.setArrowColor(getResources().getColor(com.dorvovik.dorvovik.R.color.white));
        }

        if(getIntent() != null){
            originalPhone = getIntent().getStringExtra("phone");
            // A missing extra and the literal string "null" both leave the input empty.
            if(originalPhone != null && !originalPhone.equals("null"))
                phoneInput.setText(originalPhone);
            if(getIntent().hasExtra("country_code"))
                countryCode = getIntent().getStringExtra("country_code");
        }
        // The code may arrive with a plus sign, so it is stripped before parsing; for example
        // "+12" becomes 12. A non-numeric value throws, is logged, and the picker keeps its
        // default country.
        if(countryCode != null && !countryCode.isEmpty()){
            countryCode = countryCode.replace("+","");
            try{
                int code = Integer.parseInt(countryCode);
                countryPicker.setCountryForPhoneCode(code);
            }catch (Exception e){
                timber.log.Timber.tag("EditPhoneNumAct").d("onCreate: %s",e.toString());
            }
        }
        if(phoneInput.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // phoneUtil must be assigned before the tick can be handled, because updatePhoneNumber
        // parses with it.
        phoneUtil = PhoneNumberUtil.getInstance();
        phoneInput.setOnEditorActionListener(new PhoneEditorActionListener(this));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An edit restores the blue underline tint and hides the message only while an
                // error is showing, so a new attempt starts clean and normal typing does not
                // re-tint on every keystroke.
                if(phoneErrorText.getVisibility() == View.VISIBLE){
                    phoneInput.getBackground().setColorFilter(getResources().getColor(com.dorvovik.dorvovik.R.color.blue), PorterDuff.Mode.SRC_ATOP);
                    phoneErrorText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // otpValue starts as an empty string rather than null before any OTP has been entered.
        otpValue = "";
        otpView.setOtpCompletionListener(new OtpCompletedListener(this));

        saveOtpText.setOnClickListener(new VerifyOtpClickListener(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back :
                onBackPressed();
                break;
            case R.id.iv_tick :
                // Ignore the tick while the OTP entry is showing
                if(otpLayout.getVisibility() == View.INVISIBLE)
                    updatePhoneNumber();
                break;
        }
    }

    /**
     * The selected code and typed digits are joined and prefixed with "+", so libphonenumber
     * treats the string as international and the "IN" default region is not used. For example,
     * code "1" with "5551234" is parsed as "+15551234". Any parse exception leaves canSendReq
     * false, which takes the same error path as an invalid number.
     */
    public final void updatePhoneNumber(){
        boolean canSendReq = false;
        String phoneNumber = countryPicker.getSelectedCountryCode()+phoneInput.getText().toString();
        try{
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse("+" + phoneNumber, "IN");
            canSendReq = phoneUtil.isValidNumber(parsedNumber);
        }catch (Exception e){
            timber.log.Timber.tag("EditPhoneNumAct").d("isValidNumber: %s", e.getMessage());
        }
        if(canSendReq){
            // The stored country code keeps its plus sign while newPhone holds only the typed
            // digits; both are also left in public fields of the activity.
            fullCountryCode = new StringBuilder("+").append(countryPicker.getSelectedCountryCode()).toString();
            newPhone = phoneInput.getText().toString();
            phoneErrorText.setVisibility(View.INVISIBLE);
            final String fullCode = fullCountryCode;
            final String newNumber = newPhone;
            // The progress bar is shown before the request is queued, and nothing in this method
            // hides it again.
            progressBar.setVisibility(View.VISIBLE);

            // Each call creates a new request queue from the application context and passes this
            // activity along with the response and error listeners.
            Volley.newRequestQueue(getApplicationContext()).add(new PhoneUpdateRequest(this, 1,
                    "https://www.app.example/api/v1/update_mobile_no_with_cc/", new OtpSentResponseListener(this), new PhoneSubmitErrorListener(this), newNumber, fullCode));
        }else {
            // An invalid or unparsable number shows the error text, tints the underline red and
            // shakes both the input and the picker with one shared animation.
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneInput.getBackground().setColorFilter(getResources().getColor(com.dorvovik.dorvovik.R.color.red), PorterDuff.Mode.SRC_ATOP);
            Animation anim = AnimationUtils.loadAnimation(this, com.dorvovik.dorvovik.R.anim.shake);
            phoneInput.startAnimation(anim);
            countryPicker.startAnimation(anim);
        }

    }

    @Override
    public void onBackPressed() {
        // Only the number text is compared with originalPhone, so changing the country alone
        // closes without asking, while "5551234" edited to "5551235" opens the dialog.
        if(!phoneInput.getText().toString().equals(originalPhone))
            showExitConfirmationDialog();
        else
            finish();
    }

    private void showExitConfirmationDialog(){
        // Yes is handled by FinishDialogListener with this activity, while No uses the shared
        // DismissDialogListener instance.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Cancel phone number update?")
                .setPositiveButton("Yes", new FinishDialogListener(this));
        builder.setNegativeButton("No", DismissDialogListener.INSTANCE);
        builder.create().show();
    }
}
