/*
 * Handles the user profile response. It splits the body into the root, "user" and "userprofile"
 * objects, passes several named arrays to AppUtils.cacheJsonArray and writes profile fields into
 * Paper storage. It then builds currentUser from the profile and refreshes the user image and the
 * drawer header.
 */
package app.feed;

import com.android.volley.Response;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.util.AppUtils;
import app.util.JarvisUtils;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class UserProfileResponseListener implements Response.Listener {
    public final TrendingFollowingPage page;

    public UserProfileResponseListener(TrendingFollowingPage page){
        this.page = page;
    }
    @Override
    public final void onResponse(Object response) {
        TrendingFollowingPage activity = this.page;
        String body = (String) response;
        Objects.requireNonNull(activity);
        Timber.tag("TrendingLiveTest").d("onResponse: user profile %s", body);
        body = AppUtils.fixUtf8(body);

        // A missing "user" or "userprofile" object throws before any array or field is stored, so
        // a malformed body leaves earlier stored values as they were.
        try {
            JSONObject root = new JSONObject(body);
            JSONObject user = root.getJSONObject("user");
            JSONObject profile = user.getJSONObject("userprofile");
            AppUtils.cacheJsonArray(activity,"follow_user",root,"all_follow");
            AppUtils.cacheJsonArray(activity,"like_user",root,"comment_like");
            AppUtils.cacheJsonArray(activity,"like_topic",root,"topic_like");
            AppUtils.cacheJsonArray(activity,"categories",profile,"sub_category");
            // block_hashes is optional; the other four arrays are passed without a check.
            if (root.has("block_hashes")) {
                AppUtils.cacheJsonArray(activity,"block_hashes",root,"block_hashes");
            }

            // getInt and getString are strict here, so a missing user, name or profile_pic field
            // throws and skips every write and refresh after this point.
            Timber.tag("TrendingLiveTest").i("user id update4 %s", profile.getInt("user"));
            Paper.book().write("user_id", profile.getInt("user") + "");
            Paper.book().write("name", profile.getString("name"));
            Paper.book().write("user_image", profile.getString("profile_pic"));
            // These three fields, like the fields below, are read with JsonUtils.getJsonString; the
            // values are never null.
            String t_o_b = JsonUtils.getJsonString(profile,"d_o_b");
            String gender = JsonUtils.getJsonString(profile,"gender");
            String income = JsonUtils.getJsonString(profile,"salary_range");
            Paper.book().write("d_o_b",t_o_b);
            Paper.book().write("mobile_no", JsonUtils.getJsonString(profile,"mobile_no"));
            Paper.book().write("gender", gender);
            Paper.book().write("income", income);
            boolean is_business_var = JsonUtils.getJsonBoolean(profile, "is_business");
            Paper.book().write("is_business", is_business_var);
            Paper.book().write("username", JsonUtils.getJsonString(user,"username"));
            // The mobile number is written under both "mobile_no" and "user_phone_no".
            Paper.book().write("user_phone_no", JsonUtils.getJsonString(profile,"mobile_no"));
            Paper.book().write("user_country_code", JsonUtils.getJsonString(profile,"country_code"));
            Paper.book().write("user_paytm_no", JsonUtils.getJsonString(profile,"paytm_number"));
            Paper.book().write("paytm_num_last_modified", JsonUtils.getJsonString(profile,"paytm_num_last_modified"));

            String boloScore = JsonUtils.getJsonString(profile,"bolo_score");
            Paper.book().write("user_bolo_actions", boloScore);
            Paper.book().write("cover_pic", JsonUtils.getJsonString(profile,"cover_pic"));

            // These calls run last, after every stored value above has been written.
            page.currentUser = JarvisUtils.parseUserProfile(profile);
            page.loadUserImage(page.vbUserPic);
            page.setupDrawerHeader();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This runs after the try, so followUpdated is cleared whether or not parsing succeeded.
        page.followUpdated = false;
    }
}
