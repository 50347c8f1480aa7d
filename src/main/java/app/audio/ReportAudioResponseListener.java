/*
 * Handles a successful audio report response by logging the raw body and showing a short thank-you
 * toast on the audio page; the body's content is not inspected.
 */
package app.audio;

import android.widget.Toast;

import com.android.volley.Response;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

import java.util.Objects;

public final class ReportAudioResponseListener implements Response.Listener {
    public final UseAudioPage UseAudioPage;

    public ReportAudioResponseListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        String str = (String) obj;
        Objects.requireNonNull(UseAudioPage);
        Timber.tag("UseAudioActivity").i("reportAudio %s", str);
        // The duration argument 0 is Toast.LENGTH_SHORT.
        Toast.makeText(UseAudioPage, "This audio has been reported. Thank you for helping us in keeping the platform safe.", 0).show();
    }
}
