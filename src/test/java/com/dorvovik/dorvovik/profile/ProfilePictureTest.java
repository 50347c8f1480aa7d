/*
 * Picks a profile picture on EditProfileNewPage through the photo dialog's gallery choice and
 * answers the pick with a small JPEG written to the cache. It then checks that the picture was
 * uploaded and saved. The page's profilePicUrl and the signed-in Store.User's profilePic are
 * compared twice: once after the upload, and again after the tick button finishes the page.
 */
package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;

/** A profile picture chosen from the gallery on EditProfileNewPage is uploaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {
    @Test
    public void galleryPictureIsUploadedAndSaved() throws Exception {
        Store.User me = AppHarness.signIn("Ravi");
        EditProfileNewPage edit = Robolectric.buildActivity(EditProfileNewPage.class).setup().get();
        // The clicks wait until the page has loaded its user.
        assertTrue(AppHarness.waitFor(() -> edit.user != null, 10000));
        edit.profilePicView.performClick();
        edit.photoDialog.findViewById(R.id.choose_photo).performClick();
        // The gallery request is captured rather than answered, so the same intent can be handed
        // back as the result below.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;

        File image = new File(edit.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 ARGB bitmap compressed at quality 90 gives a real, decodable JPEG of tiny
            // size.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Waiting for a non-empty profilePicUrl ties the checks to the upload's answer rather than
        // to the pick itself.
        assertTrue(AppHarness.waitFor(() -> !edit.profilePicUrl.isEmpty(), 10000));
        assertEquals(me.profilePic, edit.profilePicUrl);
        assertTrue(me.profilePic.startsWith("https://cdn.example/media/profile/"));

        // The tick saves the profile, and the page finishing marks that the save returned.
        edit.findViewById(R.id.iv_tick).performClick();
        assertTrue(AppHarness.waitFor(edit::isFinishing, 10000));
        assertEquals(edit.profilePicUrl, me.profilePic);
    }
}
