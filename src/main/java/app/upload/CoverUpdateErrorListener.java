/*
 * Handles a failed profile-save request for a cover picture. It logs the error and shows a toast
 * with the error details. It then removes notification 1, hides the progress view of the profile
 * page held in UploadCoverPicToS3.profilePage when there is one, and stops the service. Every path
 * through the method ends in stopSelf, so nothing is retried here.
 */
package app.upload;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import timber.log.Timber;

public final class CoverUpdateErrorListener implements com.android.volley.Response.ErrorListener {
    public final UploadCoverPicToS3 service;

    public CoverUpdateErrorListener(UploadCoverPicToS3 service) {
        this.service = service;
    }

    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // networkResponse is null when no HTTP answer arrived, so the status code is appended only
        // when a response exists.
        String err = "error: " + error.toString() + " || error.networkResponse: " + error.networkResponse;
        Timber.tag("UploadCoverPicToS3").i("updateProfile onErrorResponse error= " + error.toString() + " - " + error.networkResponse);
        if (error.networkResponse != null) {
            err = err + " || code= " + error.networkResponse.statusCode;
            Timber.tag("UploadCoverPicToS3").i("updateProfile onErrorResponse error= %s", error.networkResponse.statusCode);
        }

        Toast.makeText(service.getApplicationContext(), "Please Try Again !" + err, Toast.LENGTH_SHORT).show();
        AppUtils.logVolleyResponse(error, "UploadCoverPicToS3");
        service.notificationManager.cancel(1);
        UploadCoverPicToS3.ProfileHolder profilePage = UploadCoverPicToS3.profilePage;
        if (profilePage != null) {
            // This assumes the holder is a CurrentUserProfilePage. Any other ProfileHolder would
            // throw ClassCastException.
            CurrentUserProfilePage page = (CurrentUserProfilePage) profilePage;
            page.uploadProgressView.setVisibility(View.INVISIBLE);
            AppUtils.showLongToast(page, page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        }

        service.stopSelf();
    }
}
