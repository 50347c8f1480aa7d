/*
 * A single shared Volley listener for requests whose response body is not used. Its callback only
 * reads a constant.
 */
package app.landing;

import com.android.volley.Response;

import com.dorvovik.dorvovik.landing.LandingPage;

public final class EmptyResponseListener implements Response.Listener {
  public static final EmptyResponseListener instance = new EmptyResponseListener();

  @Override public final void onResponse(Object response) {
    int stateFlag = LandingPage.DEFAULT_POSITION;
  }
}
