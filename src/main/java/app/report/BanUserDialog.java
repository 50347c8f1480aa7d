/*
 * Shows a dialog where the user picks ban options for another user and posts them to the server.
 * onCreate inflates the layout, binds the four checkboxes, the reason field and the buttons, and
 * wires BanSubmitListener and CancelClickListener. The submit listener validates the input and
 * then calls sendBanRequest. That method logs an analytics event and queues a Volley POST whose
 * outcome goes to BanResponseListener or BanErrorListener, which read this dialog's logTag and
 * context. The view fields are set only in onCreate, so sendBanRequest depends on the dialog
 * having been shown first.
 */
package app.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.bolo_new.ui.helper_views.TextViewWithImages;

import java.util.HashMap;
import java.util.Map;

import app.analytics.WebEngageEvents;
import app.cache.Cache;
import app.model.AppConfig;

public class BanUserDialog extends Dialog {

    public final String logTag = BanUserDialog.class.getSimpleName();

    /**
     * fromConsumption is passed unchanged into the analytics event; userName only affects the
     * title.
     */
    public final String userId, userName, fromConsumption;
    public final Context context;

    public ImageButton closeButton;
    public Button submitButton;
    public TextViewWithImages titleView;
    public CheckBox option1CheckBox, option2CheckBox, option3CheckBox, option4CheckBox;
    public EditText reasonInput;

    /**
     * Created on the first send and reused for later sends from the same dialog.
     */
    public RequestQueue requestQueue;

    public BanUserDialog(Context context, String userId, String userName, String fromConsumption) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.userName = userName;
        this.fromConsumption = fromConsumption;
    }

    /**
     * Parameters follow the checkbox order in BanSubmitListener: option1 is end_current_live,
     * option2 ban_create_live, option3 ban_user and option4 ban_golive_comment. Each flag is sent
     * as 1 or 0.
     */
    public final void sendBanRequest(boolean end_current_live, boolean ban_create_live, boolean ban_user, boolean ban_golive_comment) {
        try {
            WebEngageEvents events = new WebEngageEvents();
            String str = this.userId;
            events.logLiveBanUser(str,end_current_live,ban_golive_comment,ban_user,ban_create_live,this.reasonInput.getText().toString(), Cache.Companion.getUserId(this.context), this.fromConsumption);
            // For example, a true ban_golive_comment is sent as "1"; the other flags are converted
            // the same way inside getParams.
            int ifGoLiveCommentIsBanned = ban_golive_comment ? 1 : 0;
            if (this.requestQueue == null) {
                this.requestQueue = Volley.newRequestQueue(this.context);
            }
            StringRequest newUserReportRequest = new StringRequest(Request.Method.POST, "https://www.app.example/api/v1/golive/ban_user/",
                    new BanResponseListener(this), new BanErrorListener(this)) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", Cache.Companion.getAuthHeader(context));
                    timber.log.Timber.tag(logTag).i("report getHeaders %s", headers.keySet());
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> paramIds = new HashMap<>();
                    paramIds.put("user_id", userId);
                    paramIds.put("end_current_live", String.valueOf(end_current_live ? 1:0));
                    paramIds.put("ban_golive_comment", String.valueOf(ifGoLiveCommentIsBanned));
                    paramIds.put("ban_user", String.valueOf(ban_user ? 1:0));
                    paramIds.put("ban_create_live", String.valueOf(ban_create_live ? 1:0));
                    paramIds.put("ended_reason",reasonInput.getText().toString());
                    timber.log.Timber.tag(logTag).i("report getParams %s", paramIds);
                    return paramIds;
                }
            };
            try {
                // A 30000 ms timeout with zero retries means the 2.0 backoff multiplier never
                // applies: a slow server gets one attempt, and then BanErrorListener runs.
                newUserReportRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.requestQueue.add(newUserReportRequest);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and the transparent background are set before setContentView, so the
        // layout's own background replaces the default dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_ban);
        // The width is 90% of AppConfig.screenWidth taken as pixels, for example 1080 gives 972; -2
        // means WRAP_CONTENT height.
        getWindow().setLayout((int) (((double) AppConfig.screenWidth) * 0.9d), -2);
        this.titleView=(TextViewWithImages)findViewById(R.id.tv_report_head);
        this.closeButton = (ImageButton) findViewById(R.id.btn_cross);
        this.reasonInput = (EditText) findViewById(R.id.report_description);
        this.submitButton = (Button) findViewById(R.id.submit_report);
        this.option1CheckBox = (CheckBox) findViewById(R.id.cb1);
        this.option2CheckBox = (CheckBox) findViewById(R.id.cb2);
        this.option3CheckBox = (CheckBox) findViewById(R.id.cb3);
        this.option4CheckBox = (CheckBox) findViewById(R.id.cb4);
        this.submitButton.setOnClickListener(new BanSubmitListener(this));
        this.closeButton.setOnClickListener(new CancelClickListener(this));
        // Without a name, the title keeps the text from the layout; for example, userName "abc"
        // gives "Report abc".
        if(this.userName!=null && !this.userName.isEmpty()){
            titleView.setText(new StringBuilder("Report ").append(userName).toString());
        }
    }
}
