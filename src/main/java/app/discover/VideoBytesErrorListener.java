/*
 * Handles a failed participant-videos request. It logs the error, clears the loading flag and
 * removes the loading row for pages after the first, so scrolling can trigger another fetch.
 */
package app.discover;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

import timber.log.Timber;

public final class VideoBytesErrorListener
implements Response.ErrorListener {
    public final ParticipantsFragment fetcher;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ParticipantsFragment fetcher = this.fetcher;
        Timber.tag(ParticipantsFragment.TAG).d("fetchVideoBytes: error= %s", volleyError.toString());
        fetcher.loading = false;
        if (fetcher.pageNumber > 1) {
            fetcher.adapter.removeLoadingItem();
        }
        AppUtils.logVolleyError(volleyError);
    }

    public VideoBytesErrorListener(ParticipantsFragment participantsFragment) {
        this.fetcher = participantsFragment;
    }
}
