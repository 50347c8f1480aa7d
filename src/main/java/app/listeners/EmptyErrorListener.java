/*
 * Volley error listener that discards every error. One shared stateless instance serves any
 * request whose failures need no handling.
 */
package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores the error.
 */
public final class EmptyErrorListener implements Response.ErrorListener {
  public static final EmptyErrorListener instance = new EmptyErrorListener();

  @Override public final void onErrorResponse(VolleyError error) {
  }
}
