/*
 * Volley string request that sends the phone number, country code and entered OTP as form
 * parameters. It adds a bearer Authorization header when Paper holds a non-empty access token.
 */
package app.editprofile;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class OtpVerifyRequest extends StringRequest {
    public final String countryCode;
    public final String mobileNo;
    public final String otp;

    /**
     * The extra arguments come as mobile number, country code, then OTP, the order
     * VerifyOtpClickListener passes them in.
     */
    public OtpVerifyRequest(EditPhoneNumPage editPhoneNumPage, int i, String str, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String str2, String str3, String str4) {
        super(i, str, responseListener, errorListener);
        this.mobileNo = str2;
        this.countryCode = str3;
        this.otp = str4;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The token is read each time headers are built, so a token stored after construction is
        // still used; with no token the request goes out without Authorization.
        String str = (String) Paper.book().read("access_token");
        HashMap hashMap = new HashMap();
        if (str != null && !str.isEmpty()) {
            hashMap.put("Authorization", "Bearer " + str);
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("mobile_no", this.mobileNo);
        hashMap.put("country_code", this.countryCode);
        hashMap.put("otp", this.otp);
        return hashMap;
    }
}
