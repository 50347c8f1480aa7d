/*
 * Parses the my-slots response with Booking.fromSlotJson, appends each slot to the repository's
 * slots list and republishes that list. It changes neither a page counter nor the loading flag.
 */
package app.bookings;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class MySlotsResponseListener implements Response.Listener {
    public final BookedShowsRepository viewModel;

    public MySlotsResponseListener(BookedShowsRepository viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchMySlots: onResponse: %s", response);
        try {
            JSONObject json = new JSONObject(response);
            // A non-success message is dropped. A parse error partway through the array leaves the
            // earlier slots appended but unpublished until a later successful response sets the
            // list again.
            if (JsonUtils.getJsonString(json, "message").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Booking slot = Booking.fromSlotJson(data.getJSONObject(i));
                    viewModel.slots.add(slot);
                }
                viewModel.slotsLiveData.setValue(viewModel.slots);
            }
        } catch (Exception e) {
            timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchMySlots: exception: %s", e.toString());
        }
    }
}
