/*
 * Handles the server reply to a request for an OTP code. The body is parsed as JSON and its
 * message field decides the outcome. A message containing "otp send" locks the phone and country
 * inputs, reveals the OTP entry, stops the progress bar and forces the keyboard open on it. Any
 * other non-empty message is shown as a toast, and an empty one shows a generic error.
 */
package app.editprofile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpSentResponseListener implements Response.Listener<String> {
    public final EditPhoneNumPage page;

    @Override
    public final void onResponse(String str) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        Objects.requireNonNull(editPhoneNumPage);
        timber.log.Timber.tag("EditPhoneNumAct").d("onResponse: %s", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getString throws JSONException when the key is absent; the catch only logs it, so no
            // toast appears and the progress bar is left as it is.
            String string = jSONObject.getString("message");
            if (string.contains("otp send")) {
                editPhoneNumPage.phoneInput.setTextColor(editPhoneNumPage.getResources().getColor(R.color.very_dark_grey));
                // Focusable, enabled, cursor and background are all cleared so the number cannot
                // be edited while the code is pending.
                editPhoneNumPage.phoneInput.setFocusable(false);
                editPhoneNumPage.phoneInput.setEnabled(false);
                editPhoneNumPage.phoneInput.setCursorVisible(false);
                editPhoneNumPage.phoneInput.setBackground(null);
                editPhoneNumPage.countryPicker.setEnabled(false);
                editPhoneNumPage.countryPicker.setCcpClickable(false);
                editPhoneNumPage.otpLayout.setVisibility(View.VISIBLE);
                editPhoneNumPage.progressBar.setVisibility(View.INVISIBLE);
                editPhoneNumPage.otpView.requestFocus();
                ((InputMethodManager) editPhoneNumPage.getSystemService("input_method")).toggleSoftInputFromWindow(editPhoneNumPage.progressBar.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            } else if (!string.isEmpty()) {
                Toast.makeText(editPhoneNumPage.context, jSONObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(editPhoneNumPage.context, editPhoneNumPage.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OtpSentResponseListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
