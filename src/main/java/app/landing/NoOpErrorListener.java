/*
 * Stateless error listener, shared through one static instance, for requests whose failures need
 * no handling.
 */
package app.landing;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class NoOpErrorListener implements Response.ErrorListener {
    /**
     * A single shared instance is enough because the class holds no state.
     */
    public static final NoOpErrorListener instance = new NoOpErrorListener();

    // Errors are ignored; only the default position is read
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final int defaultPosition = LandingPage.DEFAULT_POSITION;
    }
}
