/*
 * Volley string request that saves a Paytm number as the payment method. It sends
 * mode_of_transaction "2", the number given to the constructor, and empty strings for the four
 * bank fields. The Authorization header carries "Bearer " and the stored access token when the
 * token is non-empty.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class PaymentPaytmRequest extends StringRequest {

    public final String paytmNumber;

    public PaymentPaytmRequest(PaymentMethodPage page, int method, String url,
                        Response.Listener responseListener,
                        Response.ErrorListener errorListener,
                        String paytmNo) {
        super(method, url, responseListener, errorListener);
        this.paytmNumber = paytmNo;
    }

    @Override
    public Map<String, String> getHeaders() {
        String token = (String) Paper.book().read("access_token");
        HashMap<String, String> headers = new HashMap<>();
        if (token != null && !token.isEmpty()) {
            AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
        }

        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mode_of_transaction", "2");
        // The bank keys are sent empty rather than left out, matching the key set of
        // PaymentBankRequest.
        params.put("bank_name", "");
        params.put("account_name", "");
        params.put("account_number", "");
        params.put("IFSC_code", "");
        params.put("paytm_number", paytmNumber);
        return params;
    }
}
