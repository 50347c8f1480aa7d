/*
 * Volley error handler for the phone-number submission. It logs the error, reads the string
 * AppUtils.logVolleyResponse returns as a JSON body, and hides the progress bar. It then shows the
 * body's message field as a toast, or a generic error when that field is null or empty.
 */
package app.editprofile;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class PhoneSubmitErrorListener implements Response.ErrorListener {
    public final EditPhoneNumPage page;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        EditPhoneNumPage editPhoneNumPage = this.page;
        Objects.requireNonNull(editPhoneNumPage);
        String body = AppUtils.logVolleyResponse(volleyError, "EditPhoneNumAct");
        editPhoneNumPage.progressBar.setVisibility(View.INVISIBLE);
        try {
            // If that string is not valid JSON, the JSONException is only logged and no toast
            // appears; the progress bar is already hidden by then.
            String string = JsonUtils.getJsonString(new JSONObject(body), "message");
            if (string == null || string.isEmpty()) {
                Toast.makeText(editPhoneNumPage, editPhoneNumPage.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(editPhoneNumPage, string, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PhoneSubmitErrorListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
