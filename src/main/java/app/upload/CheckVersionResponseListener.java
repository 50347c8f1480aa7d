/*
 * Reads the app_version object from the version-check response, copies four of its values into the
 * service's Notice, and saves that Notice as JSON under the app_version key in the Paper store.
 * The values map as follows: title gets app_version, message gets version_to_be_pushed, link gets
 * changes_title and unread gets is_hard_push.
 */
package app.upload;

import com.android.volley.Response;
import com.dorvovik.dorvovik.servies.CheckVersionService;

import app.model.Notice;
import app.util.AppUtils;

import io.paperdb.Book;
import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

public final  class CheckVersionResponseListener  implements Response.Listener{
     public final CheckVersionService checkVersionService;

    public CheckVersionResponseListener(CheckVersionService checkVersionService) {
        this.checkVersionService = checkVersionService;
    }

    @Override
    public void onResponse(Object r) {
        String res = (String) r;
        CheckVersionService checkVersionService = this.checkVersionService;
        String msg = AppUtils.fixUtf8(res);
        try {
            JSONObject obj = new JSONObject(msg);
            JSONObject dataObj = obj.getJSONObject("app_version");
            String app_version = dataObj.getString("app_version");
            String version_to_be_pushed = dataObj.getString("version_to_be_pushed");
            String changes_title = dataObj.getString("changes_title");
            boolean is_hard_push = dataObj.getBoolean("is_hard_push");
            // The Notice is created on first use only; later responses overwrite the fields of the
            // same object.
            if (checkVersionService.appVersion == null) {
                checkVersionService.appVersion = new Notice();
            }
            checkVersionService.appVersion.title = app_version;
            checkVersionService.appVersion.message = version_to_be_pushed;
            checkVersionService.appVersion.link = changes_title;
            checkVersionService.appVersion.unread = is_hard_push;
            Book book = Paper.book();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            book.write("app_version", gson.toJson(checkVersionService.appVersion));
        } catch (JSONException e) {
            // A missing key or a malformed body skips the save, and nothing already stored is
            // changed.
            e.printStackTrace();
        }
        // Runs after both success and parse failure, so every response ends the service.
        checkVersionService.stopSelf();
    }


}
