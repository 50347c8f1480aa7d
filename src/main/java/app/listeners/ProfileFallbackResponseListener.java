/*
 * Fallback profile response handler. It parses the "userprofile" block inside the JSON "data"
 * object and, when every required read succeeds, stores the user id as a string on the page.
 * Whether parsing succeeds or fails, it then clears the loading flag and asks the page to render
 * the profile details.
 */
package app.listeners;

import com.android.volley.Response;

import com.dorvovik.dorvovik.ProfilePage;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ProfileFallbackResponseListener implements Response.Listener {

    public final ProfilePage activity;

    public ProfileFallbackResponseListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        ProfilePage activity = this.activity;
        // The text is turned back into ISO-8859-1 bytes and decoded as UTF-8. Latin-1 maps each
        // char up to 255 to a single byte, so a response decoded as Latin-1 regains its UTF-8
        // characters.
        String data = new String(((String) response).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            JSONObject object = new JSONObject(data);
            JSONObject jsonObject = object.getJSONObject("data");
            JSONObject userJson = jsonObject.getJSONObject("userprofile");
            // Only the user id is kept; the other reads still fail on missing keys
            userJson.getString("profile_pic");
            userJson.getString("name");
            jsonObject.getString("username");
            userJson.getString("bio");
            userJson.getString("about");
            JsonUtils.getJsonString(userJson, "bolo_score");
            // getInt also accepts a numeric string, so "42" gives 42, which is then stored as
            // "42".
            int userId = userJson.getInt("user");
            JsonUtils.getJsonString(userJson, "follow_count");
            JsonUtils.getJsonString(userJson, "follower_count");
            JsonUtils.getJsonString(userJson, "cover_pic");
            JsonUtils.getJsonString(userJson, "view_count");
            JsonUtils.getJsonBoolean(userJson, "is_superstar");
            JsonUtils.getJsonBoolean(userJson, "is_business");
            userJson.getBoolean("is_popular");
            JsonUtils.getJsonInt(userJson, "vb_count");
            JsonUtils.getJsonString(userJson, "own_vb_view_count");
            // This line is reached only when every read above succeeds. After a JSONException,
            // profileUserId keeps its previous value.
            activity.profileUserId = "" + userId;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // These calls sit outside the try, so the page leaves its loading state even after a parse
        // failure.
        activity.isLoading = false;
        activity.setProfileDetails();
    }
}
