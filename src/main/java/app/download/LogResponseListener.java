/*
 * Shared stateless listener that only logs a Volley response at debug level under ChallengeAct.
 */
package app.download;

import com.android.volley.Response;

import timber.log.Timber;

public final class LogResponseListener implements Response.Listener {
     public static final LogResponseListener INSTANCE = new LogResponseListener();

    @Override
    public final void onResponse(Object obj) {
        // A response that is not a String would throw ClassCastException here.
        String str = (String) obj;
        String onResponse = "onResponse: %s";
        Timber.tag("ChallengeAct").d(onResponse, str);
    }

}
