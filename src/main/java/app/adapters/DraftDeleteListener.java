/*
 * Deletes one saved draft when clicked. Drafts live in two places that must stay aligned: the
 * DraftPage activity's draftVideos list and a JSON array string stored in Paper under
 * saved_draft_videos. The handler finds the stored entry whose id matches the draft at the given
 * position, removes it from both places, writes the array back and refreshes the activity's
 * adapter.
 */
package app.adapters;

import android.view.View;

import app.model.DraftVideo;
import app.util.json.JsonUtils;

import com.dorvovik.dorvovik.DraftPage;

import io.paperdb.Paper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DraftDeleteListener implements View.OnClickListener {
    public final DraftVideoAdapter.DraftHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        DraftVideoAdapter.DraftHolder holder = this.holder;
        int position = this.position;
        DraftVideoAdapter.DraftActivityRef listener = holder.adapter.listener;
        // The adapter's listener is taken to be the DraftPage itself; with no listener the click
        // does nothing.
        if (listener != null) {
            DraftPage activity = (DraftPage) listener;
            try {
                DraftVideo video = activity.draftVideos.get(position);
                String jsonString = Paper.book().read("saved_draft_videos");
                if (jsonString != null && !jsonString.isEmpty()) {
                    try {
                        // If no stored entry has a matching id, neither the list nor the stored
                        // array changes.
                        JSONArray videoList = new JSONArray(jsonString);
                        int videoListLength = videoList.length();
                        for (int i = 0; i < videoListLength; i++) {
                            JSONObject videoDetail = videoList.getJSONObject(i);
                            String id = JsonUtils.getJsonString(videoDetail, "id");
                            if (video.id.equals(id)) {
                                // The array entry and the list item are removed together to keep
                                // the stored drafts and the shown positions aligned. The loop
                                // breaks straight after, so the shifted indices are never read.
                                videoList.remove(i);
                                activity.draftVideos.remove(position);
                                Paper.book().write("saved_draft_videos", videoList.toString());
                                activity.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public DraftDeleteListener(DraftVideoAdapter.DraftHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
