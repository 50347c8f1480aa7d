/*
 * Volley string request that reports a failed profile-picture operation to the server. Its form
 * fields are the joined error text, a fixed profile_pic_fails log type and the page's android id.
 * It adds a bearer header when a token is stored.
 */
package app.editprofile;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class ProfilePicErrorLogRequest extends StringRequest {
    public final String errorDetail;
    public final String errorMessage;
    public final EditProfileNewPage page;

    /**
     * The url parameter lands in errorMessage and detailedMessage in errorDetail; getParams joins
     * the two with no separator.
     */
    public ProfilePicErrorLogRequest(EditProfileNewPage editProfileNewPage, int i, String str, Response.Listener<String> responseListener, Response.ErrorListener errorListener, String url, String detailedMessage) {
        super(i, str, responseListener, errorListener);
        this.page = editProfileNewPage;
        this.errorMessage = url;
        this.errorDetail = detailedMessage;
    }

    @Override
    public Map<String, String> getHeaders() {
        String str = (String) Paper.book().read("access_token");
        HashMap hashMap = new HashMap();
        if (!(str == null || str.isEmpty())) {
            AppHelpers.putConcatenated("Bearer ", str, hashMap, "Authorization");
        }
        return hashMap;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap hashMap = new HashMap();
        hashMap.put("error_log", this.errorMessage + this.errorDetail);
        hashMap.put("log_type", "profile_pic_fails");
        // The page field is read when params are built, so androidId must be set by then.
        hashMap.put("android_id", this.page.androidId);
        return hashMap;
    }
}
