/*
 * Handles one page of the feed response. Each entry in "topics" is parsed as a video or an ad and
 * appended to feedItems, with an insert notice for each item. Ids of videos whose file is not yet
 * in the local content folder are collected. An empty first page then shows the first-comment
 * layout; any other result requests m3u8 data for the collected ids and advances the page counter.
 * The spinner and isRequestPending are reset at the end in every case.
 */
package app.feed;

import android.os.Environment;
import android.view.View;

import app.cache.Cache;
import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import timber.log.Timber;

import java.io.File;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class VideoBytesResponseListener implements Response.Listener {
  public final FollowingFeedFragment page;

  public VideoBytesResponseListener(final FollowingFeedFragment page) {
    this.page = page;
  }

  @Override
  public final void onResponse(Object response) {
     FollowingFeedFragment fragment = this.page;
     String body = (String) response;
     Objects.requireNonNull(fragment);
     // startTime is stamped when the response arrives, before any parsing.
     fragment.startTime = System.currentTimeMillis();
     Timber.tag("Test_Player").i("logging time2 = %s", fragment.startTime);
     body = AppUtils.fixUtf8(body);
     StringBuilder missingIds = new StringBuilder();
     String topicsKey = "topics";
     JSONArray topics;
     File contentDir;
     String[] pathParts;
     StringBuilder fileName;
     try {
        JSONObject json = new JSONObject(body);

        // is_golive is read in its own try, so a failure there is logged and the topics are still
        // parsed.
        try {
           Boolean allowCreateLive = JsonUtils.getJsonBoolean(json, "is_golive");
           Cache.Companion companion = Cache.Companion;
           companion.setAllowCreateLive(fragment.getActivity(), allowCreateLive);
        } catch (Exception e) {
           Timber.tag("Test_Player").e("fetchVideoBytes %s", e.toString());
        }

        topics = json.getJSONArray(topicsKey);
        JSONObject item;
        String type;
        Category family = new Category();

        for (int i = 0; i < topics.length(); ++i) {
           item = topics.getJSONObject(i);
           int sizeBefore = fragment.feedItems.size();
           Timber.tag("Test_Player").i("fetchVideoBytes jsonobject1 = %s", item);
           // The content directory is checked on every topic and created if missing; mkdirs also
           // creates any missing parents.
           File root = Environment.getExternalStorageDirectory();
           StringBuilder dirPath;
           dirPath = new StringBuilder();
           dirPath.append(root.getAbsolutePath());
           dirPath.append("/dorvovik/.content");
           contentDir = new File(dirPath.toString());
           if (!contentDir.exists()) {
              contentDir.mkdirs();
              contentDir.setWritable(true, true);
              contentDir.setReadable(true, true);

           }
           type = JsonUtils.getJsonString(item, "type");
           String lastPart;
           if (type.equals("video_byte")) {
              Video video = FeedJsonParser.parseVideo(item, family);
              // Example: a status of "v\/x\/clip.m3u8" loses its backslashes to become
              // "v/x/clip.m3u8", and its last segment gives "/clip.m3u8", which is looked up in
              // the content directory.
              pathParts = video.status.replaceAll("\\\\", "").split("/");
              lastPart = pathParts[pathParts.length - 1];
              fileName = new StringBuilder();
              fileName.append("/");
              fileName.append(lastPart);
              lastPart = fileName.toString();
              if (!new File(contentDir, lastPart).exists()) {
                 missingIds.append(video.id);
                 missingIds.append(",");
              }

              fragment.feedItems.add(video);
              // The first item added to an empty list becomes the adapter's focusedTopicId; later
              // items leave it alone because the size is then above 1.
              if (fragment.feedItems.size() == 1) {
                 fragment.feedAdapter.focusedTopicId = video.id;
              }
           }else
            if(type.equals("ad")){
               FeedItem adItem = FeedJsonParser.parseAdData(item);
               // When parseAdData returns null the topic is dropped; topics of any other type are
               // dropped too.
               if(adItem != null) {
                  fragment.feedItems.add(adItem);
                  if (fragment.feedItems.size() == 1) {
                     fragment.feedAdapter.focusedTopicId = adItem.id.toString();
                  }
               }
           }

           // This runs only when the topic actually added an item to the list.
           if (fragment.feedItems.size() > sizeBefore) {
              fragment.feedAdapter.notifyItemInserted(fragment.feedItems.size() - 1);
           }
        }
     } catch (JSONException e) {
        // A JSONException ends the loop, but items added before it stay in the list and the page
        // is still finished below.
        e.printStackTrace();
     }

    // fragment.page is the fragment's page counter, not this listener's page field. It does not
    // advance when the first page is empty.
    if (fragment.page == 1 && fragment.feedItems != null && fragment.feedItems.size() == 0) {
        fragment.firstCommentLayout.setVisibility(View.VISIBLE);
    } else {
        String ids = missingIds.toString();
        if (ids != null && ids.length() > 0) {
           try {
              // Example: ids "12,34," becomes "12,34" once the trailing comma is dropped.
              ids = ids.substring(0, ids.length() - 1);
           } catch (Exception e) {
              e.printStackTrace();
           }

           if (fragment.requestQueue == null) {
              fragment.requestQueue = Volley.newRequestQueue(fragment.context);
           }

           Timber.tag("Test_Player").i("extractM3U8 ids= %s", ids);
           // Method 0 is a Volley GET; its result goes to M3u8Extractor and its errors go to
           // IgnoringErrorListener.
           StringRequest request = new StringRequest(0, AppHelpers.concatTwo("https://api.video-feed.example/api/v1/get_m3u8_of_ids/?ids=", ids), M3u8Extractor.INSTANCE, IgnoringErrorListener.INSTANCE);
           AppHelpers.setRetryPolicy(60000, 0, 2.0F, request);
           fragment.requestQueue.add(request);
        }

        fragment.page++;
     }

     page.loadingProgress.setVisibility(View.GONE);
     fragment.isRequestPending = false;
  }
}
