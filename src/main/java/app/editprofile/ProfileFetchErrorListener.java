/*
 * Handles a failed profile fetch by hiding the page's progress view and showing a fixed message;
 * this listener leaves page.user unchanged and makes no retry.
 */
package app.editprofile;

import android.widget.LinearLayout;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ProfileFetchErrorListener implements Response.ErrorListener {
    public final EditProfileNewPage page;

    @Override
    public final void onErrorResponse(VolleyError error) {
        EditProfileNewPage page = this.page;

        page.progressView.setVisibility(LinearLayout.GONE);
        AppUtils.showMessage(page, "We had some trouble getting to ShortClips.");
    }

    public ProfileFetchErrorListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
