/*
 * Volley success listener that does nothing with the reply beyond casting it to String; one shared
 * INSTANCE is reused.
 */
package app.feed;

import com.android.volley.Response;

public final class EmptyResponse implements Response.Listener {
    public static final EmptyResponse INSTANCE = new EmptyResponse();

    @Override 
    public void onResponse(Object response) {
        String str = (String) response;
        int i = FollowingFeedFragment.DEFAULT_INDEX;
    }
}
