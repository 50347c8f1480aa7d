/*
 * Builds the POST body for one page of category videos from the fragment's state, adding a bearer
 * token header when a non-empty token is stored. getParams also rewrites the fragment's
 * isRepeatVideos and excludeVideoIds while it scans the loaded list for repeated ids.
 */
package app.discover;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import app.util.helpers.AppHelpers;

public class CategoryVideosRequest extends StringRequest {
    public final CategoryFragment fragment;

    public CategoryVideosRequest(CategoryFragment fragment, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            headers.put("Authorization", "Bearer " + token);
        }
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "" + fragment.pageNumber);
        params.put("category_id", fragment.category.categoryId);
        params.put("language_id", fragment.language_id);
        // prevId starts at the first id and moves to each differing id until a repeat is found,
        // after which it stays fixed; null entries are skipped. For ids A, B, B, C, B, prevId
        // moves from A to B, the third item repeats B, C leaves prevId at B, and the fifth item
        // repeats B again, so the excluded ids hold A followed by B twice.
        if (fragment.videoList != null && fragment.videoList.size() > 0) {

            String prevId = fragment.videoList.get(0).id;
            fragment.excludeVideoIds = AppHelpers.appendTwoStrings(new StringBuilder(), fragment.videoList.get(0).id, ",");
            fragment.isRepeatVideos = false;
            for (int index = 1; index < fragment.videoList.size(); index++) {
                if (fragment.videoList.get(index) == null) {

                } else {
                    if (prevId.equals(fragment.videoList.get(index).id)) {
                        fragment.isRepeatVideos = true;
                        fragment.excludeVideoIds = AppHelpers.appendTwoStrings(new StringBuilder().append(fragment.excludeVideoIds), fragment.videoList.get(index).id, ",");

                    } else {
                        if (!fragment.isRepeatVideos) {
                            prevId = fragment.videoList.get(index).id;
                        }

                    }
                }
            }
        }
        // Repeat parameters are sent only when the scan found a repeat. For an empty list,
        // isRepeatVideos keeps whatever value it had before.
        if (fragment.isRepeatVideos) {
            params.put("page_next", "" + fragment.pageNumber);
            params.put("same", "1");
            params.put("ids", fragment.excludeVideoIds);
        }
        // vb_score takes the region of the last entry, stepping back one place when that entry is
        // null.
        if (fragment.videoList.get(fragment.videoList.size() - 1) != null) {
            params.put("vb_score", fragment.videoList.get(fragment.videoList.size() - 1).region);
        } else {
            params.put("vb_score", fragment.videoList.get(fragment.videoList.size() - 2).region);
        }
        return params;
    }
}
