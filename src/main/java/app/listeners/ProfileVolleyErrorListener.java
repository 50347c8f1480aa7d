/*
 * Error listener for the profile load. It logs the error, shows a short "User not found" toast for
 * any failure, hides the progress bar and passes the error to AppUtils.logVolleyError.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.ProfilePage;

import timber.log.Timber;

public final class ProfileVolleyErrorListener implements Response.ErrorListener {

    public final ProfilePage  activity;

    public ProfileVolleyErrorListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        ProfilePage activity = this.activity;
        // error.toString() is called directly, so this line expects a non-null error.
        Timber.tag("ProfileActivty").d("onErrorResponse: %s", error.toString());
        Toast.makeText(activity, "User not found", Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
