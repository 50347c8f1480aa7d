/*
 * Handles a failed comments load. It clears the page's commentsLoading flag, hides the comment
 * progress view and hands the error to AppUtils for logging.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppUtils;

public final class SpinnerErrorListener implements Response.ErrorListener {

  public final LandingPage landingPage;

  public SpinnerErrorListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override public final void onErrorResponse(VolleyError volleyError) {
    LandingPage landingPage = this.landingPage;
    landingPage.commentsLoading = false;
    // commentProgress is not null-checked, so it must be set up before a load error can arrive.
    landingPage.commentProgress.setVisibility(View.GONE);
    AppUtils.logVolleyError(volleyError);
  }
}
