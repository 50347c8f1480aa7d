/*
 * Receives the outcome of the event submission request. OkHttp calls it on a worker thread, so
 * every change to the page is posted to a main-looper Handler. A body whose JSON "message" equals
 * "success" posts SubmitSuccessTask. Every other outcome re-enables and shows the submit button,
 * hides the progress indicator and shows a retry toast: network failure, a body that is not JSON,
 * or a different message.
 */
package app.events.ui.create;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.AppUtils;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class EventSubmitCallback implements Callback {
    public final CreateNewEventPage page;
    public final Handler handler;

    public EventSubmitCallback(CreateNewEventPage page) {
        this.page = page;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        timber.log.Timber.tag(CreateNewEventPage.TAG).e("submitEvent %s", e.toString());

        // OkHttp calls back on a worker thread; views are touched on the main thread.
        this.handler.post(() -> {
            this.page.submit.setEnabled(true);
            this.page.submit.setVisibility(View.VISIBLE);
            this.page.submit_progress.setVisibility(View.GONE);
            AppUtils.showShortToast(this.page, "Something is wrong. Try again!");
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String tag = CreateNewEventPage.TAG;
        timber.log.Timber.tag(tag).i("submitEvent %s", response.toString());
        ResponseBody body = response.body();
        Objects.requireNonNull(body);
        // body.string() reads the whole body and can be called only once, so the text is kept for
        // both logging and parsing.
        String jsonObject = body.string();
        timber.log.Timber.tag(tag).i("submitEvent %s", jsonObject);

        try {
            JSONObject json = new JSONObject(jsonObject);
            if (json.has("message")) {
                // Only the body decides success, and the HTTP status code is not checked. For
                // example, {"message":"success"} succeeds, while {"message":"error"} or plain text
                // falls through to the reset below.
                if (json.getString("message").equals("success")) {
                    this.handler.post(new SubmitSuccessTask(this));
                    // Returning here keeps the error reset from also being posted.
                    return;
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag(CreateNewEventPage.TAG).w("submitEvent onResponse %s", e.toString());
        }

        this.handler.post(() -> {
            this.page.submit.setEnabled(true);
            this.page.submit.setVisibility(View.VISIBLE);
            this.page.submit_progress.setVisibility(View.GONE);
            AppUtils.showShortToast(this.page, "Something is wrong. Try again!");
        });
    }
}
