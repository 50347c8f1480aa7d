/*
 * Handles the reply to savePaytmWithoutOTP. It stores the user's number from the JSON and judges
 * success by whether the raw text contains "Success". It then refreshes the profile page on
 * success, closes the main dialog and, on success, shows the verified screen.
 */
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

public final class SavePaytmSuccessListener implements Response.Listener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
        logger.d("savePaytmWithoutOTP onResponse: %s", response);
        // success starts true and only the text check clears it; a JSON parse failure on its own
        // does not.
        boolean success = true;
        try {
            // If user is missing or is not a JSON object, the exception skips the Paper write and
            // the flow goes on to the text check.
            JSONObject user = new JSONObject(response).getJSONObject("user");
            User2 parsedUser = FeedJsonParser.parseUser(user, JsonUtils.getFollowerUserIds(dialog.context));
            String paytmNo = parsedUser.paytmNo;
            Paper.book().write("user_paytm_no", paytmNo);
            timber.log.Timber.Tree logger2 = timber.log.Timber.tag("PatymNumDialog");
            logger2.d("savePaytmWithoutOTP onResponse: %s", paytmNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The check runs on the raw string, so a body such as {"status":"Success"} passes even
        // without a user object.
        if (!response.contains("Success")) {
            Context context = dialog.context;
            Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
            success = false;
        }
        PaytmNumberDialog.Callback2 callback = dialog.callback;
        if (callback != null) {
            EditProfileNewPage page = (EditProfileNewPage) callback;
            if (success) {
                page.showPaytmNumber();
            }
        }
        // Dismissed in both outcomes, and before showVerifiedDialog, so the verified screen
        // replaces the main dialog.
        dialog.dialog.dismiss();
        if (success) {

            dialog.showVerifiedDialog();
        }
    }

    public SavePaytmSuccessListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
