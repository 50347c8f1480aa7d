/*
 * Parses the profile fetch response into a User2 on the page, copies many profile fields into
 * Paper's default book for use elsewhere, then has the page show the details and hides the
 * progress view. The JSON must hold a "results" array whose first item carries "username" and a
 * "userprofile" object. A parsing failure stops the assignments partway, but the page is still
 * refreshed and the spinner hidden.
 */
package app.editprofile;

import android.widget.LinearLayout;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import io.paperdb.Paper;

import java.util.Objects;

import app.model.User2;
import app.util.AppUtils;
import com.android.volley.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ProfileFetchListener implements Response.Listener {
    public final EditProfileNewPage page;

    @Override
    public final void onResponse(Object result) {
        EditProfileNewPage page = this.page;
        String response = (String) result;
        Objects.requireNonNull(page);
        timber.log.Timber.tag("EditProfNew").d("onResponse: %s", response);
        String response1 = AppUtils.fixEncoding(response);
        try {
            JSONObject whole = new JSONObject(response1);
            JSONArray itemarray = whole.getJSONArray("results");
            // An empty results array throws here, so page.user keeps its earlier value.
            JSONObject item = itemarray.getJSONObject(0);
            JSONObject userobj = item.getJSONObject("userprofile");
            // Direct getString/getInt calls throw JSONException when a key is missing, which skips
            // every later assignment and Paper write; the JsonUtils helpers read the other keys.
            page.user = new User2(userobj.getString("profile_pic"), userobj.getString("name"), item.getString("username"), userobj.getString("bio"), userobj.getString("about"), JsonUtils.getJsonString(userobj, "bolo_score"), userobj.getInt("user"), JsonUtils.getJsonString(userobj, "follow_count"), JsonUtils.getJsonString(userobj, "follower_count"));
            page.user.coverPic = JsonUtils.getJsonString(userobj, "cover_pic");
            page.user.vbCount = JsonUtils.getJsonInt(userobj, "vb_count");
            page.user.viewsCount = JsonUtils.getJsonString(userobj, "view_count");
            page.user.expert = userobj.getBoolean("is_popular");
            page.user.superStar = JsonUtils.getJsonBoolean(userobj, "is_superstar");
            page.user.business = JsonUtils.getJsonBoolean(userobj, "is_business");
            Paper.book().write("user_id", userobj.getInt("user") + "");
            // Guarded by has(), so an absent count leaves the user's earlier value in place.
            if (userobj.has("question_count")) {
                page.user.questionCount = JsonUtils.getJsonString(userobj, "question_count") + "";
            }
            if (userobj.has("answer_count")) {
                page.user.answerCount = JsonUtils.getJsonString(userobj, "answer_count") + "";
            }
            page.user.totalViewsCount = JsonUtils.getJsonString(userobj, "own_vb_view_count");
            Paper.book().write("cover_pic", JsonUtils.getJsonString(userobj, "cover_pic"));

            String dob = JsonUtils.getJsonString(userobj, "d_o_b");
            // The gender value goes into language and salary_range into city; below, language is
            // saved as "gender" and set on genderCode, while city is saved as "income" and set on
            // user.language.
            String language = JsonUtils.getJsonString(userobj, "gender");
            String city = JsonUtils.getJsonString(userobj, "salary_range");

            Paper.book().write("d_o_b", dob);
            Paper.book().write("mobile_no", JsonUtils.getJsonString(userobj, "mobile_no"));
            Paper.book().write("user_phone_no", JsonUtils.getJsonString(userobj, "mobile_no"));
            Paper.book().write("user_country_code", JsonUtils.getJsonString(userobj, "country_code"));
            Paper.book().write("user_paytm_no", JsonUtils.getJsonString(userobj, "paytm_number"));
            // The email field receives the paytm_num_last_modified value, which is also stored
            // under its own key.
            page.user.email = JsonUtils.getJsonString(userobj, "paytm_num_last_modified");
            Paper.book().write("paytm_num_last_modified", page.user.email);
            // The coin fields sit in their own try, so a failure there is only logged and the
            // remaining writes still run.
            try {
                if (userobj.has("total_bolocoins")) {
                    Paper.book().write("total_bolocoins", JsonUtils.getJsonString(userobj, "total_bolocoins"));
                }

                if (userobj.has("total_bolocoins_raw")) {
                    Paper.book().write("total_bolocoins_raw", JsonUtils.getJsonLong(userobj, "total_bolocoins_raw"));
                }
            } catch (Exception e) {
                timber.log.Timber.tag("EditProfNew").e("getProfile %s", e.toString());
            }

            Paper.book().write("gender", language);
            Paper.book().write("income", city);
            page.user.language = city;
            page.user.genderCode = language;
        } catch (JSONException e) {

            e.printStackTrace();

        }
        // Reached after both success and JSONException, so populateUserDetails must cope with a
        // partly filled or unchanged user.
        page.populateUserDetails();
        page.progressView.setVisibility(LinearLayout.GONE);
    }

    public ProfileFetchListener(final EditProfileNewPage page) {
        this.page = page;
    }
}
