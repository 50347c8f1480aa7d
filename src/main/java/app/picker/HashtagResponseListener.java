/*
 * Turns a suggestion response into grid entries. The body is a JSON object whose "hash_data" array
 * holds objects with a "hash_tag" string; blocked tags are skipped. The adapter is then pointed at
 * the refreshed list and given a click listener, and the pending flag is cleared at the end on
 * every path so the next search can run.
 */
package app.picker;

import app.util.AppUtils;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class HashtagResponseListener implements Response.Listener<String> {

    public final HashtagBottomFrag owner;

    public HashtagResponseListener(HashtagBottomFrag host) {
        this.owner = host;
    }

    @Override
    public void onResponse(String response) {
        HashtagBottomFrag owner = this.owner;
        // clear the previous search results
        owner.searchResults.clear();

        JSONObject res, hash;
        JSONArray hashList;
        try {
            res = new JSONObject(response);
            hashList = res.getJSONArray("hash_data");
            for (int i = 0; i < hashList.length(); i++) {
                hash = hashList.getJSONObject(i);
                // The match is exact and case-sensitive: "Trending" is blocked by default, but
                // "TRENDING" passes.
                if (owner.blockedHashes != null && !owner.blockedHashes.contains(JsonUtils.getJsonString(hash, "hash_tag"))) {
                    owner.searchResults.add(JsonUtils.getJsonString(hash, "hash_tag"));
                    timber.log.Timber.tag("HashtagBottomFrag").d("onResponse: %s", owner.searchResults.get(owner.searchResults.size() - 1));
                }
            }
        } catch (JSONException e) {
            // Malformed JSON closes the sheet and logs, but the adapter update below still runs
            // with whatever tags were added before the failure.
            owner.dismiss();
            e.printStackTrace();
            if (owner.getActivity() != null) {
                AppUtils.sendErrorLog(owner.getActivity().getApplicationContext(), e.getMessage(), "upload_hashtag_error");
            }
        }
        try {
            owner.adapter.hashtags = owner.searchResults;
            owner.adapter.notifyDataSetChanged();

            owner.adapter.listener = new HashtagItemClickListener(owner);
        } catch (Exception e) {
            owner.dismiss();
            e.printStackTrace();
            if (owner.getActivity() != null) {
                AppUtils.sendErrorLog(owner.getActivity().getApplicationContext(), e.getMessage(), "upload_hashtag_error");
            }
        }

        owner.requestPending = false;
    }
}
