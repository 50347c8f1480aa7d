/*
 * Volley error handler for the profile page. It clears the page's isLoading flag and logs the
 * error through AppUtils.
 */
package app.listeners;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileErrorListener2 implements Response.ErrorListener {
    public final ProfilePage page;

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The flag is cleared before logging, so it is reset even if logging throws.
        page.isLoading = false;
        AppUtils.logVolleyError(error);
    }

    public ProfileErrorListener2(ProfilePage page) {
        this.page = page;
    }
}
