/*
 * Sends the page's video file to Instagram's add-to-story intent as video/mp4.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dorvovik.dorvovik.ShareScreenPage;

import java.io.File;

public final class InstagramStoryClick implements View.OnClickListener {
    public final ShareScreenPage page;

    public InstagramStoryClick(ShareScreenPage shareScreenPage) {
        this.page = shareScreenPage;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
        // filePath must point to the finished video, because the file is shared as it stands.
        File file = new File(page.filePath);
        try {
            intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(page.getApplicationContext(), "com.dorvovik.bolo.fileprovider", file)
                    : Uri.fromFile(file), "video/mp4");
            // Grant read access to the shared file
            intent.setFlags(1);
            // When no installed app handles the action, nothing is started and nothing is shown to
            // the user.
            if (page.getPackageManager().resolveActivity(intent, 0) != null) {
                page.startActivityForResult(intent, 0);
            }
        } catch (Exception e) {
            // Errors such as a path outside the FileProvider's configured roots are only logged.
            e.printStackTrace();
        }
    }
}
