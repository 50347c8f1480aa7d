/*
 * Builds the Volley string request that saves the user's profile together with a new cover picture
 * URL held by an UploadCoverPicToS3 service. The headers carry a bearer token read from Paper
 * storage. The form parameters merge the service's userProfile fields, gender and date of birth
 * from Paper storage, and the service's imageUrl. Building the parameters also writes that URL to
 * Paper under cover_pic, so the stored value changes whenever Volley asks for the body.
 */
package app.upload;

import com.dorvovik.dorvovik.servies.UploadCoverPicToS3;

import java.util.HashMap;
import java.util.Map;

public class CoverProfileRequest extends com.android.volley.toolbox.StringRequest {
    /**
     * The service's userProfile, imageUrl and thumbKey are read again each time the parameters are
     * built, not once at construction.
     */
    public final UploadCoverPicToS3 service;

    public CoverProfileRequest(UploadCoverPicToS3 service, int method, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.service = service;
    }

    @Override
    public Map<String, String> getHeaders() {
        // When no token is stored, or it is empty, no Authorization header is added and the
        // request goes out with an empty header map.
        String accessToken= io.paperdb.Paper.book().read("access_token");
        Map<String, String> headers = new HashMap<String, String>();
        if (accessToken!=null && !accessToken.isEmpty())
            headers.put("Authorization", "Bearer " + accessToken);
        return headers;
    }

    @Override
    public com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }

    /**
     * Optional fields are sent only when present; the cover picture is always put.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // A fixed action value that is sent with every call.
        params.put("activity", "profile_save");
        if (service.userProfile.profilePic != null)
            params.put("profile_pic", service.userProfile.profilePic);

        String gender = io.paperdb.Paper.book().read("gender");
        if (gender != null && !gender.isEmpty()) {
            params.put("gender", gender);
        }
        String d_o_b = io.paperdb.Paper.book().read("d_o_b");
        if (d_o_b != null && !d_o_b.isEmpty()) {
            params.put("d_o_b", d_o_b);
        }
        if (service.userProfile.name != null)
            params.put("name", service.userProfile.name);
        if (service.userProfile.bio != null)
            params.put("bio", service.userProfile.bio);

        if (service.userProfile.about != null)
            params.put("about", service.userProfile.about);

        if (service.userProfile.username != null)
            params.put("username", service.userProfile.username);
        // Unlike the fields above, this is put without a null check.
        params.put("cover_pic", service.imageUrl);
        // Each call of getParams stores the URL locally, before the server has answered.
        io.paperdb.Paper.book().write("cover_pic", service.imageUrl);
        timber.log.Timber.tag("UploadCoverPicToS3").d("getParams: cover_pic = %s", service.thumbKey);
        timber.log.Timber.tag("UploadCoverPicToS3").d( "updateProfile getParams: %s", params.toString());

        return params;
    }
}
