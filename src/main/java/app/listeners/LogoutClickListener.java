/*
 * Dialog button handler that logs the current user out from CurrentUserProfilePage. It clears the
 * notification state and deletes cached content folders on external storage. It then wipes the
 * Paper store except three preferences, logs the user out of WebEngage and restarts at
 * TrendingFollowingPage as a fresh task.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import app.notify.NotificationApi;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.webengage.sdk.android.WebEngage;

import io.paperdb.Paper;

import java.io.File;
import java.util.Objects;

public final class LogoutClickListener implements DialogInterface.OnClickListener {
	public final CurrentUserProfilePage activity;

	public LogoutClickListener(CurrentUserProfilePage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		CurrentUserProfilePage activity = this.activity;
		Objects.requireNonNull(activity);
		// Paper must be initialised with a context before any book() read or write below.
		Paper.init(activity);
		NotificationApi notificationApi = NotificationApi.getInstance();
		notificationApi.loadSession();
		// Pending schedules are cancelled and the cached count and history cleared, so observers
		// of notificationHistory receive null.
		notificationApi.cancelSchedule();
		notificationApi.lastCount = null;
		notificationApi.notificationHistory.postValue(null);
		String code;
		// These three values are read before destroy() below, which empties the book. An empty
		// language falls back to "Hindi", and an empty code or mode to "".
		String language = Paper.book().read("language");
		String mode = Paper.book().read("dark_mode");
		if (language == null || language.isEmpty()) {
			language = "Hindi";
		}
		code = (String) Paper.book().read("code");
		if (code == null || code.isEmpty()) {
			code = "";
		}
		if (mode == null || mode.isEmpty()) {
			mode = "";
		}
		// The folder is created when missing, so deleteDirectory is then handed an existing path.
		// Its hls2000k and hlsAudio subfolders follow.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");
		if (!file.exists()) {
			file.mkdirs();
			file.setWritable(true, true);
			file.setReadable(true, true);
		}
		activity.deleteDirectory(file);
		activity.deleteDirectory(new File(file, "/hls2000k"));
		activity.deleteDirectory(new File(file, "/hlsAudio"));

		// Wipe stored data but keep the user's language, theme and code preferences
		Paper.book().destroy();
		Paper.book().write("language", language);
		Paper.book().write("dark_mode", mode);
		Paper.book().write("code", code);

		WebEngage.get().user().logout();

		Intent intent = new Intent(activity, TrendingFollowingPage.class);
		// CLEAR_TASK with NEW_TASK drops every activity of the current task, so Back cannot return
		// to a logged-in screen. finish() ends this activity too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
