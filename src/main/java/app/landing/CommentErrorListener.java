/*
 * Handles a failed comment post. It logs the error and clears the posting state. When the server's
 * JSON body says the comment is a duplicate, it shows a notice that a delayed task hides again.
 */
package app.landing;

import android.os.Handler;
import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CommentErrorListener implements Response.ErrorListener {

  public final LandingPage landingPage;
  public CommentErrorListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override public final void onErrorResponse(VolleyError volleyError) {
    LandingPage landingPage = this.landingPage;
    String message = "addCommentToVB: error = %s";
    Timber.tag("popularVideoPl").i(message, volleyError.toString());
    // The posting state resets on every error so the user can send again.
    landingPage.postingText.setVisibility(View.GONE);
    landingPage.commentPosting = false;
    landingPage.submitIcon.setImageResource(R.drawable.ic_send);
    try {
      // With no network response there is no body, so only a debug line is logged. Otherwise the
      // body is decoded as UTF-8 and its "message" compared exactly. A parse error or missing key
      // ends in the catch, with the posting state already reset.
      if (volleyError.networkResponse == null) {
        Timber.tag("popularVideoPl").d("onErrorResponse: no response");
      } else if (new JSONObject(new String(volleyError.networkResponse.data, StandardCharsets.UTF_8)).getString("message")
          .equals("Already commented same comment")) {
          // The duplicate notice hides again after 1 s.
          landingPage.duplicateText.setVisibility(View.VISIBLE);
          (new Handler()).postDelayed(new HideViewRunnable(landingPage), 1000L);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }
}
