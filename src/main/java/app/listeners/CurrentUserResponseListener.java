/*
 * Handles one page of the signed-in user's videos: it parses the "results" array, appends each
 * video to the page's list, and advances the paging state.
 */
package app.listeners;

import android.view.View;
import app.adapters.VideoGridAdapter;
import app.util.AppUtils;

import com.android.volley.Response;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.google.firebase.messaging.FirebaseMessaging;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CurrentUserResponseListener implements Response.Listener {
    public final CurrentUserProfilePage page;

    public CurrentUserResponseListener(CurrentUserProfilePage currentUserProfilePage) {
        this.page = currentUserProfilePage;
    }

    @Override
    public final void onResponse(Object obj) {
        // fixEncoding runs before any JSON parsing, so the parser sees the corrected text.
        String response = AppUtils.fixEncoding((String) obj);
        Timber.tag("CurrentUser").d("onResponse: vb_list = %s", response);
        try {
            JSONArray results = new JSONObject(response).getJSONArray("results");
            if (results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    Timber.tag("CurrentUser").d("onResponse jsonObject1:" + i + " " + item);
                    // Each item is parsed with the page's cached topics and users and the current
                    // user id, so currentUser must be set before this response arrives.
                    page.videoList.add(page.videoParser.parseVideoFull(item, page.cachedTopics, page.cachedUsers, page,
                            "" + page.currentUser.userId));
                }
                // The page counter and the adapter both get the new value, for example 1 becomes
                // 2, and the adapter is pointed at the same list object.
                int nextPage = ++page.currentPage;
                VideoGridAdapter adapter = page.videoAdapter;
                adapter.currentPage = nextPage;
                adapter.items = page.videoList;
                adapter.notifyDataSetChanged();
                Timber.tag("CurrentUser").d("onResponse: data set changed");
            } else {
                // An empty results array marks the end of paging, and the counter is not advanced.
                page.isLastPage = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after a JSON error too, so the empty view follows whatever the list holds.
        if (page.videoList.size() == 0) {
            page.emptyView.setVisibility(View.VISIBLE);
        } else {
            try {
                // The topic subscription is made again on every response that leaves the list
                // non-empty, and a failure here is logged without stopping the UI updates.
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_users_creator");
            } catch (Exception e) {
                e.printStackTrace();
            }
            page.emptyView.setVisibility(View.GONE);
        }
        page.progressBar.setVisibility(View.GONE);
        // isLoading is cleared last, on both success and parse failure, so the next page can be
        // requested.
        page.isLoading = false;
    }
}
