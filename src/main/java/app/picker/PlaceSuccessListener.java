/*
 * Handles a fetched place: it hides the soft keyboard, returns the Place to the caller in a
 * "location" extra with an OK result, and closes the page.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorvovik.dorvovik.upload_video.activities.AddLocationPage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;

public final class PlaceSuccessListener implements OnSuccessListener {

    public final AddLocationPage page;

    public PlaceSuccessListener(AddLocationPage addLocationPage) {
        this.page = addLocationPage;
    }

    @Override
    public final void onSuccess(Object result) {
        Activity activity = this.page;
        FetchPlaceResponse response = (FetchPlaceResponse) result;
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        View currentFocus = activity.getCurrentFocus();
        // Hide the keyboard before returning the chosen place
        inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus).getWindowToken(), 0);
        Place place = response.getPlace();
        Intent intent = new Intent();
        intent.putExtra("location", place);
        // -1 is Activity.RESULT_OK; the caller reads the Place from the "location" extra.
        activity.setResult(-1, intent);
        activity.finish();
    }

}
