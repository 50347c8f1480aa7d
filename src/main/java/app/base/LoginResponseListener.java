/*
 * Handles a successful login response: when the activity has no token yet, it parses the JSON
 * body, stores the username and tokens in the default Paper book, sets the activity's access
 * token, and stores optional profile fields from user.userprofile.
 */
package app.base;

import com.android.volley.Response;

import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class LoginResponseListener implements Response.Listener {
    public final BaseLoginRequiredActivity activity;

    @Override
    public final void onResponse(Object response) {
        final BaseLoginRequiredActivity activity = this.activity;
        final String body = (String) response;
        timber.log.Timber.tag("BaseLoginActivity").d("onResponse received");
        try {
            String accessToken = activity.accessToken;
            // Acts only when the token is non-null and empty; a null or already-set token leaves
            // storage untouched.
            if(accessToken != null && accessToken.isEmpty()) {
                JSONObject responseJson = new JSONObject(body);
                // getString throws on a missing key and earlier writes stay: if "refresh" is
                // absent, username and both access entries are stored but refresh_token and
                // profile data are not.
                Paper.book().write("username", responseJson.getString("username"));
                Paper.book().write("access_token", responseJson.getString("access"));
                Paper.book().write("guest_access_token", responseJson.getString("access"));
                Paper.book().write("refresh_token", responseJson.getString("refresh"));
                activity.accessToken = JsonUtils.getJsonString(responseJson, "access");
                if(responseJson.has("user")) {
                    JSONObject userJson = responseJson.getJSONObject("user");
                    if(userJson.has("userprofile")) {
                        JSONObject profileJson = userJson.getJSONObject("userprofile");
                        if(profileJson.has("name")) {
                            Paper.book().write("name", profileJson.getString("name"));
                        }

                        if(profileJson.has("user")) {
                            Paper.book().write("user_id", profileJson.getString("user"));
                        }

                        if(profileJson.has("profile_pic")) {
                            Paper.book().write("user_image", profileJson.getString("profile_pic"));
                        }

                        if(profileJson.has("d_o_b")) {
                            Paper.book().write("d_o_b", profileJson.getString("d_o_b"));
                        }

                        // guest_user is written only when a userprofile object is present,
                        // whatever fields it holds.
                        Paper.book().write("guest_user", "1");
                    }
                }
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

    }

    public LoginResponseListener(BaseLoginRequiredActivity activity) {
        super();
        this.activity = activity;
    }
}
