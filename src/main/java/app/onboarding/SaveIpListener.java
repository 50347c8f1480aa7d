/*
 * Reads the ip field from the server's JSON reply, keeps it on the splash page and in the Paper
 * store, then posts a LogRequest that uploads it with the Android id. The log call's response and
 * its error are both ignored.
 */
package app.onboarding;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.splash_screen.SplashPage;

import io.paperdb.Paper;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class SaveIpListener implements Response.Listener<String> {
    public final SplashPage page;

    @Override
    public final void onResponse(String response) {
        try {
            // Must be set before the log request is queued, because that request's params read
            // pendingParam.
            page.pendingParam = JsonUtils.getJsonString(new JSONObject(response), "ip");
            Paper.book().write("ip", page.pendingParam);
            RequestQueue queue = Volley.newRequestQueue(page);
            Request<String> request = new LogRequest(page, 1, "https://www.service.example/api/v1/save_android_logs/",
                    NoOpLogResponseListener.INSTANCE, NoOpErrorListener.INSTANCE);
            try {
                request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            queue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SaveIpListener(SplashPage page) {
        this.page = page;
    }
}
