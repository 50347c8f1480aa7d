/*
 * Volley success callback for one page of referred users, which it parses from the "users" array.
 * Each entry's userprofile becomes a User2, marked as following when its id is in
 * page.followedUsers, and gets date_joined attached. The new user is appended to the page's list
 * with one insert notification per row. After the loop the callback toggles the empty card, then
 * advances page.page and hides the progress bar.
 */
package app.referral;

import android.view.View;
import app.model.User2;
import app.util.AppUtils;
import app.util.JarvisUtils;

import com.android.volley.Response;

import com.dorvovik.dorvovik.refer_sign_up.ReferSignUpPage;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;

public final class ReferUsersResponseListener implements Response.Listener {
    public final ReferSignUpPage page;

    @Override
    public final void onResponse(Object obj) {
        ReferSignUpPage page = this.page;
        String str = (String) obj;
        String json = AppUtils.fixUtf8(str);
        try {
            JSONArray users = new JSONObject(json).getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject referralJson = users.getJSONObject(i);
                JSONObject userJson = referralJson.getJSONObject("user");
                JSONObject profileJson = userJson.getJSONObject("userprofile");
                User2 userProfile = JarvisUtils.parseUserProfile(profileJson);
                // Linear scan of followedUsers by string id. The profile's int "user" id is turned
                // into text, so 42 becomes "42", and the scan stops at the first match.
                Iterator<String> it = page.followedUsers.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().equals("" + profileJson.getInt("user"))) {
                            userProfile.following = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                userProfile.dateJoined = JsonUtils.getJsonString(referralJson, "date_joined");
                page.referrals.add(userProfile);
                // Each row is announced right after it is added, at its index at the end of the
                // list.
                page.adapter.notifyItemInserted(page.referrals.size() - 1);
            }
            // The empty card reflects the whole accumulated list, not just this page.
            if (page.referrals.size() == 0) {
                page.noUserCard.setVisibility(View.VISIBLE);
            } else {
                page.noUserCard.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after both success and parse failure, so a malformed page is not requested again at
        // the same number.
        page.page++;
        page.progressBar.setVisibility(View.GONE);
    }

    public ReferUsersResponseListener(ReferSignUpPage page) {
        this.page = page;
    }
}
