/*
 * Shows a dialog for reporting an item of a given type and id. On creation it sizes the dialog,
 * wires the cancel and submit buttons, and sends a GET for the report options of that item type.
 * Submit validates the reason, shows a thank-you toast, notifies the optional ReportListener for
 * golive items, POSTs the report and dismisses. Both requests share one lazily created Volley
 * queue and read this dialog's token and view fields when they are built.
 */
package app.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.model.AppConfig;
import timber.log.Timber;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;

public class ReportDialog extends Dialog implements View.OnClickListener {
    public final String logTag = ReportDialog.class.getSimpleName();
    public final Context context;
    /**
     * Sent as a bearer token by both FetchReportOptionsRequest and ReportRequest.
     */
    public final String accessToken;
    public final String itemId;
    /**
     * Used in both request URLs and to pick validation: "golive" needs typed text only when the
     * selected option reads others, while any other type always needs typed text.
     */
    public final String itemType;
    public RequestQueue requestQueue;
    public Button cancelButton;
    public Button submitButton;
    public RadioGroup reasonGroup;
    public EditText reasonInput;
    /**
     * Set only by the five-argument constructor and called only for golive items, so it may stay
     * null.
     */
    public ReportListener listener;
    public ProgressBar progressBar;

    public interface ReportListener {
        void onReported(String description);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_report:
                dismiss();
                break;
            case R.id.submit_report:
                // For golive, a checked radio whose trimmed lower-case text is "others" combined
                // with blank input blocks submission; no checked radio, or any other option,
                // passes even with an empty description.
                if (itemType.equals("golive")) {
                    RadioButton selected = findViewById(reasonGroup.getCheckedRadioButtonId());
                    if (selected != null && selected.getText().toString().trim().toLowerCase().equals("others") && reasonInput.getText().toString().trim().isEmpty()) {
                        Toast.makeText(context, "Please Enter Reason.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (reasonInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Please Enter Reason.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The toast and the listener call happen before the POST is queued and do not wait
                // for its outcome.
                Toast.makeText(context, new StringBuilder("This ").append(itemType).append(" has been reported. Thank you for helping us in keeping the platform safe.").toString(), Toast.LENGTH_SHORT).show();
                if (itemType.equals("golive") && listener != null) {
                    listener.onReported(reasonInput.getText().toString());
                }
                try {
                    if (requestQueue == null) {
                        requestQueue = Volley.newRequestQueue(context);
                    }
                    // For example itemType video and itemId 42 give the path
                    // api/v2/video/42/report/.
                    String url = "https://www.shortvideo.example/api/v2/" + itemType + "/" + itemId + "/" + "report/";
                    Timber.tag(logTag).d("reportToServer url= %s", url);
                    ReportRequest reportRequest = new ReportRequest(this, Request.Method.POST, url, new ReportResponseListener(this),
                            new ReportErrorListener(this));
                    try {
                        // 30 second timeout with zero retries, so a failed report is not resent;
                        // the backoff multiplier of 2 has no effect without retries.
                        reportRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    requestQueue.add(reportRequest);
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // Dismissal does not wait for the request; ReportRequest reads this dialog's radio
                // group and input when Volley builds the body.
                dismiss();
                return;
            default:
                return;
        }
    }

    public ReportDialog(Context context2, String itemId2, String accessToken2, String itemType2) {
        super(context2);
        this.itemId = itemId2;
        this.context = context2;
        this.accessToken = accessToken2;
        this.itemType = itemType2;
    }

    public ReportDialog(Context context2, String itemId2, String accessToken2, String itemType2, ReportListener listener2) {
        super(context2);
        this.itemId = itemId2;
        this.context = context2;
        this.accessToken = accessToken2;
        this.itemType = itemType2;
        this.listener = listener2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE and colour 0 is fully transparent; the feature
        // request must come before setContentView.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_report);
        // Width is 90% of AppConfig.screenWidth, e.g. 1080 gives 972; -2 is WRAP_CONTENT.
        getWindow().setLayout((int) (AppConfig.screenWidth * 0.9d), -2);
        progressBar = findViewById(R.id.progress_bar_loading_radio);
        reasonGroup = findViewById(R.id.radio_group_report);
        reasonInput = findViewById(R.id.report_description);
        cancelButton = findViewById(R.id.cancel_report);
        submitButton = findViewById(R.id.submit_report);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            // Options are requested per item type through the target query value; handling of the
            // reply lies with the response and error listener classes.
            String url = "https://www.shortvideo.example/api/v2/report/items/?target=" + itemType;
            Timber.tag(logTag).d("fetchReportOptions url= %s", url);
            FetchReportOptionsRequest fetchReportOptionsRequest = new FetchReportOptionsRequest(this, Request.Method.GET, url, new ReportOptionsResponseListener(this),
                    new ReportOptionsErrorListener(this));
            try {
                fetchReportOptionsRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            requestQueue.add(fetchReportOptionsRequest);
        } catch (Exception e3) {
            e3.printStackTrace();
        }


    }
}
