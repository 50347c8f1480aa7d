/*
 * Handles a music page from loadNextPage: it parses the "results" array into Sound objects,
 * appends them to the fragment's shared list, advances page, refreshes the adapter and clears
 * loading.
 */
package app.music;

import android.view.View;
import app.model.Sound;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class MusicListResponseListener implements Response.Listener {
    public final MusicFragment host;

    public MusicListResponseListener(MusicFragment musicFragment) {
        this.host = musicFragment;
    }

    @Override
    public final void onResponse(Object obj) {
        MusicFragment musicFragment = this.host;
        String str = (String) obj;
        timber.log.Timber.tag("TagMusicAct").d("onResponse: music list: %s", str);
        try {
            JSONObject jSONObject = new JSONObject(str);
            JSONArray jSONArray = jSONObject.getJSONArray("results");
            // An empty page sets endReached, which stops the scroll listener from loading again;
            // page is still advanced.
            if (jSONArray.length() == 0) {
                musicFragment.endReached = true;
            }
            musicFragment.page++;
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                timber.log.Timber.tag("TagMusicAct").i("musicObj = " + i + " = " + jSONObject2);
                // Each field is read from the item object through JsonUtils; is_extracted_audio is
                // the only boolean.
                musicFragment.musicList.add(new Sound(JsonUtils.getJsonString(jSONObject2, "id"), JsonUtils.getJsonString(jSONObject2, "title"), JsonUtils.getJsonString(jSONObject2, "author_name"), JsonUtils.getJsonString(jSONObject2, "s3_file_path"), JsonUtils.getJsonString(jSONObject2, "image_path"), JsonUtils.getJsonBoolean(jSONObject2, "is_extracted_audio")));
            }
            musicFragment.adapter.notifyDataSetChanged();
            musicFragment.progressBar.setVisibility(View.INVISIBLE);
            musicFragment.loading = false;
        } catch (Exception exc) {
            // If "results" is missing, page stays as it was and the next scroll retries it. An
            // error mid-loop leaves the earlier items in the list but not yet shown by
            // notifyDataSetChanged.
            exc.printStackTrace();
            musicFragment.progressBar.setVisibility(View.INVISIBLE);
            musicFragment.loading = false;
        }
    }
}
