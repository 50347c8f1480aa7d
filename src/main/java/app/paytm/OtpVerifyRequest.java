/*
 * Sends a string request that carries the typed number and the OTP as form parameters, with
 * headers built from the dialog's context. VerifyOtpClickListener creates it with method 1 and
 * passes the success and error listeners that handle the reply.
 */
package app.paytm;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class OtpVerifyRequest extends StringRequest {
    public final PaytmNumberDialog dialog;
    public final String mobileNo;
    public final String otp;

    public OtpVerifyRequest(PaytmNumberDialog dialog, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String mobileNo, String otp) {
        super(method, url, listener, errorListener);
        this.dialog = dialog;
        this.mobileNo = mobileNo;
        this.otp = otp;
    }


    @Override
    public Map<String, String> getHeaders() {
        // Headers come from JsonUtils using the dialog's context, so dialog must be non-null when
        // Volley builds the request.
        return JsonUtils.getHeaders(dialog.context);
    }

    @Override
    public Map<String, String> getParams() {
        // Volley form-encodes these pairs into the body of a POST request.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile_no", mobileNo);
        params.put("otp", otp);
        return params;
    }
}
