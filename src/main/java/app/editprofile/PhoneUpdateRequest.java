/*
 * Volley string request that sends the new mobile number and country code as form parameters. It
 * adds a bearer Authorization header only when Paper holds a non-empty access token.
 */
package app.editprofile;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class PhoneUpdateRequest extends StringRequest {
    public final String countryCode;
    public final String mobileNo;

    /**
     * The extra arguments arrive as mobile number then country code and are stored for getParams.
     */
    public PhoneUpdateRequest(EditPhoneNumPage editPhoneNumPage, int i, String str, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String str2, String str3) {
        super(i, str, responseListener, errorListener);
        this.mobileNo = str2;
        this.countryCode = str3;
    }

    @Override
    public Map<String, String> getHeaders() {
        String str = (String) Paper.book().read("access_token");
        HashMap hashMap = new HashMap();
        if (str != null && !str.isEmpty()) {
            hashMap.put("Authorization", "Bearer " + str);
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        // The body carries no OTP; the code goes out later in a separate OtpVerifyRequest.
        HashMap hashMap = new HashMap();
        hashMap.put("mobile_no", this.mobileNo);
        hashMap.put("country_code", this.countryCode);
        return hashMap;
    }
}
