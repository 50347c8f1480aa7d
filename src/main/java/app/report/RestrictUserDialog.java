/*
 * Lets a user either restrict another user in a live session or block them. On submit it shows a
 * toast and POSTs a JSON body naming the user to the restrict-user or block-user endpoint. It then
 * calls the matching RestrictActionListener method with the user id and the WalletFragment given
 * at construction, and dismisses. The listener is called right after the request is queued,
 * without waiting for the server.
 */
package app.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.Cache;
import app.live.agora.config.wallet.fragment.WalletFragment;
import app.model.AppConfig;
import timber.log.Timber;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;

import java.util.HashMap;
import java.util.Map;

public class RestrictUserDialog extends Dialog implements View.OnClickListener {
    public final String logTag = RestrictUserDialog.class.getSimpleName();
    public final Context context;
    /**
     * Sent in the JSON body and passed to both listener methods.
     */
    public final String userId;
    /**
     * Used only in the restrict URL; the block endpoint does not include it.
     */
    public final String sessionId;
    public RequestQueue requestQueue;
    public Button submitButton;
    public RadioGroup reasonGroup;
    public final RestrictActionListener actionListener;


    public interface RestrictActionListener {
        void restrictUser(String user, WalletFragment fragment);
        void blockUser(String user, WalletFragment fragment);
    };

    public final WalletFragment callbackTarget;
    public RadioButton restrictRadio;

    public RestrictUserDialog(Context context2, RestrictActionListener callback, String userId2, String sessionId2, WalletFragment fragment) {
        super(context2);
        this.userId = userId2;
        this.context = context2;
        this.sessionId = sessionId2;
        this.actionListener = callback;
        this.callbackTarget = fragment;
    }

    /**
     * Reuses one lazily created Volley queue across calls; any exception while building or
     * queueing is printed and swallowed, so callers get no failure signal.
     */
    public final void postReport(String apiUrl) {
        try {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            String url = apiUrl;
            Timber.tag(logTag).d("report url= %s", url);
            StringRequest reportRequest = new StringRequest(Request.Method.POST, url, new UserReportResponseListener(this),
                    new UserReportErrorListener(this)) {
                @Override
                public byte[] getBody() {
                    // For example userId 17 gives the body {"user":"17"}, sent with the JSON
                    // content type declared below.
                    String body = new StringBuilder("{\"user\":\"").append(userId).append("\"}").toString();
                    Timber.tag(logTag).d("report getBody() %s", body);
                    return body.getBytes();
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<>();
                    // Unlike ReportDialog, the whole Authorization value comes from Cache rather
                    // than from a passed-in token.
                    map.put("Authorization", Cache.Companion.getAuthHeader(context));
                    Timber.tag(logTag).d("report getHeaders %s", map.keySet());
                    return map;
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            try {
                // 30 second timeout and no retries, so each restrict or block request is sent
                // once.
                reportRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            requestQueue.add(reportRequest);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_report:
                // Only an explicit restrict choice takes this branch; the block option, or no
                // selection at all (id -1), takes the block path.
                if (reasonGroup.getCheckedRadioButtonId() == restrictRadio.getId()) {
                    Toast.makeText(context, "This user has been restricted to comment on your live sessions", Toast.LENGTH_SHORT).show();
                    // The session id is part of this path, e.g. session abc posts to
                    // api/v1/golive/session/abc/restrict-user/.
                    postReport("https://www.shortvideo.example/api/v1/golive/session/" + sessionId + "/restrict-user/");
                    actionListener.restrictUser(userId, callbackTarget);
                } else {
                    Toast.makeText(context, "This user will not be able to view your profile", Toast.LENGTH_SHORT).show();
                    postReport("https://www.shortvideo.example/api/v1/golive/block-user/");
                    actionListener.blockUser(userId, callbackTarget);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same window setup as ReportDialog: no title, transparent background, width 90% of
        // AppConfig.screenWidth and wrap-content height.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_restrict);
        getWindow().setLayout((int) (AppConfig.screenWidth * 0.9d), -2);
        reasonGroup = findViewById(R.id.radio_group_report);
        restrictRadio = findViewById(R.id.radioRestrict);
        RadioButton blockRadio = findViewById(R.id.radioBlock);
        TextView description = findViewById(R.id.report_description);
        // Only the submit button gets a click handler, so onClick handles no other view.
        submitButton = findViewById(R.id.submit_report);
        submitButton.setOnClickListener(this);
    }
}
