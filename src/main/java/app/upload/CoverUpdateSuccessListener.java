/*
 * Finishes the cover-picture upload once the profile-save request succeeds. It turns notification
 * 1 into a dismissible "updated" notice that opens CurrentUserProfilePage, refreshes the profile
 * page if one is held, and stops the service. The response text is cast but not inspected, so any
 * successful answer counts as success.
 */
package app.upload;

import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import timber.log.Timber;

public final class CoverUpdateSuccessListener implements com.android.volley.Response.Listener {
    public final UploadCoverPicToS3 service;

    public CoverUpdateSuccessListener(UploadCoverPicToS3 service) {
        this.service = service;
    }

    public final void onResponse(Object response) {
        String responseText = (String) response;
        Intent profileIntent = new Intent(service.getApplicationContext(), CurrentUserProfilePage.class);
        // An existing intent with request code 0 gets these extras.
        PendingIntent contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, profileIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        service.notificationBuilder.setContentTitle("Cover picture updated!");
        service.notificationBuilder.setContentText((CharSequence)null);
        // A max of 0 with indeterminate set to false removes the progress bar from the
        // notification.
        service.notificationBuilder.setProgress(0, 0, false);
        androidx.core.app.NotificationCompat.Builder builder = service.notificationBuilder;
        builder.setContentIntent(contentIntent);
        // This lets the user swipe the notice away now that the upload is over.
        builder.setOngoing(false);

        // It uses the same id 1 as the progress updates, so it replaces the progress notification
        // instead of adding a second one.
        service.notificationManager.notify(1, service.notificationBuilder.build());
        UploadCoverPicToS3.ProfileHolder holder = UploadCoverPicToS3.profilePage;
        if (holder != null) {
            CurrentUserProfilePage profilePage = (CurrentUserProfilePage) holder;
            profilePage.uploadProgressView.setVisibility(View.INVISIBLE);
            profilePage.refreshProfile();
        }

        Timber.tag("UploadCoverPicToS3").d("updateProfile onResponse: Updated profile response");
        service.stopSelf();
    }
}
