package app.paytm;

import android.content.Context;
import android.widget.Toast;

import app.model.User2;
import app.util.FeedJsonParser;
import com.android.volley.Response;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

/**
 * Handles the reply to the OTP verification. It reads message, stores the user's number and a
 * last-modified value with Paper, and judges success by whether message contains "updated". It
 * then refreshes the profile page, closes the main dialog and shows the verified screen on
 * success.
 */
public final class VerifyOtpSuccessListener implements Response.Listener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
        logger.d("verify_otp onResponse: %s", response);
        boolean success = true;
        try {
            // message is read outside the inner try, so a body without it skips everything,
            // leaving the dialog open with no toast.
            String message = new JSONObject(response).getString("message");
            // The inner try isolates user parsing, so a missing or malformed user object still
            // lets the message check and the dismissal run.
            try {
                JSONObject user = new JSONObject(response).getJSONObject("user");
                User2 parsedUser = FeedJsonParser.parseUser(user, JsonUtils.getFollowerUserIds(dialog.context));
                String paytmNo = parsedUser.paytmNo;
                Paper.book().write("user_paytm_no", paytmNo);
                // The value stored under paytm_num_last_modified is the parsed user's email field,
                // written only when non-null, so otherwise an earlier stored value stays.
                if (parsedUser.email != null) {
                    Paper.book().write("paytm_num_last_modified", parsedUser.email);
                }
                timber.log.Timber.Tree logger2 = timber.log.Timber.tag("PatymNumDialog");
                logger2.d("onResponse: %s", paytmNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // For example a message of "Number updated" passes, while "Invalid OTP" shows the
            // toast and skips the verified screen; either way the dialog closes below.
            if (!message.contains("updated")) {
                Context context = dialog.context;
                Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
                timber.log.Timber.Tree logger3 = timber.log.Timber.tag("PatymNumDialog");
                logger3.d("onResponse: %s", response);
                success = false;
            }
            PaytmNumberDialog.Callback2 callback = this.dialog.callback;
            if (callback != null) {
                // The callback is cast to EditProfileNewPage and refreshed only on success.
                EditProfileNewPage page = (EditProfileNewPage) callback;
                if (success) {
                    page.showPaytmNumber();
                }
            }
            this.dialog.dialog.dismiss();
            if (success) {
                this.dialog.showVerifiedDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public VerifyOtpSuccessListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
