package com.dorvovik.dorvovik.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stub.server.Store;

/** Edit profile from the own profile: a field edited on EditNamePage, then saved to the server. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileNewPageTest {
    @Test
    public void editedNameIsSaved() {
        Store.User me = AppHarness.signIn("Ravi");
        CurrentUserProfilePage profile = Robolectric.buildActivity(CurrentUserProfilePage.class).setup().get();
        assertTrue(AppHarness.waitFor(() -> profile.currentUser != null, 10000));
        profile.findViewById(R.id.btn_edit_profile).performClick();
        EditProfileNewPage edit = (EditProfileNewPage) AppHarness.next(profile);
        assertTrue(AppHarness.waitFor(() -> edit.nameEditText.getText().toString().equals("Ravi"), 10000));

        edit.nameEditText.performClick();
        ShadowActivity.IntentForResult request = shadowOf(edit).peekNextStartedActivityForResult();
        Activity field = AppHarness.next(edit);
        ((TextView) field.findViewById(R.id.et_name)).setText("Ravi Kumar");
        field.findViewById(R.id.iv_tick).performClick();
        shadowOf(edit).receiveResult(request.intent, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
        edit.findViewById(R.id.iv_tick).performClick();
        assertTrue(AppHarness.waitFor(() -> me.name.equals("Ravi Kumar"), 10000));
        assertTrue(AppHarness.waitFor(edit::isFinishing, 5000));
    }
}
