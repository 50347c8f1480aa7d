/*
 * Handles a successful ban request from BanUserDialog by logging the raw body. When the body
 * parses as a JSON object with a "message" key, it also shows that message in a long toast.
 */
package app.report;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class BanResponseListener implements Response.Listener {

    public final BanUserDialog dialog;

    public BanResponseListener(BanUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because the dialog sends a StringRequest, which delivers the body as a
        // String.
        String responseString = (String) response;
        timber.log.Timber.tag(this.dialog.logTag).i("report onResponse %s", responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if(jsonObject.has("message")){
                Toast.makeText(this.dialog.context, JsonUtils.getJsonString(jsonObject, "message"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            timber.log.Timber.tag(this.dialog.logTag).e("report onResponse catch %s", e.toString());
        }
    }
}
