/*
 * Handles one page of videos that use this audio: it updates the video count label, parses each
 * result into musicItems, pushes the grown list to the adapter, and records whether another page
 * exists. The next page's URL is stored in requestUrl, and requestInProgress is cleared at the end
 * so the next page can be requested.
 */
package app.audio;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class UseAudioVideosResponseListener implements Response.Listener {
    public final UseAudioPage UseAudioPage;

    public UseAudioVideosResponseListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        String str = (String) obj;
        Objects.requireNonNull(UseAudioPage);
        String fixUtf8 = AppUtils.fixUtf8(str);
        Timber.tag("UseAudioActivity").d("fetchVideoBytesUser onResponse: = %s", fixUtf8);
        try {
            JSONObject jSONObject = new JSONObject(fixUtf8);
            if (jSONObject.has("count")) {
                long j = jSONObject.getLong("count");
                // Counts under 2 use the singular: 0 gives "0 Video", 1 gives "1 Video", and 5
                // gives "5 Videos".
                UseAudioPage.videosCountView.setText(j + (j < 2 ? " Video" : " Videos"));
            }
            JSONArray jSONArray = jSONObject.getJSONArray("results");
            // An empty results array leaves the list, the adapter and pageSize untouched.
            if (jSONArray.length() > 0) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    Timber.tag("UseAudioActivity").d("fetchVideoBytesUser onResponse jsonObject1:" + i + " " + jSONObject2);
                    UseAudioPage.musicItems.add(UseAudioPage.audioStorage.parseVideoFull(jSONObject2, UseAudioPage.selectedLanguages, UseAudioPage.selectedHashtags, UseAudioPage, "" + UseAudioPage.userId));
                }
                // pageSize is incremented only after a non-empty page, and its new value becomes
                // the adapter's currentPage.
                int page = ++UseAudioPage.pageSize;
                UseAudioPage.musicAdapter.currentPage = page;
                // The adapter receives the same list object, so later appends are visible to both.
                UseAudioPage.musicAdapter.items = UseAudioPage.musicItems;
                UseAudioPage.musicAdapter.notifyDataSetChanged();
                Timber.tag("UseAudioActivity").d("onResponse: data set changed");
            }
            // A missing or empty "next" means there is no further page
            if (!jSONObject.has("next") || JsonUtils.getJsonString(jSONObject, "next").equals("")) {
                // requestUrl is null exactly when the response reports no further page, and holds
                // the next page's URL otherwise.
                UseAudioPage.loadingMore = true;
                UseAudioPage.requestUrl = null;
            } else {
                UseAudioPage.loadingMore = false;
                UseAudioPage.requestUrl = JsonUtils.getJsonString(jSONObject, "next");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run after the catch, so a malformed body still hides the progress bar and allows
        // the next request.
        UseAudioPage.progressBar.setVisibility(View.GONE);
        UseAudioPage.requestInProgress = false;
    }
}
