/*
 * On a failed topic request, it opens ProfilePage with the page's topicId as the topic_id extra
 * and then logs the error. If the server sent a body, it is decoded as UTF-8 and reported with the
 * android id; otherwise a no-response note is logged. The navigation comes first, so it happens
 * even if the logging throws.
 */
package app.landing;

import android.content.Intent;

import app.util.json.JsonUtils;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.nio.charset.StandardCharsets;

public final class TopicErrorListener implements Response.ErrorListener {
    public final LandingPage landingPage;

    public TopicErrorListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        final LandingPage landingPage = this.landingPage;
        timber.log.Timber.tag("popularVideoPl").d("onErrorResponse: error occured = %s", volleyError.toString());
        landingPage.startActivity(new Intent(landingPage, ProfilePage.class).putExtra("topic_id", landingPage.topicId));
        try {
            // networkResponse is null for failures that had no HTTP reply, such as a timeout or no
            // connection.
            if (volleyError.networkResponse == null) {
                timber.log.Timber.tag("popularVideoPl").d("error_message  showVolleyError: no Response");
            }
            else {
                final String body = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                JsonUtils.logApiError(landingPage.getApplicationContext(), body, "api_error", landingPage.androidId);
                timber.log.Timber.tag("popularVideoPl").e("error_message  showVolleyError: %s", body);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
