package app.listeners;

import com.android.volley.Response;

import io.paperdb.Paper;

import org.json.JSONObject;

/**
 * Response listener that stores the "ip" value of the response.
 */
public final class IpResponseListener implements Response.Listener {
  public static final IpResponseListener instance = new IpResponseListener();

  @Override public final void onResponse(Object response) {
    String body = (String) response;
    try {
      // Any failure is logged and nothing is stored.
      String ip = q.i.i.f.x0(new JSONObject(body), "ip");
      Paper.book().write("ip", ip);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
