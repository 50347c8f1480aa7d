/*
 * Gates the campaign page's upload button in a fixed order. A logged-out user goes to login. With
 * no connected network, a centred toast appears. If storage, audio or camera permission is
 * missing, a dialog points to settings. Only when all three checks pass does it open
 * UploadVideoPage, prefilled with the campaign's preview as the hashtag.
 */
package app.discover;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Toast;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.discover.CampaignPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;
import app.download.PermissionSettingsListener;
import app.util.json.JsonUtils;

public final class CampaignUploadClickListener implements View.OnClickListener {
    public final CampaignPage campaignPage;

    public CampaignUploadClickListener(CampaignPage campaignPage2) {
        this.campaignPage = campaignPage2;
    }

    @Override
    public void onClick(View view) {
        CampaignPage campaignPage2 = this.campaignPage;
        if (campaignPage2.isLoggedIn) {
            timber.log.Timber.tag(CampaignPage.TAG).d("onClick: logged in");
            // getActiveNetworkInfo returns null when there is no network, so a null result is
            // treated as offline, just like a disconnected one.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) campaignPage2.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                Toast makeText = Toast.makeText(campaignPage2.getApplicationContext(), campaignPage2.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app), 0);
                // Gravity 17 is CENTER, placing the toast mid-screen; duration 0 is the short
                // length.
                makeText.setGravity(17, 0, 0);
                makeText.show();
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(campaignPage2, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 || androidx.core.content.ContextCompat.checkSelfPermission(campaignPage2, "android.permission.RECORD_AUDIO") != 0 || androidx.core.content.ContextCompat.checkSelfPermission(campaignPage2, "android.permission.CAMERA") != 0) {
                // Both branches show the same message and buttons; dark mode only adds the dark
                // dialog style and uses a different no-op negative handler.
                if (JsonUtils.isDarkModeEnabled(campaignPage2)) {
                    new AlertDialog.Builder(campaignPage2, R.style.AppCompatAlertDialogStyle)
                            .setMessage("You need to enable permissions to use this feature. \nGo To Permissions > Enable All Permissions")
                            .setPositiveButton("Enable Permissions", new PermissionSettingsListener(campaignPage2))
                            .setNegativeButton("Go back", NoOpDialogClickListener.INSTANCE)
                            .show();
                } else {
                    new AlertDialog.Builder(campaignPage2)
                            .setMessage("You need to enable permissions to use this feature. \nGo To Permissions > Enable All Permissions")
                            .setPositiveButton("Enable Permissions", new PermissionSettingsListener(campaignPage2))
                            .setNegativeButton("Go back", EmptyDialogClickListener.INSTANCE)
                            .show();
                }
            } else {
                Intent intent = new Intent(campaignPage2, UploadVideoPage.class);
                intent.putExtra("trending_hashtags_list", campaignPage2.campaign.preview);
                // hash_tag carries the preview with a leading '#' (preview "Dance" gives
                // "#Dance"), while trending_hashtags_list carries it bare.
                intent.putExtra("hash_tag", "#" + campaignPage2.campaign.preview);
                campaignPage2.startActivity(intent);
            }
        } else {
            campaignPage2.openLoginPage();
        }
    }
}
