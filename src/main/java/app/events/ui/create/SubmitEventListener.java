/*
 * Confirm-button handler for event submission. It records an analytics event and reads the saved
 * access token. With a token, it hides the submit button behind a progress indicator. It then
 * gathers the form text, slot JSON, language ids, hashtags, category and three image files into a
 * multipart POST. It enqueues the request with EventSubmitCallback handling the reply. Without a
 * token it only shows a toast and sends nothing.
 */
package app.events.ui.create;

import android.content.DialogInterface;
import android.view.View;

import app.analytics.WebEngageEvents;
import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.paperdb.Paper;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class SubmitEventListener implements DialogInterface.OnClickListener {
    public final CreateNewEventPage page;

    public SubmitEventListener(CreateNewEventPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CreateNewEventPage page = this.page;
        Objects.requireNonNull(page);
        WebEngageEvents events = new WebEngageEvents();
        // Analytics failures are only logged, so they never stop the submission.
        try {
            HashMap<String, Object> properties = new HashMap<>();
            events.analytics.track("Event Submit Confirmation", properties);
        } catch (Exception e) {
            timber.log.Timber.tag(WebEngageEvents.TAG).i("logCreateEventSubmitClicked %s", e.toString());
        }
        // The token is read from the default Paper book, and a null or empty value counts as
        // logged out.
        String auth = (String) Paper.book().read("access_token");
        if (auth != null && !auth.isEmpty()) {
            String authorizationToken = AppHelpers.concatTwo("Bearer ", auth);
            // The button is disabled before sending so it cannot start another request while this
            // one runs. EventSubmitCallback restores it on failure.
            page.submit.setEnabled(false);
            page.submit.setVisibility(View.GONE);
            page.submit_progress.setVisibility(View.VISIBLE);

            String title = page.et_title.getText().toString();
            String description = page.et_desc.getText().toString();
            String price = page.et_price.getText().toString();
            // Dates are placed inside quotes, while the slots' toString output is inserted
            // unquoted, so that output must itself render as a JSON value. For example, startDate
            // S, endDate E and slots text T give {"start_date":"S","end_date":"E","time":T}.
            String slots = AppHelpers.newBuilderWith("{\"start_date\":\"").append(page.startDate).append("\",\"end_date\":\"")
                    .append(page.endDate).append("\",\"time\":").append(page.slots.toString()).append("}").toString();
            timber.log.Timber.tag(CreateNewEventPage.TAG).i(AppHelpers.buildThree("submitEvent || slots= ", slots, " || hashtags= ")
                    .append(page.formattedHashtags.toString())
                    .append(" || language= ").append(page.languageIds.toString()).append(" || selected_category_id= ").append(page.categoryId).toString());

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            // Languages and hashtags are sent as their toString text. Each file part is read from
            // its path when the body is written, so those files must still exist when the request
            // goes out.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("title", title).addFormDataPart("description", description).addFormDataPart("slots", slots).addFormDataPart("price_per_user", price).addFormDataPart("language_selected", page.languageIds.toString()).addFormDataPart("hashtags", page.formattedHashtags.toString()).addFormDataPart("category_selected", page.categoryId)
                    .addFormDataPart("promo_thumbnail", page.promoThumbnailName, RequestBody.create(new File(page.promoThumbnailPath), MediaType.parse("application/octet-stream")))
                    .addFormDataPart("promo_profile_pic", page.photoName, RequestBody.create(new File(page.photoPath), MediaType.parse("application/octet-stream")))
                    .addFormDataPart("promo_banner_landscape", page.promoBannerName, RequestBody.create(new File(page.promoBannerPath), MediaType.parse("application/octet-stream"))).build();

            Request request = new Request.Builder()
                    .url("https://www.app-server.example/api/v2/events/").method("POST", body).addHeader("Authorization", authorizationToken)
                    .build();
            Call call = client.newCall(request);
            // The Firebase Performance wrapper records metrics for the call and enqueues it
            // asynchronously. The reply arrives on an OkHttp worker thread.
            FirebasePerfOkHttpClient.enqueue(
                    call, new EventSubmitCallback(page));
        } else {
            AppUtils.showShortToast(page, "You are not logged in");
        }
    }
}
