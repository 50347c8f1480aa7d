/*
 * Dialog button handler that logs the user out of TrendingFollowingPage. It empties cached folders
 * under the app's .content directory on external storage and wipes the Paper store while carrying
 * over the language, dark mode and code values. It then clears the page's login fields, dismisses
 * the logout dialog and restarts the app. Paper.init runs first because every later read and write
 * goes through Paper.book().
 */
package app.feed;

import android.content.DialogInterface;
import android.os.Environment;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.io.File;

public final class ClearCacheClickListener implements DialogInterface.OnClickListener {
  public final TrendingFollowingPage page;

  @Override public final void onClick(DialogInterface dialog, int id) {
    TrendingFollowingPage page = this.page;
    Paper.init(page);
    String language = Paper.book().read("language");
    String mode = Paper.book().read("dark_mode");
    // A missing language falls back to Hindi, while a missing code or mode becomes an empty
    // string, so the writes after destroy never store null.
    if (language == null || language.isEmpty()) {
      language = "Hindi";
    }
    String code = Paper.book().read("code");
    if (code == null || code.isEmpty()) {
      code = "";
    }
    if (mode == null || mode.isEmpty()) {
      mode = "";
    }
    String finalLanguage = language;
    File m_dir = Environment.getExternalStorageDirectory();
    String cachePath = AppHelpers.appendFileAbsolutePath(m_dir, new StringBuilder(), "/dorvovik/.content");
    File cacheDir = new File(cachePath);
    // The folder is created when absent, so the deletions below have a directory to work on.
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
      cacheDir.setWritable(true, true);
      cacheDir.setReadable(true, true);
    }
    page.deleteFilesIn(cacheDir);
    page.deleteFilesIn(new File(cacheDir, "/hls2000k"));
    page.deleteFilesIn(new File(cacheDir, "/hlsAudio"));
    // Wipe stored data but keep the language, theme and code settings.
    Paper.book().destroy();
    Paper.book().write("language", finalLanguage);
    Paper.book().write("dark_mode", mode);
    Paper.book().write("code", code);
    // The login fields are reset before restartApp, so the page no longer holds the old token.
    page.isLoggedIn = false;
    page.accessToken = "";
    page.logoutDialog.dismiss();
    page.restartApp();
  }

  public ClearCacheClickListener(TrendingFollowingPage page) {
    this.page = page;
  }
}
