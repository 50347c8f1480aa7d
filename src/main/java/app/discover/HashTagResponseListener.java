/*
 * Volley success callback for popular hashtag videos. It parses the results array and matches each
 * result to the HashFragment row whose tag type equals the result's id. That row is filled with
 * parsed videos, and rows left empty are removed. It then clears loadingPopular and calls
 * fetchPopularHashtags again, chaining the next request.
 */
package app.discover;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FeedJsonParser;

import com.android.volley.Response;
import app.util.json.JsonUtils;

public final class HashTagResponseListener implements Response.Listener {
    public final HashFragment hashFragment;

    public HashTagResponseListener(HashFragment hashFragment2) {
        this.hashFragment = hashFragment2;
    }

    @Override
    public void onResponse(Object obj) {
        HashFragment hashFragment2 = this.hashFragment;
        String str = (String) obj;
        Objects.requireNonNull(hashFragment2);
        try {
            // The string is re-read from its ISO-8859-1 bytes as UTF-8, which restores multi-byte
            // characters that were decoded as Latin-1.
            JSONArray jSONArray = new JSONObject(new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getJSONArray("results");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                JSONArray jSONArray2 = jSONObject.getJSONArray("topics");
                try {
                    int i2 = 0;
                    // Linear search; with no match, i2 ends at hashtags.size(), so the get below
                    // throws and the inner catch skips that result.
                    while (i2 < hashFragment2.hashtags.size() && !hashFragment2.hashtags.get(i2).tag.type.equals(JsonUtils.getJsonString(jSONObject, "id"))) {
                        i2++;
                    }
                    for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                        JSONObject jSONObject2 = jSONArray2.getJSONObject(i3);
                        timber.log.Timber.tag("HashFrag").i("getPopularHashTag data_topic = %s", jSONObject2);
                        hashFragment2.hashtags.get(i2).videos.add(FeedJsonParser.parseVideo(jSONObject2, null));
                    }
                    // An empty row is removed and notified by index, keeping adapter positions in
                    // step with the list.
                    if (hashFragment2.hashtags.get(i2).videos.size() == 0) {
                        hashFragment2.hashtags.remove(i2);
                        hashFragment2.adapter.notifyItemRemoved(i2);
                    } else {
                        hashFragment2.adapter.notifyItemChanged(i2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // This is reached even after a JSON error, so a malformed response still clears the flag
        // and continues the chain.
        hashFragment2.loadingPopular = false;
        hashFragment2.fetchPopularHashtags();
    }
}
