/*
 * Error listener for breakdown requests. It always hides the progress bar and shows a generic
 * failure message, then examines the server's response body. If that body is JSON whose "code" is
 * "user_inactive", it wipes Paper storage except for three preserved settings, restarts at the
 * trending/following screen and finishes this activity. Any other problem while reading the body
 * is logged and otherwise ignored.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.BoloActionBreakdownPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import io.paperdb.Paper;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class BreakdownErrorHandler implements Response.ErrorListener {

    public final BoloActionBreakdownPage  activity;

    public BreakdownErrorHandler(BoloActionBreakdownPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        BoloActionBreakdownPage activity = this.activity;
        // Feedback comes before the body is examined, so the user sees the message even when the
        // logout path follows.
        activity.progressBar.setVisibility(View.INVISIBLE);
        AppUtils.showMessage(activity, activity.getResources().getString(R.string.oops_looks_like_something_went_wrong));

        try {
            // With no network response, for example after a timeout, only a debug line is logged.
            if (error == null || error.networkResponse == null) {
                Timber.tag("BoloActionBreakdown").d("error_message showVolleyError: no Response");
            } else {
                try {
                    String body = new String(error.networkResponse.data, "UTF-8");
                    Timber.tag("BoloActionBreakdown").e("error_message showVolleyError: %s", body);
                    // A body that is not valid JSON throws here and lands in the outer catch, so
                    // nothing beyond the message and a printed stack trace happens.
                    JSONObject jsonObject = new JSONObject(body);
                    final String errorCode = JsonUtils.getJsonString(jsonObject, "code");
                    if (errorCode.equals("user_inactive")) {
                        // Clear stored data but keep language, dark mode and code, then restart
                        Paper.init(activity);
                        String language = Paper.book().read("language");
                        String darkModeValue = (String) Paper.book().read("dark_mode");
                        // A missing language falls back to "Hindi", and a missing code or
                        // dark-mode value becomes an empty string, so all three keys exist again
                        // after the wipe.
                        if (language == null || language.isEmpty()) {
                            language = "Hindi";
                        }
                        String code = (String) Paper.book().read("code");
                        if (code == null || code.isEmpty()) {
                            code = "";
                        }

                        if (darkModeValue == null || darkModeValue.isEmpty()) {
                            darkModeValue = "";
                        }
                        // The values are captured first because destroy clears the default book
                        // they were read from.
                        Paper.book().destroy();
                        Paper.book().write("language", language);
                        Paper.book().write("dark_mode", darkModeValue);
                        Paper.book().write("code", code);
                        Intent intent  = new Intent(activity, TrendingFollowingPage.class);
                        // setFlags replaces any flags already on the intent rather than adding to
                        // them.
                        intent.setFlags(335577088);
                        activity.startActivity(intent);
                        // After the new screen is started, finish removes this page from the back
                        // stack.
                        activity.finish();
                    }
                } catch (UnsupportedEncodingException ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
