/*
 * Handles a successful login response. It parses the body as JSON and persists the tokens and any
 * profile fields present to the default Paper book. It then hides the page progress and passes the
 * raw body to onLoginResult. The page callbacks run whatever the parse outcome.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ChooseLanguagePage;

import timber.log.Timber;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response listener for the login request of the {@link ChooseLanguagePage}. It stores the tokens
 * and profile fields of the response and hands the response to the page.
 */
public final class ChooseLanguageResponseListener implements Response.Listener {
  public final ChooseLanguagePage page;

  public ChooseLanguageResponseListener(ChooseLanguagePage page) {
    this.page = page;
  }

  @Override public final void onResponse(Object response) {
    ChooseLanguagePage page = this.page;
    String body = (String) response;
    Timber.tag("ChooseLangAct").d("onResponse: %s", body);
    try {
      JSONObject object = new JSONObject(body);
      // getString throws when a key is missing. If username, access or refresh is absent, the
      // later writes are skipped, but keys already written stay stored.
      Paper.book().write("username", object.getString("username"));
      Paper.book().write("access_token", object.getString("access"));
      // The same access value is stored under both access_token and guest_access_token.
      Paper.book().write("guest_access_token", object.getString("access"));
      Paper.book().write("refresh_token", object.getString("refresh"));
      if (object.has("user")) {
        JSONObject user = object.getJSONObject("user");
        // Each profile field is written only when present. guest_user is set to "1" only when a
        // userprofile object exists.
        if (user.has("userprofile")) {
          JSONObject profile = user.getJSONObject("userprofile");
          if (profile.has("name")) {
            Paper.book().write("name", profile.getString("name"));
          }
          if (profile.has("user")) {
            Paper.book().write("user_id", profile.getString("user"));
          }
          if (profile.has("profile_pic")) {
            Paper.book().write("user_image", profile.getString("profile_pic"));
          }
          if (profile.has("d_o_b")) {
            Paper.book().write("d_o_b", profile.getString("d_o_b"));
          }
          Paper.book().write("guest_user", "1");
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // These calls sit after the try, so the page hears the result even when the JSON was
    // malformed.
    page.hideProgress();
    page.onLoginResult(body);
  }
}
