/*
 * Volley error callback for the audio page. When a request fails, it hides the page's progress bar
 * and passes the error to the shared logging helper.
 */
package app.audio;

import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

public final class HideOnErrorListener implements com.android.volley.Response.ErrorListener {
    public final UseAudioPage page;

    public HideOnErrorListener(UseAudioPage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        UseAudioPage page = this.page;
        page.progressBar.setVisibility(View.GONE);
        AppUtils.logVolleyError(error);
    }
}
