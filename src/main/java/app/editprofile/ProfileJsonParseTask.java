/*
 * Runnable that applies a profile-picture response to an edit page through its ProfileCallback.
 * When the JSON has a status key, the body string becomes both the page's profilePicUrl and the
 * user's profilePic. If that string is non-empty, Glide loads it into the picture view. Whatever
 * the parse outcome, an open progress dialog is hidden at the end.
 */
package app.editprofile;

import android.app.ProgressDialog;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage.ProfileCallback;
import com.bumptech.glide.Glide;

import java.util.Objects;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ProfileJsonParseTask implements Runnable {
    public final ProfileCallback callback;
    public final String json;

    @Override
    public final void run() {
        ProfileCallback callback = this.callback;
        String json = this.json;
        Objects.requireNonNull(callback);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the key's presence is checked, not its value, so any status still takes the
            // body as the new URL.
            if (jsonObject.has("status")) {
                callback.page.profilePicUrl = JsonUtils.getJsonString(jsonObject, "body");
                EditProfileNewPage editProfileNewPage = callback.page;
                editProfileNewPage.user.profilePic = editProfileNewPage.profilePicUrl;
                // A null value would throw here; the catch below swallows it so the dialog is
                // still hidden.
                if (!editProfileNewPage.user.profilePic.isEmpty()) {
                    Glide.with(callback.page).load(callback.page.user.profilePic).into(callback.page.profilePicView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProgressDialog progressDialog = callback.page.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            callback.page.progressDialog.hide();
        }
    }

    public ProfileJsonParseTask(ProfileCallback profileCallback, String str) {
        this.callback = profileCallback;
        this.json = str;
    }
}
