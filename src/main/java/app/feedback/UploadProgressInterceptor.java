/*
 * OkHttp interceptor that reports upload progress. It rebuilds any request that has a body,
 * keeping the same method and wrapping the original body and the stored listener in a
 * ProgressRequestBody, then sends the result down the chain.
 */
package app.feedback;

import app.upload.ProgressRequestBody;

import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UploadProgressInterceptor implements Interceptor {
  public final ProgressRequestBody.ProgressListener progressListener;

  @Override public final Response intercept(Interceptor.Chain chain) throws IOException {
    ProgressRequestBody.ProgressListener listener = progressListener;
    int anUseless = FeedbackPage.DEFAULT_CODE;
    Request originalRequest = chain.request();
    // Requests without a body pass through unchanged, since there is nothing to measure.
    if (originalRequest.body() == null) {
      return chain.proceed(originalRequest);
    }
    // Wrap the body so the listener is told how much has been uploaded.
    Request progressRequest = originalRequest.newBuilder()
            .method(originalRequest.method(), new ProgressRequestBody(originalRequest.body(), listener))
            .build();
    return chain.proceed(progressRequest);
  }

  public UploadProgressInterceptor(ProgressRequestBody.ProgressListener listener) {
    progressListener = listener;
  }
}
