/*
 * Clears cached content and stored preferences when the dialog button is pressed, then restarts at
 * the trending/following screen as a logged-out user. Three Paper values are read first. Old files
 * are then deleted from the content folder and its two stream subfolders, the whole Paper book is
 * wiped, and the three values are written back, so language, dark mode and code survive the wipe.
 */
package app.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.io.File;

import app.util.helpers.AppHelpers;

public final class CacheClearDialogListener implements DialogInterface.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Paper must be initialised with a context before book() is read or destroyed.
        Paper.init(this.page);
        String lang = (String)Paper.book().read("language");
        String darkMode = (String)Paper.book().read("dark_mode");
        // A missing language falls back to "Hindi", while a missing code or dark mode value is
        // written back as an empty string.
        if (lang == null || lang.isEmpty()) {
            lang = "Hindi";
        }

        String code = (String)Paper.book().read("code");
        if (code == null || code.isEmpty()) {
            code = "";
        }

        if (darkMode == null || darkMode.isEmpty()) {
            darkMode = "";
        }

        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File contentFolder = new File(AppHelpers.appendFileAbsolutePath(externalStorageDirectory, new StringBuilder(), "/dorvovik/.content"));
        if (!contentFolder.exists()) {
            contentFolder.mkdirs();
            contentFolder.setWritable(true, true);
            contentFolder.setReadable(true, true);
        }

        this.page.deleteOldFiles(contentFolder);
        File videoFolder = new File(contentFolder, "/hls2000k");
        this.page.deleteOldFiles(videoFolder);
        File audioFolder = new File(contentFolder, "/hlsAudio");
        this.page.deleteOldFiles(audioFolder);
        // destroy() removes every key, which is why the preserved values are read before it and
        // rewritten only after it.
        Paper.book().destroy();
        Paper.book().write("language", lang);
        Paper.book().write("dark_mode", darkMode);
        Paper.book().write("code", code);
        this.page.alertDialog.dismiss();
        this.page.loggedIn = false;
        Intent intent = new Intent(this.page, TrendingFollowingPage.class);
        intent.setFlags(335577088);
        this.page.startActivity(intent);
    }

    public CacheClearDialogListener(DiscoverPage page) {
        super();
        this.page = page;
    }
}
