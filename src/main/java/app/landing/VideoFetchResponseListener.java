/*
 * Appends a page of videos from a feed response to the landing page. Each entry under "results" is
 * parsed into a Video with the user's followed ids, liked users and user id, then added to the
 * page's items. After that the adapter is refreshed, pageNumber advanced and requestInFlight
 * cleared.
 */
package app.landing;

import com.dorvovik.dorvovik.landing.LandingPage;

import app.model.Video;
import app.util.FeedJsonParser;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import app.util.json.JsonUtils;

public final class VideoFetchResponseListener implements Response.Listener {

  public final LandingPage landingPage;
  public VideoFetchResponseListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override
  public final void onResponse(Object response) {
    LandingPage landingPage = this.landingPage;
    // The body arrives decoded as ISO-8859-1; decode its bytes again as UTF-8
    String utf8Str = new String(((String) response).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

    JSONArray postDummies;
    try {
      postDummies = new JSONObject(utf8Str).getJSONArray("results");
      FeedJsonParser feedJsonParser = new FeedJsonParser();
      // An empty results array skips the refresh, so pageNumber stays the same and requestInFlight
      // stays set. A JSON error on the body has the same effect.
      if (postDummies.length() > 0) {
        for (int i = 0; i < postDummies.length(); i++) {
          JSONObject videoJson = postDummies.getJSONObject(i);
          Timber.tag("popularVideoPl").i("fetchVideoBytes: jsonObject1= %s", videoJson);
          // A failure in one entry is logged and skipped so the rest of the page still loads. A
          // null video is also skipped.
          try {
                    // The followed ids, liked users and user id are fetched again for each entry.
                    Video video = feedJsonParser
                .parseVideoFull(videoJson, JsonUtils.getFollowedUserIds(landingPage), feedJsonParser.getLikedUsers(landingPage), landingPage, "" + JsonUtils.getUserId(landingPage));
            if (video != null) {
              landingPage.items.add(video);
            }
          } catch (Exception e) {
              Timber.tag("popularVideoPl").i("e=%s", e.toString());
          }


        }

          landingPage.adapter.notifyDataSetChanged();
          // pageNumber advances only after the items are added and the adapter notified.
          landingPage.pageNumber++;
          landingPage.requestInFlight = false;

      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }
}
