/*
 * Handles the reply to updateMobileNo by reading its message field. A message containing "otp
 * send" makes the main dialog hide the number section, show the OTP section and change its title.
 * Any other message shows a failure toast.
 */
package app.paytm;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import com.dorvovik.bolo.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateMobileSuccessListener implements Response.Listener {

    public final PaytmNumberDialog dialog;

    @Override
    public final void onResponse(Object obj) {
        String response = (String) obj;
        timber.log.Timber.Tree logger = timber.log.Timber.tag("PatymNumDialog");
        logger.d("updateMobileNo onResponse: %s", response);
        try {
            String message = new JSONObject(response).getString("message");
            if (message.contains("otp send")) {
                // A null dialog means show() never ran, so the views to swap don't exist.
                if (dialog.dialog == null) {
                    return;
                }
                try {
                    dialog.phoneLayout.setVisibility(View.GONE);
                    dialog.otpLayout.setVisibility(View.VISIBLE);
                    dialog.titleText.setText("Enter OTP");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Context context = this.dialog.context;
                Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public UpdateMobileSuccessListener(PaytmNumberDialog paytmNumberDialog) {
        this.dialog = paytmNumberDialog;
    }
}
