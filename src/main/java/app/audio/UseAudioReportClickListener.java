/*
 * Opens the report flow for logged-in users and sends other users to the login page. The list of
 * report reasons is fetched once and cached in reportOptions; later clicks reuse it and open the
 * dialog directly.
 */
package app.audio;

import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

public final class UseAudioReportClickListener implements View.OnClickListener {
    public final UseAudioPage UseAudioPage;

    public UseAudioReportClickListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        if (UseAudioPage.isLoggedIn) {
            Timber.tag("UseAudioActivity").d("onClick: logged in");
            // An empty cache triggers a fetch; ReportOptionsResponseListener fills the list and
            // opens the dialog.
            if (UseAudioPage.reportOptions.size() == 0) {
                RequestQueue newRequestQueue = Volley.newRequestQueue(UseAudioPage);
                Timber.tag("UseAudioActivity").i("fetchReportOptions url = %s", "https://www.shortvideo.example/api/v1/music/report/");
                // Method 0 is Volley's GET.
                newRequestQueue.add(new ReportOptionsRequest(UseAudioPage, 0, "https://www.shortvideo.example/api/v1/music/report/", new ReportOptionsResponseListener(UseAudioPage), new HideOnErrorListener(UseAudioPage)));
                // The progress bar stays visible until ReportOptionsResponseListener hides it
                // after a response.
                UseAudioPage.progressBar.setVisibility(View.VISIBLE);
                return;
            }
            UseAudioPage.showReportDialog(UseAudioPage.reportOptions);
            return;
        }
        UseAudioPage.openLoginPage();
    }
}
