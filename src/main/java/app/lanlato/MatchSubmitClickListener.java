/*
 * Handles the Submit button on a single poll. It acts only while the button text is "Submit". For
 * an active poll it queues the vote POST; for an inactive one it shows a "Poll Is Not Active"
 * toast near the bottom of the screen.
 */
package app.lanlato;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.model.Filter2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

public final class MatchSubmitClickListener implements View.OnClickListener {
    public final MatchQuestionsPage page;

    public MatchSubmitClickListener(MatchQuestionsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        MatchQuestionsPage page = this.page;
        // With any other button text the click does nothing; the response listener sets "Submit"
        // once the poll start is under a second away.
        if (page.submitButton.getText().equals("Submit")) {
            // page.poll must already be set, by the caller or by the response listener, before a
            // click gets here.
            Filter2 poll = page.poll;
            boolean active = poll.enabled;
            if (active) {
                RequestQueue queue = Volley.newRequestQueue(page);
                String url = "https://www.app.example/api/v1/predict/";
                // Failures go to MatchQuestionsErrorListener, which hides the progress bar.
                MatchQuestionsRequest request = new MatchQuestionsRequest(page, Request.Method.POST, url, new MatchSubmitResponseListener(page), new MatchQuestionsErrorListener(page));
                queue.add(request);
            } else {
                LayoutInflater inflater = page.getLayoutInflater();
                // The inflater is also kept on the page in page.layoutInflater.
                page.layoutInflater = inflater;
                View toastView = page.layoutInflater.inflate(R.layout.custom_toast_layout, (ViewGroup) page.findViewById(R.id.toast_root));
                TextView text = (TextView) toastView.findViewById(com.dorvovik.dorvovik.R.id.text);
                text.setText("Poll Is Not Active");
                page.toast = new Toast(page);
                // 80 is Gravity.BOTTOM with a 200-pixel offset; duration 0 is Toast.LENGTH_SHORT.
                page.toast.setGravity(80, 0, 200);
                page.toast.setDuration(0);
                page.toast.setView(toastView);
                page.toast.show();
            }
        }

    }
}
