package app.listeners;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.ChooseLanguagePage;

/**
 * Error listener for a request of the {@link ChooseLanguagePage}; hides the progress and passes the
 * error on.
 */
public final class ChooseLanguageErrorHandler implements Response.ErrorListener {
  public final ChooseLanguagePage page;

  public ChooseLanguageErrorHandler(ChooseLanguagePage page) {
    this.page = page;
  }

  @Override public final void onErrorResponse(VolleyError error) {
    // The progress is hidden before the error is passed on.
    page.hideProgress();
    AppUtils.logVolleyError(error);
  }
}
