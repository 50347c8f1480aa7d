/*
 * Volley success callback that fills ProfilePage.user from a profile response and refreshes the
 * page. The body is re-decoded, logged and parsed, and each entry of "results" becomes a User2
 * with extra counts and flags copied on. profileUserId is set from that user, and
 * setProfileDetails runs whether or not parsing succeeded.
 */
package app.listeners;

import com.dorvovik.dorvovik.ProfilePage;

import app.model.User2;

import timber.log.Timber;

import com.android.volley.Response;

import app.util.json.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileResponseHandler implements Response.Listener {
	public final ProfilePage profilePage;

	public ProfileResponseHandler(ProfilePage profilePage) {
		this.profilePage = profilePage;
	}

	@Override
	public final void onResponse(Object response) {
		int c = 0;
		ProfilePage profilePage = this.profilePage;
		String response2 = (String) response;
		Objects.requireNonNull(profilePage);
		// Re-decode the body as UTF-8
		String s = new String(response2.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		Timber.Tree logger = Timber.tag("ProfileActivty");
		String[] strArr = new String[1];
		strArr[0] = s;
		logger.d("onResponse: %s", strArr);
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(s);
			JSONArray jsonArray = jsonObject.getJSONArray("results");
			// Each entry replaces profilePage.user, so with several results the last one wins. An
			// empty array leaves the previous user and profileUserId unchanged.
			while (c < jsonArray.length()) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(c);
					JSONObject userprofile = jsonObject2.getJSONObject("userprofile");
					// getString, getInt and getBoolean throw JSONException when a key is missing,
					// while the other fields go through JsonUtils helpers. Any throw ends the loop
					// and leaves what was set so far in place.
					profilePage.user = new User2(
							userprofile.getString("profile_pic"),
							userprofile.getString("name"),
							jsonObject2.getString("username"),
							userprofile.getString("bio"),
							userprofile.getString("about"),
							JsonUtils.getJsonString(userprofile, "bolo_score"),
							userprofile.getInt("user"),
							JsonUtils.getJsonString(userprofile, "follow_count"),
							JsonUtils.getJsonString(userprofile, "follower_count")
					);
				profilePage.user.coverPic = JsonUtils.getJsonString(userprofile, "cover_pic");
				profilePage.user.viewsCount = JsonUtils.getJsonString(userprofile, "view_count");
				profilePage.user.superStar = JsonUtils.getJsonBoolean(userprofile, "is_superstar");
				profilePage.user.business = JsonUtils.getJsonBoolean(userprofile, "is_business");
				profilePage.user.expert = userprofile.getBoolean("is_popular");
				profilePage.user.vbCount = JsonUtils.getJsonInt(userprofile, "vb_count");
				profilePage.user.totalViewsCount = JsonUtils.getJsonString(userprofile, "own_vb_view_count");
				// Decimal string of the id, so userId 42 gives "42".
				profilePage.profileUserId = "" + profilePage.user.userId;
				c++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so the page shows whatever user it already held.
		profilePage.setProfileDetails();
	}
}
