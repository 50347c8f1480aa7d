/*
 * Volley error callback for the current user's request. It hides the loading view, shows a long
 * toast and logs the server's error body. When the body's "code" is "user_inactive", it logs the
 * user out the way LogoutClickListener does, keeping language, theme and code, but it leaves
 * notifications and WebEngage untouched.
 */
package app.listeners;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.util.AppUtils;

import timber.log.Timber;

import io.paperdb.Paper;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.json.JsonUtils;

public final class UserErrorResponseHandler implements Response.ErrorListener {
	public final CurrentUserProfilePage activity;

	public UserErrorResponseHandler(CurrentUserProfilePage activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		CurrentUserProfilePage activity = this.activity;
		activity.loadingView.setVisibility(View.GONE);
		AppUtils.showLongToast(activity, "We had some trouble getting to ClipTalk.");
		try {
			if (!(error == null || error.networkResponse == null)) {
				String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);

				Timber.tag("CurrentUser").e("error_message showVolleyError: %s", body);

				// The body is parsed as JSON. A non-JSON body, or any other exception in this
				// block, is printed by the catch below and the user stays on this page.
				String errorCode = JsonUtils.getJsonString(new JSONObject(body), "code");
				// An inactive account is logged out, keeping only the language, theme and code preferences
				if (errorCode.equals("user_inactive")) {
					// Paper needs a context before the reads below, and the three preferences are
					// read before destroy() wipes the book.
					Paper.init(activity);
					String language = Paper.book().read("language");
					String mode = Paper.book().read("dark_mode");

					if (language == null || language.isEmpty()) {
						// An empty language falls back to "Hindi", and an empty code or mode to
						// "".
						language = "Hindi";
					}

					String code = (String) Paper.book().read("code");

					if (code == null || code.isEmpty()) {
						code = "";
					}

					if (mode == null || mode.isEmpty()) {
						mode = "";
					}

					// The folder is created when missing, so deleteDirectory gets an existing
					// path. Its hls2000k and hlsAudio subfolders are then deleted too.
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dorvovik/.content");

					if (!file.exists()) {
						file.mkdirs();
						file.setWritable(true, true);
						file.setReadable(true, true);
					}

					activity.deleteDirectory(file);
					activity.deleteDirectory(new File(file, "/hls2000k"));
					activity.deleteDirectory(new File(file, "/hlsAudio"));

					Paper.book().destroy();
					Paper.book().write("language", language);
					Paper.book().write("dark_mode", mode);
					Paper.book().write("code", code);

					Intent intent = new Intent(activity, TrendingFollowingPage.class);
					// Clearing the task leaves TrendingFollowingPage as the only screen, so Back
					// cannot return here. finish() ends this activity as well.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					activity.startActivity(intent);

					activity.finish();
				}
			} else {
				// Errors such as a timeout or a lost connection carry no network response, so
				// there is no body to inspect.
				Timber.tag("CurrentUser").d("error_message showVolleyError: no Response");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
