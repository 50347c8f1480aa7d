/*
 * Appends one page of a video list response to the shared items list. Each topics entry of type
 * video_byte is parsed into a Video and its id is noted in seenTopicIds. Each ad entry is parsed
 * into a FeedItem and added when it is non-null, and other types are skipped. Every insert is
 * reported to the adapter. Afterwards it advances pageNumber, clears requestInFlight, hides the
 * progress layout and starts playback after a first page that produced items.
 */
package app.landing;

import android.view.View;
import app.util.json.JsonUtils;
import app.feed.FeedItem;
import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListResponseListener implements Response.Listener<String> {
    public final LandingPage landingPage;

    public VideoListResponseListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onResponse(final String response) {
        final LandingPage landingPage = this.landingPage;
        timber.log.Timber.tag("popularVideoPl").d("onResponse video: %s", response);
        final String fixUtf8 = AppUtils.fixUtf8(response);
        try {
            // A missing topics key or malformed JSON throws into the catch, and the counters below
            // still advance.
            final JSONArray jsonArray = new JSONObject(fixUtf8).getJSONArray("topics");
            // One Category instance is shared by every video parsed from this page.
            final Category category = new Category();
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final String string = JsonUtils.getJsonString(jsonObject, "type");
                if (string.equals("video_byte")) {
                    final Video video = FeedJsonParser.parseVideo(jsonObject, category);
                    // seenTopicIds gets each id once, but the video is added to items even if its
                    // id was seen before.
                    if (!landingPage.seenTopicIds.contains(video.id)) {
                        landingPage.seenTopicIds.add(video.id);
                    }
                    landingPage.items.add(video);
                    // On page 1, each insert sets currentItem back to items.get(0) and passes that
                    // item's id to the adapter, so the first item stays current.
                    if (landingPage.pageNumber == 1) {
                        landingPage.currentItem = landingPage.items.get(0);
                        landingPage.adapter.setCurrentPosition(landingPage.getItemId(landingPage.items.get(0)));
                    }
                    // Reported at the new last index: a list of size 5 after the add gives
                    // position 4.
                    landingPage.adapter.notifyItemInserted(landingPage.items.size() - 1);
                }
                else if (string.equals("ad")) {
                    final FeedItem adData = FeedJsonParser.parseAdData(jsonObject);
                    if (adData != null) {
                        landingPage.items.add(adData);
                        // This branch reports the insert before the page-1 check, the reverse of
                        // the video branch; the resulting state is the same.
                        landingPage.adapter.notifyItemInserted(landingPage.items.size() - 1);
                        if (landingPage.pageNumber == 1) {
                            landingPage.currentItem = landingPage.items.get(0);
                            landingPage.adapter.setCurrentPosition(landingPage.getItemId(landingPage.items.get(0)));
                        }
                    }
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        ++landingPage.pageNumber;
        // Reached after a parse failure as well, so the flag is cleared and the progress layout
        // hidden in both cases.
        landingPage.requestInFlight = false;
        landingPage.progressLayout.setVisibility(View.GONE);
        // Runs after the increment, so the first page (pageNumber 1) is seen here as 2.
        if (landingPage.pageNumber == 2 && !landingPage.items.isEmpty()) {
            landingPage.playVideo();
        }
    }
}
