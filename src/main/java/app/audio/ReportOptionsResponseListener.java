/*
 * Parses the fetched report reasons into the page's reportOptions list and opens the report dialog
 * if any exist; otherwise it tells the user to try later. The progress bar shown when the fetch
 * started is hidden at the end.
 */
package app.audio;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;

import timber.log.Timber;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportOptionsResponseListener implements Response.Listener {
    public final UseAudioPage UseAudioPage;

    public ReportOptionsResponseListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        String str = (String) obj;
        Objects.requireNonNull(UseAudioPage);
        Timber.tag("UseAudioActivity").d("fetchReportOptions onResponse: = %s", str);
        try {
            // A body without a results array throws JSONException, which skips both the dialog and
            // the toast.
            JSONArray jSONArray = new JSONObject(str).getJSONArray("results");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Timber.tag("UseAudioActivity").d("fetchReportOptions onResponse jsonObject1:" + i + " " + jSONObject);
                // Options are appended, not replaced, so entries parsed before a failure on a
                // later element stay in the list.
                UseAudioPage.reportOptions.add(UseAudioPage.audioStorage.parseActionOption(jSONObject));
            }
            if (!UseAudioPage.reportOptions.isEmpty()) {
                UseAudioPage.showReportDialog(UseAudioPage.reportOptions);
            } else {
                Toast.makeText(UseAudioPage, "Can't report now. Try later.", 0).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the progress bar is hidden on a parse failure too.
        UseAudioPage.progressBar.setVisibility(View.GONE);
    }
}
