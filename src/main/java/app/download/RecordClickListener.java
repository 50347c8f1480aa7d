/*
 * Controls the record button. A logged-out user goes to LoginPage for a result and an offline user
 * gets a toast. A user missing storage, audio or camera permission gets a dialog. Anyone else
 * opens UploadVideoPage with the challenge hash.
 */
package app.download;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.ChallengePage;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import androidx.core.content.ContextCompat;
import app.util.json.JsonUtils;

public final class RecordClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) {

        ChallengePage page = this.page;
        if (page.isLoggedIn) {
            boolean z = false;
            if (page.isInternetAvailable()) {
                
                // 0 is PackageManager.PERMISSION_GRANTED. All three permissions must be granted,
                // so a single denial sends the user to the dialog.
                if (ContextCompat.checkSelfPermission(page, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 && ContextCompat.checkSelfPermission(page, "android.permission.RECORD_AUDIO") == 0 && ContextCompat.checkSelfPermission(page, "android.permission.CAMERA") == 0) {
                    z = true;
                }
                
                if (z) {
                    Intent intent = new Intent(page, UploadVideoPage.class);
                    // The bare hash goes in trending_hashtags_list and the #-prefixed one in
                    // hash_tag, for example dance and #dance.
                    intent.putExtra("trending_hashtags_list", page.challengeHash);
                    intent.putExtra("hash_tag", "#" + page.challengeHash);
                    page.startActivity(intent);

                } else {
                    // Dark mode only changes the dialog theme and which no-op listener instance
                    // the negative button gets. Both dialogs put PermissionSettingsListener on the
                    // positive button.
                    if (JsonUtils.isDarkModeEnabled(page)) {
                        new AlertDialog.Builder(page, R.style.AppCompatAlertDialogStyle).setMessage("You need to enable permissions to use this feature." + " \nGo To Permissions > Enable All Permissions").setPositiveButton("Enable Permissions", new PermissionSettingsListener(page)).setNegativeButton("Go back", DismissDialogListener.INSTANCE).show();
                    } else {
                        new AlertDialog.Builder(page).setMessage("You need to enable permissions to use this feature." + " \nGo To Permissions > Enable All Permissions").setPositiveButton("Enable Permissions", new PermissionSettingsListener(page)).setNegativeButton("Go back", CancelDialogListener.INSTANCE).show();
                    }
                }
            } else {
                page.showToast(page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
            }
        } else {
            // A logged-out tap launches LoginPage with request code 1555 before any network or
            // permission check.
            page.startActivityForResult(new Intent(page, LoginPage.class), 1555);
        }
    }

    public RecordClickListener(ChallengePage page) {
        this.page = page;
    }

}
