/*
 * Submits a report for the current audio when the report dialog's submit button is clicked. The
 * checked radio button's id is used directly as the report id and posted to the sound's report
 * endpoint, built from musicItem.soundId, and then the dialog is closed. With nothing selected, a
 * toast asks for a choice and the dialog stays open.
 */
package app.audio;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

import java.util.Objects;

public final class ReportSubmitClickListener implements View.OnClickListener {
    public final UseAudioPage UseAudioPage;
    public final AlertDialog dialog;
    public final RadioGroup optionsGroup;

    public ReportSubmitClickListener(UseAudioPage UseAudioPage, RadioGroup radioGroup, AlertDialog alertDialog) {
        this.UseAudioPage = UseAudioPage;
        this.optionsGroup = radioGroup;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        RadioGroup radioGroup = this.optionsGroup;
        AlertDialog alertDialog = this.dialog;
        Objects.requireNonNull(UseAudioPage);
        Timber.tag("UseAudioActivity").i("submit clicked rgOptions.getCheckedRadioButtonId()= %s", radioGroup.getCheckedRadioButtonId());
        // -1 is RadioGroup's value for no checked button.
        if (radioGroup.getCheckedRadioButtonId() != -1) {
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            // A new request queue is created for each submission.
            RequestQueue requestQueue = Volley.newRequestQueue(UseAudioPage);
            String url = AppHelpers.newBuilderWith("https://www.shortvideo.example/api/v1/music/").append(UseAudioPage.musicItem.soundId).append("/report/").toString();
            Timber.tag("UseAudioActivity").i("reportAudio %s", url);
            // Method 1 is Volley's POST; errors go to AppUtils.logVolleyError.
            requestQueue.add(new ReportAudioRequest(UseAudioPage, 1, url, new ReportAudioResponseListener(UseAudioPage), AppUtils::logVolleyError, checkedRadioButtonId));
            // The dialog closes right after the request is queued, before any response arrives.
            alertDialog.dismiss();
            return;
        }
        Toast.makeText(UseAudioPage, "Choose one of the options to report", 0).show();
    }
}
