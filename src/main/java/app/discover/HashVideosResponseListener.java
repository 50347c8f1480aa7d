/*
 * Parses a discover page response into TagGroup entries appended to the fragment's hashtags list.
 * It then updates paging, clears the loading flag, refreshes the adapter, hides the progress bar
 * and chains a popular-hashtag fetch. Each result's counts and its nested tongue_twister object
 * fill a Tag, with the description chosen by the fragment's language.
 */
package app.discover;

import android.view.View;
import android.widget.LinearLayout;

import app.model.Tag;
import app.model.TagGroup;
import app.model.Video;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class HashVideosResponseListener implements Response.Listener {
    public final HashFragment fragment;

    @Override
    public final void onResponse(Object object) {
        HashFragment fragment = this.fragment;
        String response = (String) object;
        try {
            // The body is expected to be an object whose results array has one entry per hashtag;
            // a parse error stops the loop, entries already added stay, and the paging update
            // below still runs.
            JSONArray jSONArray = new JSONObject(response).getJSONArray("results");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                timber.log.Timber.tag("HashFrag").i("getPopularHashTagVideos data= %s", jSONObject);
                Tag tag = new Tag();
                // Values go into Tag members whose names do not match them: total_views into slug,
                // total_videos_count into color, picture into createdAt, hash_tag into text, the
                // description into imageUrl and id into type.
                tag.slug = JsonUtils.getJsonString(jSONObject, "total_views");
                tag.color = JsonUtils.getJsonString(jSONObject, "total_videos_count");
                JSONObject jSONObject2 = jSONObject.getJSONObject("tongue_twister");
                tag.createdAt = JsonUtils.getJsonString(jSONObject2, "picture");
                tag.text = JsonUtils.getJsonString(jSONObject2, "hash_tag");
                ArrayList<Video> arrayList = new ArrayList<>();
                String str;
                // Keys are spelled descpription as the response sends them. English, Punjabi and
                // Oriya read the English text; Hindi and any language not listed read the Hindi
                // text.
                switch (fragment.language) {
                    case "English":
                    case "Punjabi":
                    case "Oriya":
                        str = JsonUtils.getJsonString(jSONObject2, "en_descpription");
                        break;
                    case "Tamil":
                        str = JsonUtils.getJsonString(jSONObject2, "ta_descpription");
                        break;
                    case "Telugu":
                        str = JsonUtils.getJsonString(jSONObject2, "te_descpription");
                        break;
                    case "Bengali":
                        str = JsonUtils.getJsonString(jSONObject2, "be_descpription");
                        break;
                    case "Kannada":
                        str = JsonUtils.getJsonString(jSONObject2, "ka_descpription");
                        break;
                    default:
                        str = JsonUtils.getJsonString(jSONObject2, "hi_descpription");
                        break;
                }
                tag.type = JsonUtils.getJsonString(jSONObject2, "id");
                tag.imageUrl = str;
                // Hashtags with a video count of 0 are dropped. Each kept group gets an empty
                // video list, which makes it a candidate for fetchPopularHashtags.
                if (!tag.color.equals("0")) {
                    fragment.hashtags.add(new TagGroup(tag, arrayList));
                }
            }
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        ArrayList<TagGroup> hashtags;
        LinearLayout linearLayout;
        // Only an empty first page, where the list holds one group and the empty layout exists,
        // shows the empty layout and leaves page at 1; every other response advances the page.
        if (fragment.page == 1 && (hashtags = fragment.hashtags) != null && hashtags.size() == 1
                && (linearLayout = fragment.emptyLayout) != null) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            fragment.page++;
        }
        fragment.loadingHashtagVideos = false;
        fragment.adapter.notifyDataSetChanged();
        fragment.progressBar.setVisibility(View.GONE);
        // Called after the flag is cleared and the list has grown, so the newly added groups can
        // be queried for popularity.
        fragment.fetchPopularHashtags();
    }

    public HashVideosResponseListener(HashFragment fragment) {
        this.fragment = fragment;
    }
}
