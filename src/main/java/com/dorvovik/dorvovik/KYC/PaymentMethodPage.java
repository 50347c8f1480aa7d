/*
 * Collects payout details and sends them to the server with Volley: a bank account (method 0) or a
 * Paytm number (method 1). onCreate preselects the bank method and shows only the bank form. The
 * save button validates the fields of the selected method and shows a non-cancelable dialog. It
 * then queues a request whose listeners receive this activity. dismissUploadDialog and
 * showSubmittedDialog are public final so code holding this activity can close the progress dialog
 * or show the final message.
 */
package com.dorvovik.dorvovik.KYC;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.kyc.PaymentBankRequest;
import app.kyc.PaymentDialogDismissListener;
import app.kyc.PaymentDialogOkListener;
import app.kyc.PaymentErrorListener;
import app.kyc.PaymentErrorLogListener;
import app.kyc.PaymentPaytmRequest;
import app.kyc.PaymentResponseListener;
import app.kyc.PaymentSaveListener;
import app.util.JarvisUtils;
import io.paperdb.Paper;

import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;

import app.util.json.JsonUtils;

public class PaymentMethodPage extends AppCompatActivity implements View.OnClickListener {
    /**
     * Declared as the base for request codes; no code shown in this class reads it.
     */
    public static final int DEFAULT_CODE = 0;

    public LinearLayout preferredMethodLayout;
    public FrameLayout selectPlaceholder, paymethodLayout;
    public TextView selectedMethodLabel;
    public EditText accountNameField, accountNumberField, ifscField, paytmField;
    public Button saveButton;
    public View bankLayout, paytmLayout;

