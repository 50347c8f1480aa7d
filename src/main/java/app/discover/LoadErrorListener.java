/*
 * Error callback for the hashtag video request. It hides the fragment's progress bar, clears the
 * loadingHashtagVideos flag and logs the error.
 */
package app.discover;

import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

public final class LoadErrorListener implements Response.ErrorListener {
    public final HashFragment fragment;

    public LoadErrorListener(HashFragment hashFragment) {
        this.fragment = hashFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HashFragment hashFragment = this.fragment;
        hashFragment.progressBar.setVisibility(View.GONE);
        hashFragment.loadingHashtagVideos = false;
        AppUtils.logVolleyError(volleyError);
    }
}
