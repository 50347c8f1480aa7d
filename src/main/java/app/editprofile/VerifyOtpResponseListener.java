/*
 * Handles the server reply to OTP verification. The message field is read from the JSON body and
 * the OTP entry is hidden. A message containing "updated" saves the new phone number and country
 * code in Paper, hides the keyboard, shows the verified icon and closes the page two seconds
 * later.
 */
package app.editprofile;

import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import io.paperdb.Paper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerifyOtpResponseListener implements Response.Listener<String> {
    public final String countryCode;
    public final EditPhoneNumPage page;
    public final String phoneNumber;

    @Override
    public final void onResponse(String str) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        String str2 = this.phoneNumber;
        String str3 = this.countryCode;
        Objects.requireNonNull(editPhoneNumPage);
        timber.log.Timber.tag("EditPhoneNumAct").d("onResponse: %s", str);
        try {
            // A body without a message field throws JSONException, which is only logged, so the
            // progress bar stays visible.
            String string = new JSONObject(str).getString("message");
            editPhoneNumPage.otpLayout.setVisibility(View.INVISIBLE);
            if (string.contains("updated")) {
                Paper.book().write("user_phone_no", str2);
                Paper.book().write("user_country_code", str3);
                editPhoneNumPage.progressBar.setVisibility(View.INVISIBLE);
                ((InputMethodManager) editPhoneNumPage.getSystemService("input_method")).hideSoftInputFromWindow(((editPhoneNumPage.otpLayout.getRootView() == null) ? new View(editPhoneNumPage) : editPhoneNumPage.otpLayout.getRootView()).getWindowToken(), 0);
                editPhoneNumPage.verifiedIcon.setVisibility(View.VISIBLE);
                // The two-second delay keeps the verified icon on screen before finish; the
                // Handler uses the looper of the thread running onResponse.
                new Handler().postDelayed(new Runnable() {
                    public final void run() {
                        editPhoneNumPage.finish();
                    }
                }, 2000);
                return;
            }
            // Any parsed message without "updated" shows the generic error and hides the progress
            // bar; the tick then asks for a new code.
            editPhoneNumPage.progressBar.setVisibility(View.INVISIBLE);
            Toast.makeText(editPhoneNumPage.context, editPhoneNumPage.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
            timber.log.Timber.tag("EditPhoneNumAct").d("onResponse: %s", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone number and country code are captured when the click is handled, so later edits on
     * the page do not change what is saved.
     */
    public VerifyOtpResponseListener(EditPhoneNumPage editPhoneNumPage, String str, String str2) {
        this.page = editPhoneNumPage;
        this.phoneNumber = str;
        this.countryCode = str2;
    }
}
