/*
 * Stores the result of a guest login for a TrendingFollowingPage. The reply's username and its
 * access and refresh tokens are written to Paper storage, the access token is also saved as the
 * guest token, and the page's accessToken is set. Profile fields found under user.userprofile are
 * copied when present, and the user is then marked as a guest.
 */
package app.feed;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import io.paperdb.Paper;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;

public final class GuestLoginResponse implements Response.Listener {
    public final TrendingFollowingPage page;

    public GuestLoginResponse(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override // com.android.volley.Response.Listener
    public void onResponse(Object response) {
        TrendingFollowingPage page = this.page;
        String response2 = (String) response;
        {
            Timber.tag("TrendingLiveTest").d("testing guest onResponse");
            try {
                // The reply is applied only while the page's accessToken is non-null but empty; a
                // null or already filled token leaves storage unchanged.
                if (page.accessToken != null && page.accessToken.isEmpty()) {
                    JSONObject bodyObject = new JSONObject(response2);
                    // getString throws if username, access or refresh is missing, which skips
                    // every later write; writes already made stay in place.
                    Paper.book().write("username", bodyObject.getString("username"));
                    Paper.book().write("access_token", bodyObject.getString("access"));
                    Paper.book().write("guest_access_token", bodyObject.getString("access"));
                    Paper.book().write("refresh_token", bodyObject.getString("refresh"));
                    page.accessToken = JsonUtils.getJsonString(bodyObject, "access");
                    // The nested user and userprofile objects are optional; each has check guards
                    // a getJSONObject call that would otherwise throw.
                    if (bodyObject.has("user")) {
                        JSONObject user = bodyObject.getJSONObject("user");
                        if (user.has("userprofile")) {
                            JSONObject userProfile = user.getJSONObject("userprofile");
                            if (userProfile.has("name")) {
                                Paper.book().write("name", userProfile.getString("name"));
                            }
                            if (userProfile.has("user")) {
                                Timber.tag("TrendingLiveTest").i("user id update5 %s", userProfile.getString("user"));
                                Paper.book().write("user_id", userProfile.getString("user"));
                            }
                            if (userProfile.has("profile_pic")) {
                                Paper.book().write("user_image", userProfile.getString("profile_pic"));
                            }
                            if (userProfile.has("d_o_b")) {
                                Paper.book().write("d_o_b", userProfile.getString("d_o_b"));
                            }
                            // guest_user is written as "1" only when a userprofile object exists;
                            // a reply without one leaves the flag unwritten.
                            Paper.book().write("guest_user", "1");
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException only prints its trace, and the page gets no error signal.
                e.printStackTrace();
            }
        }
    }
}
