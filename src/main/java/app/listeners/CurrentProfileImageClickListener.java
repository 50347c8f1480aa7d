/*
 * On tap, opens the full-screen image page for the profile owner and passes the loaded user object
 * under the "user" extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.activity.FullScreenImagePage;

public final class CurrentProfileImageClickListener implements View.OnClickListener {

    public final CurrentUserProfilePage activity;

    public CurrentProfileImageClickListener(CurrentUserProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage activity = this.activity;
        // Until the profile has loaded, user is null and the tap does nothing.
        if (activity.user != null) {
            activity.startActivity(new Intent(activity, FullScreenImagePage.class).putExtra("user", activity.user));
        }
    }
}
