/*
 * Volley string request that submits the feedback form. Its parameters come from the page's
 * mobile, email and description fields, and the image parameter is the page's imageKey prefixed
 * with a fixed base address. A Bearer Authorization header is added only when Paper holds a
 * non-empty access_token.
 */
package app.feedback;

import app.util.helpers.AppHelpers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

public class FeedbackRequest extends StringRequest {
  public final FeedbackPage page;

  @Override public Map<String, String> getHeaders() {
    String accessToken = Paper.book().read("access_token");
    Map<String, String> headers = new HashMap<>();
    if (accessToken != null && !accessToken.isEmpty()) {
      AppHelpers.putConcatenated("Bearer ", accessToken, (HashMap) headers, "Authorization");
    }
    return headers;
  }

  @Override public Map<String, String> getParams() {
    Map<String, String> params = new HashMap<>();
    // Volley calls getParams when it builds the body, so the fields are read at send time rather
    // than when the request is constructed.
    params.put("contact_mobile", page.contactNumberField.getText().toString());
    params.put("contact_email", page.contactEmailField.getText().toString());
    params.put("description", page.descriptionField.getText().toString());
    String imageBaseUrl = "https://in-exampleapp.example/";
    // A null imageKey yields the base address followed by the text null.
    String imageKey = imageBaseUrl + page.imageKey;
    params.put("feedback_image", imageKey);
    return params;
  }

  public FeedbackRequest(FeedbackPage page, int method, String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener) {
    super(method, url, listener, errorListener);
    this.page = page;
  }
}
