/*
 * Follows a cover picture from the own profile's empty cover to the server and back. The cover
 * click opens a dialog whose select button starts a picker. The test answers the picker with a
 * small JPEG it writes, confirms the preview, and runs the upload service that the page started.
 * The flow is done when the store's user and the page's loaded user hold the same cover URL under
 * the cover pictures path and the empty-cover hint is hidden.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.View;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import java.io.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** The own profile's empty cover: a picked picture is previewed, uploaded, saved and shown. */
@RunWith(RobolectricTestRunner.class)
public class CoverPictureTest {
    @Test
    public void pickedCoverIsUploadedAndShown() throws Exception {
        Store.User me = AppHarness.signIn("Ravi");
        CurrentUserProfilePage page = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> page.currentUser != null, 10000));
        ResolveInfo gallery = new ResolveInfo(); // the device's picture picker
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.name = gallery.activityInfo.packageName = "gallery";
        // Registering an activity for the pick intent lets the package manager resolve it, as it
        // would with the device's picker installed.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI), gallery);

        page.coverImageView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_picture).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File image = new File(page.getCacheDir(), "cover.jpg");
        // An 8 by 8 bitmap saved as JPEG at quality 90 gives the picker's answer a real, decodable
        // image file in the cache directory.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(image));
        // The result is delivered for the same intent the page started, so it matches the page's
        // pending request.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Robolectric does not run started services by itself. The service is built from the
        // queued intent and given a single start command with id 1.
        Robolectric.buildService(UploadCoverPicToS3.class, shadowOf(page).getNextStartedService()).create().startCommand(0, 1);

        assertTrue(AppHarness.waitFor(() -> me.coverPic.startsWith("https://cdn.example/public/cover_pics/")
                && me.coverPic.equals(page.currentUser.coverPic), 10000));
        assertEquals(View.GONE, page.coverHintView.getVisibility());
    }
}
