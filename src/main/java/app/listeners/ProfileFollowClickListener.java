package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ProfilePage;

/**
 * The edit button acts as a toggle: in edit mode a tap swaps buttons and saves, otherwise it
 * enters edit mode.
 */
public final class ProfileFollowClickListener implements View.OnClickListener {

    public final ProfilePage  activity;

    public ProfileFollowClickListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ProfilePage activity = this.activity;
        if (activity.isEditMode) {
            activity.editButton.setVisibility(View.GONE);
            activity.saveButton.setVisibility(View.VISIBLE);
            activity.saveProfile();
        } else {
            activity.startEditing();
        }
    }
}
