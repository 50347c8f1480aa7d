/*
 * Reports a failed request back to the page as a string result. That is the UTF-8 decoded response
 * body when the server answered, or "no Response" when there is no error or no network response.
 * Progress is hidden in both branches.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.ChooseLanguagePage;

import timber.log.Timber;

import java.io.UnsupportedEncodingException;

/**
 * Error listener for a request of the {@link ChooseLanguagePage}. It logs the error body and hands
 * it to the page.
 */
public final class ChooseLanguageErrorListener implements Response.ErrorListener {
  public final ChooseLanguagePage page;

  public ChooseLanguageErrorListener(ChooseLanguagePage page) {
    this.page = page;
  }

  @Override public final void onErrorResponse(VolleyError error) {
    ChooseLanguagePage page = this.page;
    try {
      // A null error and an error with no network response, such as a timeout, both take the "no
      // Response" branch.
      if (error != null && error.networkResponse != null) {
        try {
          String body = new String(error.networkResponse.data, "UTF-8");
          Timber.tag("ChooseLangAct").e("showVolleyError: %s", body);
          page.hideProgress();
          page.onLoginResult(body);
        } catch (UnsupportedEncodingException e) {
        }
      } else {
        page.onLoginResult("no Response");
        page.hideProgress();
        Timber.tag("ChooseLangAct").d("showVolleyError: no Response");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
