/*
 * Handles one page of another user's profile videos: it appends parsed items, advances paging, and
 * switches between the grid and the empty layout.
 */
package app.listeners;

import android.view.View;
import app.adapters.VideoGridAdapter;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ProfilePage;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileVideosResponseListener implements Response.Listener {
    public final ProfilePage page;

    public ProfileVideosResponseListener(ProfilePage profilePage) {
        this.page = profilePage;
    }

    @Override
    public final void onResponse(Object obj) {
        // Re-decode the response text as UTF-8
        String response = new String(((String) obj).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // From the second page on, the adapter holds a loading placeholder, which is removed
        // before new items go in. The first load has none, so pageNumber 1 skips this.
        if (page.pageNumber > 1) {
            page.videoGridAdapter.removeLoadingItem();
        }
        try {
            JSONArray results = new JSONObject(response).getJSONArray("results");
            if (results.length() > 0) {
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = results.getJSONObject(i);
                    Timber.tag("ProfileActivty").i("fetchVideoBytesUser onResponse jsonobject1 %s", item);
                    // Each item is parsed with the page's followed ids, liked users and the
                    // profile user's id, so page.user must already be loaded.
                    page.videos.add(page.feedJsonParser.parseVideoFull(item, page.followedIds, page.likedUsers, page,
                            "" + page.user.userId));
                }
                // Only the counter goes to the adapter. For example, pageNumber 2 becomes 3, and
                // the next request asks for page 3.
                int nextPage = ++page.pageNumber;
                VideoGridAdapter adapter = page.videoGridAdapter;
                adapter.currentPage = nextPage;
                adapter.notifyDataSetChanged();
            } else {
                // An empty array ends paging and leaves pageNumber unchanged.
                page.noMoreVideos = Boolean.TRUE;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The placeholder is shown only when nothing has been loaded at all, so an empty later
        // page keeps the grid visible.
        if (page.videos.size() == 0) {
            page.noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            page.noVideoLayout.setVisibility(View.GONE);
        }
        // Loading state is cleared even after a JSON error, so a retry stays possible.
        page.isLoading = false;
        page.progressBar.setVisibility(View.GONE);
    }
}
