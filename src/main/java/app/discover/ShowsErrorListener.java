/*
 * Error callback for the HashFragment's shows request. It only logs the error text under the
 * HashFrag tag and leaves lists, flags and views unchanged.
 */
package app.discover;

import java.util.Objects;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ShowsErrorListener implements Response.ErrorListener {
    public final HashFragment fragment;

    public ShowsErrorListener(HashFragment hashFragment) {
        this.fragment = hashFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HashFragment hashFragment = this.fragment;
        Objects.requireNonNull(hashFragment);
        timber.log.Timber.tag("HashFrag").i("getShows: error= %s", volleyError.toString());
    }
}
