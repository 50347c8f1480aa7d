/*
 * Turns a hashtag-suggestion response into the sheet's result list and refreshes the grid. It
 * empties hashtagResults, then adds the hash_tag of each hash_data entry that is not in
 * blockedHashtags. Next it points the adapter at that list, notifies the adapter and attaches
 * HashtagClickListener. At the end it clears the sheet's loading flag, so the next keystroke can
 * request again.
 */
package app.report;

import android.content.Context;

import app.util.AppUtils;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class HashtagResponseListener implements Response.Listener {

    public final HashtagBottomSheet sheet;

    public HashtagResponseListener(HashtagBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onResponse(Object response) {
        String responseBody = (String) response;
        // The list is cleared before parsing, so a failed parse leaves the grid with whatever
        // entries were added before the error.
        this.sheet.hashtagResults.clear();
        try {
            JSONObject jsonObject = new JSONObject(responseBody);
            JSONArray jsonArrayResults = jsonObject.getJSONArray("hash_data");
            for (int i = 0; i < jsonArrayResults.length(); i++) {
                JSONObject jsonObj = jsonArrayResults.getJSONObject(i);
                if (this.sheet.blockedHashtags != null) {
                    // Blocking compares strings exactly: with "trending" blocked, "Trending" still
                    // appears unless it is also listed.
                    if (!this.sheet.blockedHashtags.contains(JsonUtils.getJsonString(jsonObj, "hash_tag"))) {
                        this.sheet.hashtagResults.add(JsonUtils.getJsonString(jsonObj, "hash_tag"));
                        timber.log.Timber.Tree logger = timber.log.Timber.tag(HashtagBottomSheet.TAG);
                        Object[] newObjects = new Object[1];
                        newObjects[0] = this.sheet.hashtagResults.get(this.sheet.hashtagResults.size() - 1);
                        logger.d("onResponse: %s", newObjects);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body closes the sheet and sends an upload_hashtag_error log, yet the
            // adapter update below still runs.
            this.sheet.dismiss();
            e.printStackTrace();
            if (this.sheet.getActivity() != null) {
                Context applicationContext = this.sheet.getActivity().getApplicationContext();
                String message = e.getMessage();
                AppUtils.sendErrorLog(applicationContext, message, "upload_hashtag_error");
            }
        }
        try {
            // The adapter gets the same list object the sheet holds, so later clears by the sheet
            // or the click listener act on it directly.
            this.sheet.adapter.hashtags = this.sheet.hashtagResults;
            this.sheet.adapter.notifyDataSetChanged();
            this.sheet.adapter.listener = new HashtagClickListener(this.sheet);
        } catch (Exception e2) {
            this.sheet.dismiss();
            e2.printStackTrace();
            if (this.sheet.getActivity() != null) {
                Context applicationContext2 = this.sheet.getActivity().getApplicationContext();
                String message2 = e2.getMessage();
                AppUtils.sendErrorLog(applicationContext2, message2, "upload_hashtag_error");
            }
        }
        this.sheet.loading = false;
    }
}
