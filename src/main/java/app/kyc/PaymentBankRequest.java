/*
 * Volley string request that saves a bank account as the payment method. It sends
 * mode_of_transaction "1", the account name, number and IFSC code from the constructor, and empty
 * bank_name and paytm_number. Its headers add the stored access token as a bearer Authorization
 * value when one is present.
 */
package app.kyc;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.KYC.PaymentMethodPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class PaymentBankRequest extends StringRequest {

    public final String accountName;
    public final String accountNumber;
    /**
     * These values are fixed at construction, unlike BasicInfoRequest, which reads page fields at
     * send time.
     */
    public final String ifscCode;

    public PaymentBankRequest(PaymentMethodPage page, int method, String url,
                       Response.Listener responseListener,
                       Response.ErrorListener errorListener,
                       String accName, String accNo, String ifsc) {
        super(method, url, responseListener, errorListener);
        this.accountName = accName;
        this.accountNumber = accNo;
        this.ifscCode = ifsc;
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
        // PaymentPaytmRequest sends "2" with the same keys, so both requests always post all six
        // fields and leave the unused ones blank.
        params.put("mode_of_transaction", "1");
        params.put("bank_name", "");
        params.put("account_name", accountName);
        params.put("account_number", accountNumber);
        params.put("IFSC_code", ifscCode);
        params.put("paytm_number", "");
        return params;
    }
}
