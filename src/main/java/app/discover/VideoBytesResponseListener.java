/*
 * Handles one page of hashtag participant videos. On page one with no results it shows the
 * be-the-first layout. An empty page marks the end of the list. Otherwise each result is parsed
 * with the user's follow and like data and added to the participants list, then the page counter
 * advances and is copied to the adapter.
 */
package app.discover;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.Response;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Video;

import timber.log.Timber;
import app.util.json.JsonUtils;

public final class VideoBytesResponseListener
implements Response.Listener {
    public final ParticipantsFragment fetcher;

    @Override
    public final void onResponse(Object object) {
        ParticipantsFragment fetcher = this.fetcher;
        String response = (String) object;
        // Re-decode the response body as UTF-8
        String body = new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        // Pages after the first end with a loading row, which is removed before new items arrive.
        if (fetcher.pageNumber > 1) {
            fetcher.adapter.removeLoadingItem();
        }
        try {
            JSONArray results = new JSONObject(body).getJSONArray("results");
            if (fetcher.pageNumber == 1 && results.length() == 0) {
                LinearLayout emptyLayout = fetcher.rl_be_the_first;
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            // An empty page sets endReached and returns at once, so none of the paging and adapter
            // steps below run.
            if (results.length() <= 0) {
                fetcher.endReached = true;
                return;
            }
            for (int i = 0; i < results.length(); i++) {
                JSONObject jsonObject = results.getJSONObject(i);
                Timber.tag(ParticipantsFragment.TAG).d("fetchVideoBytes: jsonObject1= %s", jsonObject);
                try {
                    // Each item is parsed with the followed user ids, liked users, context and the
                    // current user id as a string. A failure on one item is logged and only that
                    // item is skipped.
                    Video video = fetcher.helper.parseVideoFull(jsonObject, JsonUtils.getFollowedUserIds(fetcher.getContext()),
                            fetcher.helper.getLikedUsers(fetcher.getContext()), fetcher.getContext(),
                            "" + JsonUtils.getUserId(fetcher.getContext()));
                    if (video != null) {
                        fetcher.participants.add(video);
                    }
                } catch (Exception exception) {
                    Timber.tag(ParticipantsFragment.TAG).d("e=%s", exception.toString());
                }
            }
            // The incremented page number is copied to the adapter, which sends it as "page_no"
            // when a row is clicked.
            int pageNumber = ++fetcher.pageNumber;
            ParticipantsAdapter adapter = fetcher.adapter;
            adapter.pageNumber = pageNumber;
            adapter.notifyDataSetChanged();
            fetcher.loading = false;
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
    }

    public VideoBytesResponseListener(ParticipantsFragment participantsFragment) {
        this.fetcher = participantsFragment;
    }
}
