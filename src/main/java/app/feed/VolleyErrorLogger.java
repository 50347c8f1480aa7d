/*
 * Shared, stateless Volley error listener that only logs. It logs the response body decoded as
 * UTF-8 when the server replied, or a short note when there was no response. Exceptions while
 * logging are printed and swallowed, so the caller never sees them.
 */
package app.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import java.nio.charset.StandardCharsets;

public final class VolleyErrorLogger implements Response.ErrorListener {
  /**
   * One instance is created in the static initializer and reused, since the listener keeps no
   * state.
   */
  public static final VolleyErrorLogger INSTANCE;

  @Override public final void onErrorResponse(VolleyError err) {
    int anUseless = TrendingFollowingPage.DEFAULT_INDEX;
    try {
      if (err != null && err.networkResponse != null) {
        timber.log.Timber.tag("TrendingLiveTest").e("showVolleyError: %s", new String(err.networkResponse.data, StandardCharsets.UTF_8));
      } else {
        timber.log.Timber.tag("TrendingLiveTest").d("showVolleyError: no Response");
      }
    } catch (Exception ex0) {
      ex0.printStackTrace();
    }
  }

  static {
    VolleyErrorLogger cClass = new VolleyErrorLogger();
    INSTANCE = cClass;
  }
}
