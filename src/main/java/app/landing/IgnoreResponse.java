/*
 * Stateless success listener shared through INSTANCE for requests whose body is not used. It casts
 * the response to String and reads LandingPage.DEFAULT_POSITION, nothing more.
 */
package app.landing;

import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Response listener that ignores the result.
 */
public final class IgnoreResponse implements Response.Listener {

    public static final IgnoreResponse INSTANCE = new IgnoreResponse();

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        int i = LandingPage.DEFAULT_POSITION;
    }
}