    /**
     * -1 means no method, 0 means bank account, 1 means Paytm. onCreate sets 0, and nothing shown
     * changes it afterwards.
     */
    public int selectedPaymentMethod = -1;
    public Dialog uploadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_payment_method);
        selectedMethodLabel = findViewById(R.id.tv_selected_method);
        accountNameField = findViewById(R.id.et_account_name);
        accountNumberField = findViewById(R.id.et_account_number);
        ifscField = findViewById(R.id.et_ifsc);
        paytmField = findViewById(R.id.et_paytm);

        saveButton = findViewById(R.id.bt_save);
        selectPlaceholder = findViewById(R.id.fl_select_paymethod_placeholder);
        bankLayout = findViewById(R.id.layout_bank);
        paytmLayout = findViewById(R.id.layout_paytm);
        paymethodLayout = findViewById(R.id.fl_paymethod_layout);
        preferredMethodLayout = findViewById(R.id.ll_preffered_method);
        // GONE removes the preferred-method row from the layout entirely, not just from view.
        preferredMethodLayout.setVisibility(View.GONE);
        paymethodLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        selectPlaceholder.setOnClickListener(this);
        selectedMethodLabel.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // bank account is the preselected method
        selectedPaymentMethod = 0;
        JarvisUtils.getUserActions(PaymentMethodPage.this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        timber.log.Timber.tag("KYC_PaymentMethodAct").d("onCheckedChanged:  SELECTED BANK = %s", selectedPaymentMethod);
        // Matches the preselected bank method: the selection placeholder and Paytm form are hidden
        // and the bank form is shown.
        selectPlaceholder.setVisibility(View.INVISIBLE);
        paytmLayout.setVisibility(View.INVISIBLE);
        bankLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(PaymentMethodPage.this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        Paper.book().write("stored_user_actions", JarvisUtils.getUserActions(getApplicationContext()).toString());
    }

    /**
     * All three guards, plus the catch, make this a no-op when there is no dialog, it is already
     * closed or the activity is destroyed. Any exception is logged instead of thrown.
     */
    public final void dismissUploadDialog() {
        try {
            if (!isDestroyed() && uploadingDialog != null && uploadingDialog.isShowing())
                uploadingDialog.dismiss();
        } catch (Exception e) {
            timber.log.Timber.tag("KYC_PaymentMethodAct").e("dismissUploadDialog %s", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the surrounding container hides the soft keyboard using the decor view's
            // window token, so no EditText has to be touched. A flag of 0 means no extra hide
            // flags.
            case R.id.fl_paymethod_layout:
                //hide the keyboard if showing w/o touching the edit text
                if (getWindow() != null
                        && getWindow().getDecorView() != null)
                    ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.fl_select_paymethod_placeholder:
            case R.id.tv_selected_method:
                // always ends in a NullPointerException
                throw null;

            case R.id.bt_save:

                // Each failed check sets an error and breaks out of this inner switch, so no
                // dialog is shown and no request is sent. The outer break then ends onClick.
                switch (selectedPaymentMethod) {
                    case 1: // Paytm
                        String paytmNo = paytmField.getText().toString();
                        if (TextUtils.isEmpty(paytmNo)) {
                            paytmField.setError("This field is compulsory.");
                            break;
                        }
                        // Only the length is checked. For example, "98765" (5 characters) is
                        // rejected, while any text of 10 or more characters passes.
                        if (paytmNo.length() < 10) {
                            paytmField.setError("Please enter a valid phone number.");
                            break;
                        }
                        timber.log.Timber.tag("KYC_PaymentMethodAct").d("validatePaytmDetails: Sending paytm details");
                        // The non-cancelable dialog goes up before the request is queued, so it
                        // covers the screen for as long as the request is pending.
                        showUploadingDialog();
                        // The Paytm path uses PaymentResponseListener with
                        // PaymentErrorLogListener, while the bank path uses PaymentSaveListener
                        // with PaymentErrorListener. Both send to the same endpoint and pass 1.
                        Volley.newRequestQueue(this).add(
                                new PaymentPaytmRequest(this, 1, "https://www.kycapp.example/api/v1/save_bank_details_info/", new PaymentResponseListener(this), new PaymentErrorLogListener(this), paytmNo)
                        );
                        break;
                    case 0: // bank account
                        String accountNo,accountName, ifsc;
                        accountNo = accountNumberField.getText().toString();
                        accountName=accountNameField.getText().toString();
                        ifsc = ifscField.getText().toString();
                        // Fields are checked in the order number, name, IFSC, and only the first
                        // empty one gets the error and focus. For example, with the name and IFSC
                        // both empty, only the name field is flagged.
                        if (TextUtils.isEmpty(accountNo)) {
                            accountNumberField.setError("This field is compulsory.");
                            accountNumberField.requestFocus();
                            break;
                        }
                        if (TextUtils.isEmpty(accountName)) {
                            accountNameField.setError("This field is compulsory.");
                            accountNameField.requestFocus();
                            break;
                        }
                        if (TextUtils.isEmpty(ifsc)) {
                            ifscField.setError("This field is compulsory.");
                            ifscField.requestFocus();
                            break;
                        }
                        timber.log.Timber.tag("KYC_PaymentMethodAct").d("validateBankDetails: Sending bank details");

                        showUploadingDialog();
                        Volley.newRequestQueue(this).add(
                                new PaymentBankRequest(this, 1, "https://www.kycapp.example/api/v1/save_bank_details_info/", new PaymentSaveListener(this), new PaymentErrorListener(this),accountName,accountNo,ifsc)
                        );
                        break;
                    case -1:
                        timber.log.Timber.tag("KYC_PaymentMethodAct").d("onClick: Selected method -1");
                        // always ends in a NullPointerException
                        throw null;
                }
                break;
        }
    }

    /**
     * Unlike the document pages, this dialog has no status text and shows the layout as inflated.
     * The field is overwritten so dismissUploadDialog closes the newest one.
     */
    public final void showUploadingDialog() {
        uploadingDialog = new Dialog(this);
        uploadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadingDialog.setContentView(R.layout.layout_uploading_dialog);
        uploadingDialog.setCancelable(false);
        uploadingDialog.show();
    }

    public final void showSubmittedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("KYC Submitted");
        builder.setMessage("Your KYC responses have been submitted, you will be notified once the verification is complete.");
        builder.setPositiveButton("Ok", new PaymentDialogOkListener(this));
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        // The dialog is always built but shown only while the activity is neither finishing nor
        // destroyed. The button color is set after show() because getButton needs a shown dialog.
        if (!isFinishing() && !isDestroyed()) {
            alert.show();
            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
        }
    }
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.leave_this_page))
                .setPositiveButton("Yes", (dialog, which) -> super.onBackPressed());
        builder.setNegativeButton("No", PaymentDialogDismissListener.instance);
        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));

    }
}
