/*
 * Forwards a view click to the edit-profile page's back-press handling, so tapping the view acts
 * like the system back key.
 */
package app.editprofile;

import android.view.View;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class BackPressClickListener implements View.OnClickListener {
    public final EditProfileNewPage page;

    @Override
    public final void onClick(View view) {
        this.page.onBackPressed();
    }

    public BackPressClickListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
