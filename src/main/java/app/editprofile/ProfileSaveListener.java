/*
 * Handles the save-profile response. A "message" other than the exact text "Profile Saved" is
 * shown as a toast and the page stays open. The success text logs a "Profile Completed" analytics
 * event and finishes the page with RESULT_OK (-1), passing the user under "changed_user". A
 * response without "message" only hides the progress view.
 */
package app.editprofile;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.util.HashMap;
import java.util.Objects;

import app.analytics.WebEngageEvents;
import com.android.volley.Response;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileSaveListener implements Response.Listener {
    public final EditProfileNewPage page;

    @Override
    public final void onResponse(Object result) {
        EditProfileNewPage page = this.page;
        String response = (String) result;
        Objects.requireNonNull(page);
        try {
            timber.log.Timber.tag("EditProfNew").d("onResponse: %s", response);
            JSONObject obj = new JSONObject(response);
            if (obj.has("message")) {
                if (!obj.getString("message").equals("Profile Saved")) {
                    page.progressView.setVisibility(LinearLayout.GONE);
                    Toast.makeText(page.context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                } else {
                    WebEngageEvents webEngageEvents = new WebEngageEvents();
                    // Analytics failures are only logged, so they never block returning the
                    // result.
                    try {
                        HashMap<String, Object> params = new HashMap<String, Object>();
                        webEngageEvents.analytics.track("Profile Completed", params);
                    } catch (Exception e) {
                        timber.log.Timber.tag(WebEngageEvents.TAG).i("logProfileCompletedEvent %s", e.toString());
                    }
                    page.progressView.setVisibility(LinearLayout.GONE);
                    Intent data = new Intent();
                    // The caller gets the page's user object, so User2 must be Parcelable or
                    // Serializable to fit the extra.
                    data.putExtra("changed_user", page.user);
                    page.setResult(-1, data);
                    page.finish();

                }
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
        // Runs on every path, including malformed JSON, so the spinner never stays visible.
        page.progressView.setVisibility(LinearLayout.GONE);
    }

    public ProfileSaveListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
