/*
 * Main profile response handler. It logs the raw response, fixes its encoding through AppUtils,
 * builds a User2 from the JSON "result"."userprofile" object and fills in the user's extra fields
 * on the page. setProfileDetails runs afterwards whether or not parsing succeeded.
 */
package app.listeners;

import app.model.User2;
import app.util.AppUtils;

import com.android.volley.Response;

import com.dorvovik.dorvovik.ProfilePage;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ProfileResponseListener implements Response.Listener {

    public final ProfilePage  activity;

    public ProfileResponseListener(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object response) {
        ProfilePage activity = this.activity;
        Timber.tag("ProfileActivty").d("onResponse: %s", (String) response);
        String data = AppUtils.fixEncoding((String) response);

        try {
            JSONObject object = new JSONObject(data);
            JSONObject result = object.getJSONObject("result");
            JSONObject userJson = result.getJSONObject("userprofile");
            // activity.user is replaced only after every key the constructor needs has been read.
            // A missing key throws before the assignment, and the previous user stays in place.
            activity.user = new User2(userJson.getString("profile_pic"), userJson.getString("name"), userJson.getString("slug"), userJson.getString("bio"), userJson.getString("about"), JsonUtils.getJsonString(userJson, "bolo_score"), userJson.getInt("user"), JsonUtils.getJsonString(userJson, "follow_count"), JsonUtils.getJsonString(userJson, "follower_count"));
            activity.user.coverPic = JsonUtils.getJsonString(userJson, "cover_pic");
            activity.user.vbCount = JsonUtils.getJsonInt(userJson, "vb_count");
            activity.user.viewsCount = JsonUtils.getJsonString(userJson, "view_count");
            // getBoolean throws when is_popular is absent. A failure from here on leaves the new
            // user set with only the fields filled so far.
            activity.user.expert = userJson.getBoolean("is_popular");
            activity.user.superStar = JsonUtils.getJsonBoolean(userJson, "is_superstar");
            activity.user.business = JsonUtils.getJsonBoolean(userJson, "is_business");
            // The question and answer counts are optional. When a key is missing, the field keeps
            // whatever value User2 already holds.
            if (userJson.has("question_count")) {
                activity.user.questionCount = "" + JsonUtils.getJsonString(userJson, "question_count");
            }

            if (userJson.has("answer_count")) {
                activity.user.answerCount = "" + JsonUtils.getJsonString(userJson, "answer_count");
            }

            activity.user.totalViewsCount = JsonUtils.getJsonString(userJson, "own_vb_view_count");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // This call sits outside the try, so after a failure the page renders whichever user it
        // currently holds.
        activity.setProfileDetails();
    }
}
