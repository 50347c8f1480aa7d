/*
 * Handles a failed profile save by hiding the progress view, logging the Volley error and
 * restarting at TrendingFollowingPage in a fresh task, which drops the edit page and its unsaved
 * input.
 */
package app.editprofile;

import android.content.Intent;
import android.widget.LinearLayout;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.util.AppUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SaveErrorListener implements Response.ErrorListener {
    public final EditProfileNewPage page;

    @Override
    public final void onErrorResponse(VolleyError error) {
        EditProfileNewPage page = this.page;

        page.progressView.setVisibility(LinearLayout.GONE);
        AppUtils.logVolleyResponse(error, "EditProfNew");
        Intent intent = new Intent(page.context, TrendingFollowingPage.class);
        // NEW_TASK | CLEAR_TOP | CLEAR_TASK
        intent.setFlags(335577088);
        // The page is not finished explicitly; the task-clearing flags remove it from the back
        // stack.
        page.context.startActivity(intent);
    }

    public SaveErrorListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
