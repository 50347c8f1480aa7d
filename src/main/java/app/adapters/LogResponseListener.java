/*
 * Shared, stateless Volley success listener; its single static instance logs each response at
 * debug level under the grid's tag.
 */
package app.adapters;

import timber.log.Timber;

public final class LogResponseListener implements com.android.volley.Response.Listener {
    public static final LogResponseListener instance = new LogResponseListener();

    public LogResponseListener() {
    }

    @Override
    public final void onResponse(Object obj) {
        // The response must be a String, because any other type fails this cast with
        // ClassCastException.
        String str = (String) obj;
        int unused = VideoGridAdapter.VideoViewHolder.TYPE_VIDEO;
        Timber.Tree tree = Timber.tag("VBGridListingOnProfAd");
        Object[] objArr = {str};
        tree.d("onResponse: %s", objArr);
    }
}
