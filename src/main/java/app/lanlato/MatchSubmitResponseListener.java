/*
 * Handles a successful vote. If the body parses as a JSON object, it returns the page's
 * selectedPosition under "position" to the caller and finishes the page; a body that does not
 * parse leaves the page open. The progress bar is hidden either way.
 */
package app.lanlato;

import android.content.Intent;
import android.view.View;

import com.android.volley.Response;

import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class MatchSubmitResponseListener implements Response.Listener {
    public final MatchQuestionsPage page;

    public MatchSubmitResponseListener(MatchQuestionsPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        MatchQuestionsPage page = this.page;
        String body = (String) response;
        Objects.requireNonNull(page);

        try {
            new JSONObject(body);
            Intent intent = page.getIntent();
            intent.putExtra("position", page.selectedPosition);
            // -1 is Activity.RESULT_OK. The page's own launch intent is reused as the result data.
            page.setResult(-1, intent);
            page.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        page.progressBar.setVisibility(View.GONE);
    }
}
