/*
 * Click handler for the upload button on the current user's profile. It pauses playback through
 * the activity and then opens the upload video screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class CurrentProfileUploadClickListener implements View.OnClickListener {

    public final CurrentUserProfilePage  activity;

    public CurrentProfileUploadClickListener(CurrentUserProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CurrentUserProfilePage activity = this.activity;
        // Playback is paused before the new screen starts, so the two steps run in that order.
        activity.pausePlayback();
        activity.startActivity(new Intent(activity,  UploadVideoPage.class));
    }
}
