/*
 * Appends one page of videos from the response to the challenge page. It repairs the text
 * encoding, removes the loading row for later pages, parses each result through the page's feed
 * parser and advances the page counter. An empty page marks the list as fully loaded. The retry
 * and progress views are hidden whatever the outcome.
 */
package app.download;

import android.view.View;
import android.widget.LinearLayout;

import app.model.Video;

import com.android.volley.Response;

import com.dorvovik.dorvovik.activity.ChallengePage;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListListener  implements Response.Listener {
    public final ChallengePage page;

    @Override
    public final void onResponse(Object obj) {
        ChallengePage page = this.page;
        String str = (String) obj;
        Objects.requireNonNull(page);
        // Re-reads the text as UTF-8. Volley decodes as ISO-8859-1 when no charset header is sent,
        // so é, sent as bytes C3 A9, arrives as Ã© and is restored here.
        String decoded = new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        Timber.tag("ChallengeAct").i("fetchVideoBytes: response= %s", decoded);
        // Captured before the increment below, so the empty-state check uses the page that was
        // requested.
        int i = page.page;
        if (i > 1) {
            page.mAdapter.removeLoadingItem();
        }
        try {
            JSONArray firstInArray = new JSONObject(decoded).getJSONArray("results");
            LinearLayout emptyLayout;
            // Only an empty first page shows the first-post layout. An empty later page just marks
            // loading as finished.
            if (i == 1 && firstInArray.length() == 0 && (emptyLayout = page.firstPostLayout) != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (firstInArray.length() > 0) {
                for (int i2 = 0; i2 < firstInArray.length(); i2++) {
                    JSONObject videoJson = firstInArray.getJSONObject(i2);
                    Video video1 = page.feedParser.parseVideoFull(videoJson, new ArrayList<>(), new ArrayList<>(), page, page.userId);
                    // Results that the parser returns as null are skipped.
                    if (video1 != null) {
                        page.videos.add(video1);
                    }
                }
                // The counter advances only when the page had results, so an empty page or a parse
                // error leaves it unchanged.
                page.page++;
                page.mAdapter.notifyDataSetChanged();
                page.isLoading = false;
            } else {
                page.allLoaded = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        page.retryLayout.setVisibility(View.GONE);
        page.progressView.setVisibility(View.GONE);
        page.progressBar.setVisibility(View.GONE);
    }

    public VideoListListener(ChallengePage page) {
        this.page = page;
    }

}
