/*
 * Logs the body returned for a profile settings update and hides the page progress. Nothing else
 * on the page changes.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ChooseLanguagePage;

import timber.log.Timber;

/**
 * Response listener for the profile settings update of the {@link ChooseLanguagePage}.
 */
public final class ChooseLanguageUpdateListener implements Response.Listener {
  public final ChooseLanguagePage page;

  public ChooseLanguageUpdateListener(ChooseLanguagePage page) {
    this.page = page;
  }

  @Override public final void onResponse(Object response) {
    ChooseLanguagePage page = this.page;
    // The cast assumes the request delivers a String; any other type throws ClassCastException
    // here.
    String body = (String) response;
    Timber.tag("ChooseLangAct").i("updateProfileSettings %s", body);
    page.hideProgress();
  }
}
