/*
 * Parses a response body as JSON and stores its ip value in the default Paper book under "ip". The
 * shared instance keeps no state.
 */
package app.listeners;

import com.android.volley.Response;

import io.paperdb.Paper;

import org.json.JSONObject;
import app.util.json.JsonUtils;

/**
 * Response listener that stores the "ip" value of the response.
 */
public final class IpResponseListener implements Response.Listener {
  public static final IpResponseListener instance = new IpResponseListener();

  @Override public final void onResponse(Object response) {
    String body = (String) response;
    try {
      String ip = JsonUtils.getJsonString(new JSONObject(body), "ip");
      Paper.book().write("ip", ip);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
