/*
 * Handles a tap on a Tag's create button in HashtagListAdapter. It checks three runtime
 * permissions against the adapter's context. If all are granted it starts UploadVideoPage with the
 * tag; otherwise it shows a dialog whose positive button runs OpenAppSettingsListener. Nothing is
 * requested here, so a denied permission only leads to the dialog.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model.Tag;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

/**
 * Create button of a hashtag card: opens recording with the hashtag when storage, audio and
 * camera may be used, and otherwise offers the app's settings page.
 */
public final class UploadClickListener implements View.OnClickListener {
    public final HashtagListAdapter adapter;
    public final Tag tag;

    public UploadClickListener(HashtagListAdapter adapter, Tag tag) {
        this.adapter = adapter;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        HashtagListAdapter adapter = this.adapter;
        // 0 is PackageManager.PERMISSION_GRANTED. All three must be granted, and any one denial
        // shows the dialog instead.
        if (ContextCompat.checkSelfPermission(adapter.context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && ContextCompat.checkSelfPermission(adapter.context, "android.permission.RECORD_AUDIO") == 0
                && ContextCompat.checkSelfPermission(adapter.context, "android.permission.CAMERA") == 0) {
            Intent intent = new Intent(adapter.context, UploadVideoPage.class);
            // The tag goes out twice: bare as trending_hashtags_list and with a leading # as
            // hash_tag, for example "dance" and "#dance".
            intent.putExtra("trending_hashtags_list", tag.text);
            intent.putExtra("hash_tag", "#" + tag.text);
            adapter.context.startActivity(intent);
        } else {
            // The negative button has no listener, so it only closes the dialog.
            new AlertDialog.Builder(adapter.context).setMessage("You need to enable permissions to use this feature." + " \nGo To Permissions > Enable All Permissions")
                    .setPositiveButton("Enable Permissions", new OpenAppSettingsListener(adapter)).setNegativeButton("Go back", null).show();
        }
    }
}
