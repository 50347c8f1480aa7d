/*
 * Handles a failed request from the audio page: it clears requestInProgress so another request can
 * start, hides the progress bar and logs the error.
 */
package app.audio;

import android.view.View;
import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

public final class UseAudioErrorListener implements Response.ErrorListener {
    public final UseAudioPage UseAudioPage;

    public UseAudioErrorListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        // The error view is shown only when nothing has loaded yet, so a failure on a later page
        // keeps the current list visible.
        if (UseAudioPage.musicItems.size() == 0) {
            UseAudioPage.errorView.setVisibility(View.VISIBLE);
        }
        UseAudioPage.requestInProgress = false;
        UseAudioPage.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }
}
