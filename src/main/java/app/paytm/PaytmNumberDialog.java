/*
 * Drives a two-step phone-number dialog. show() inflates the layout, fills the number field with
 * savedPhone and attaches the submit, OTP, verify and cancel listeners to this object. Submitting
 * a number equal to savedPhone calls savePaytmWithoutOTP, while a different valid number calls
 * updateMobileNo, whose success listener swaps the phone section for the OTP section. The OTP
 * listener stores the code in otp and the verify listener posts the number with that code. The
 * listeners read and write this object's public fields, so show() must run before any of them is
 * used.
 */
package app.paytm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.bolo.R;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class PaytmNumberDialog {
    public EditText phoneInput;
    public View phoneLayout;
    public View otpLayout;
    public Button submitButton;
    public TextView titleText;
    public TextView messageText;
    public TextView infoText;
    public TextView resendText;
    public Context context;
    public Dialog dialog;
    /**
     * Set by OtpCompletedListener when the OTP view is filled and null until then;
     * VerifyOtpClickListener reads its length.
     */
    public String otp;
    /**
     * When non-null, the success listeners cast it to EditProfileNewPage to refresh the shown
     * number.
     */
    public Callback2 callback;
    /**
     * Prefilled into the number field; submitting this same number skips the OTP step.
     */
    public String savedPhone;
    public EditText otpInput;

    public interface Callback2 {
    }

    public PaytmNumberDialog(Context context, boolean callback) {
        this.context = context;
    }

    /** Shows the main dialog at its number step; a new number goes on to the OTP step. */
    public final void show() {
        // A new Dialog is built on every call, replacing the reference that the listeners dismiss.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paytm_number);
        titleText = dialog.findViewById(R.id.tv_title);
        phoneLayout = dialog.findViewById(R.id.ll_phone);
        otpLayout = dialog.findViewById(R.id.ll_otp);
        phoneInput = dialog.findViewById(R.id.et_phone);
        // A null savedPhone leaves the field empty.
        phoneInput.setText(savedPhone);
        submitButton = dialog.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new SubmitPhoneClickListener(this));
        ((com.mukesh.OtpView) dialog.findViewById(R.id.otp_view)).setOtpCompletionListener(new OtpCompletedListener(this));
        dialog.findViewById(R.id.btn_verify).setOnClickListener(new VerifyOtpClickListener(this));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new CancelDialogClickListener(this));
        dialog.show();
    }

    /**
     * Opens a separate confirmation dialog, independent of dialog, whose done button dismisses
     * only itself; because it is cancelable, the back press also closes it.
     */
    public final void showVerifiedDialog() {
        Dialog shield = new Dialog(context);
        shield.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shield.setContentView(R.layout.dialog_verified_shield);
        TextView done = shield.findViewById(R.id.tv_done);
        done.setOnClickListener(new DialogDismissClickListener(shield));
        TextView tv_once_in_3_months = shield.findViewById(R.id.tv_once_in_3_months);
        tv_once_in_3_months.setVisibility(View.VISIBLE);

        shield.setCancelable(true);
        shield.show();
    }

    /**
     * Posts an empty parameter set with the usual headers on a new request queue, keeping Volley's
     * default retry policy. SavePaytmSuccessListener reads the user from the reply, and
     * SavePaytmErrorListener closes the dialog.
     */
    public final void savePaytmWithoutOTP() {
        String url = "https://www.service.example/api/v1/userprofile_update_paytm_number/";
        timber.log.Timber.tag("PatymNumDialog").i("savePaytmWithoutOTP %s", url);
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        StringRequest request = new StringRequest(Request.Method.POST,
                url,
              new SavePaytmSuccessListener(this),
              new SavePaytmErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(context);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };

        requestQueue.add(request);
    }

    // Accepts at least 10 characters made of digits, '+', '-' and spaces.
    public final boolean isValidNumber(String phone) {
        // For example "98765 43210" has 11 characters, all digits or a space, so it passes;
        // "98765abc10" has 10 characters but fails at 'a'.
        boolean valid = true;

        if (phone.length() < 10) {
            valid = false;
        } else {
            for (int i = 0; i < phone.length(); i++) {
                char c = phone.charAt(i);
                // A character fails when it is outside '0' to '9' and is none of the three allowed
                // separators.
                if (('0' > c || c > '9') && c != '+' && c != '-' && c != ' ') {
                    timber.log.Timber.tag("PatymNumDialog").d("isNumber: Invalid characters present");
                    valid = false;
                    break;
                }
            }
        }

        // Besides returning the result, it sets or clears the error on phoneInput and focuses the
        // field on failure, so show() must have run first.
        if (valid) {
            phoneInput.setError(null);
        } else {
            phoneInput.setError(context.getResources().getString(R.string.valid_phone));
            phoneInput.requestFocus();
        }

        return valid;
    }

    /**
     * Sends only the new number. A reply containing the OTP-sent message makes
     * UpdateMobileSuccessListener switch the dialog to the OTP step; on error the dialog stays
     * open.
     */
    public final void updateMobileNo(String phone) {
        String url = "https://www.service.example/api/v1/update_mobile_no/";
        timber.log.Timber.tag("PatymNumDialog").i("updateMobileNo %s", url);
        RequestQueue requestQueue = Volley.newRequestQueue(context.getApplicationContext());

        Request<String> request = new StringRequest(Request.Method.POST,
                url,
             new UpdateMobileSuccessListener(this),
             new UpdateMobileErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(context);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // phone is captured from the argument, so edits to the input after submitting
                // don't change what is sent.
                params.put("mobile_no", phone);
                return params;
            }
        };
        // A 3000 ms timeout with 0 retries gives a single attempt, so a slow reply goes straight
        // to UpdateMobileErrorListener.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, 0, 1.0F));
        requestQueue.add(request);
    }


}
