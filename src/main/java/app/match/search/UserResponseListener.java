/*
 * Parses one page of user search results into User2 rows appended to the fragment's list.
 * next_page_number and the size of results drive paging through page and isLoading. Each row is
 * marked as followed when its id is among the stored followed ids. After parsing, success or not,
 * the list is shown, the empty and error cards are toggled, offset rises and the spinner is
 * hidden.
 */
package app.match.search;

import android.view.View;
import app.model.User2;
import com.android.volley.Response;
import app.util.json.JsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Objects;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserResponseListener implements Response.Listener {
    public final SearchUserFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        SearchUserFragment searchUserFragment = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(searchUserFragment);
        Timber.Tree log = Timber.tag("SearchUserFrag");
        Object[] objArr = {str};
        // Logs the raw body before it is re-decoded.
        log.i("fetchUsers onResponse: %s", objArr);
        // Re-decode the body as UTF-8
        String str2 = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            JSONObject jSONObject = new JSONObject(str2);
            JSONArray jSONArray = jSONObject.getJSONArray("results");
            // getString throws when the key is missing, and a JSON null comes back as the text
            // "null", which is why that text also marks the last page.
            String string = jSONObject.getString("next_page_number");
            if (string.isEmpty() || string.equals("null")) {
                searchUserFragment.isLoading = true;
            } else {
                // For example "2" sets page to 2.
                searchUserFragment.page = Integer.parseInt(string);
            }
            // An empty page also ends paging, even when a next number was given.
            if (jSONArray.length() == 0) {
                searchUserFragment.isLoading = true;
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                JSONObject jSONObject3 = jSONObject2.getJSONObject("userprofile");
                // The direct get calls throw JSONException for a missing key, ending the loop;
                // rows added before it stay.
                User2 user2 = new User2(jSONObject3.getString("profile_pic"), jSONObject3.getString("name"), jSONObject2.getString("username"), jSONObject3.getString("bio"), JsonUtils.getJsonString(jSONObject3, "about"), JsonUtils.getJsonString(jSONObject3, "bolo_score"), jSONObject3.getInt("user"), JsonUtils.getJsonString(jSONObject3, "follow_count"), JsonUtils.getJsonString(jSONObject3, "follower_count"));
                user2.coverPic = JsonUtils.getJsonString(jSONObject3, "cover_pic");
                user2.viewsCount = JsonUtils.getJsonString(jSONObject3, "view_count");
                user2.superStar = JsonUtils.getJsonBoolean(jSONObject3, "is_superstar");
                user2.business = JsonUtils.getJsonBoolean(jSONObject3, "is_business");
                user2.expert = jSONObject3.getBoolean("is_popular");
                user2.vbCount = JsonUtils.getJsonInt(jSONObject3, "vb_count");
                // Counts are set only when their keys exist and are stored as decimal text, for
                // example 7 becomes "7".
                if (jSONObject3.has("question_count")) {
                    StringBuilder s = new StringBuilder();
                    s.append(jSONObject3.getInt("question_count"));
                    user2.questionCount = s.toString();
                }
                if (jSONObject3.has("answer_count")) {
                    StringBuilder s2 = new StringBuilder();
                    s2.append(jSONObject3.getInt("answer_count"));
                    user2.answerCount = s2.toString();
                }
                user2.totalViewsCount = JsonUtils.getJsonString(jSONObject3, "own_vb_view_count");
                // Mark the user as followed when the id is among the stored followed ids
                searchUserFragment.userIds = JsonUtils.getFollowedUserIds(searchUserFragment.context);
                Iterator it = searchUserFragment.userIds.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String str3 = (String) it.next();
                    StringBuilder s3 = new StringBuilder();
                    s3.append(jSONObject3.getInt("user"));
                    s3.append("");
                    String s4 = s3.toString();
                    if (str3.equals(s4)) {
                        user2.following = true;
                        break;
                    }
                }
                searchUserFragment.userItems.add(user2);
                searchUserFragment.userAdapter.notifyItemInserted(searchUserFragment.userItems.size() - 1);
            }
        } catch (JSONException e) {
            Object[] objArr2 = {e.toString()};
            Timber.tag("SearchUserFrag").d("fetchUsers error= %s", objArr2);
            e.printStackTrace();
        }
        // Runs after success or a JSON error alike, so the list and cards reflect whatever rows
        // exist.
        searchUserFragment.userRecycler.setVisibility(View.VISIBLE);
        if (searchUserFragment.userItems.size() == 0) {
            searchUserFragment.noUserCard.setVisibility(View.VISIBLE);
        } else {
            searchUserFragment.noUserCard.setVisibility(View.GONE);
        }
        // offset rises once per response, including one that failed to parse.
        searchUserFragment.offset++;
        // Hides an error card left from an earlier failure once rows exist.
        if (searchUserFragment.userItems.size() > 0) {
            searchUserFragment.errorCard.setVisibility(View.GONE);
        }
        searchUserFragment.progressBar.setVisibility(View.GONE);
    }

    public UserResponseListener(SearchUserFragment searchUserFragment) {
        this.fragment = searchUserFragment;
    }
}
