/*
 * Runs one debounced place search posted by LocationTextWatcher. It reads the live Editable when
 * it runs, so it sees the text as it stands after the pause, not as it was at posting. With three
 * or more characters it asks the page's Places client for city predictions under the page's
 * session token, sending results to PredictionsSuccessListener and failures to
 * PlaceNotFoundListener. With fewer characters it clears the results and shows the
 * minimum-characters hint.
 */
package app.picker;

import android.text.Editable;
import android.view.View;

import app.upload.listeners.location.PlacePredictionAdapter;

import com.dorvovik.dorvovik.upload_video.activities.AddLocationPage;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;

import java.util.ArrayList;
import java.util.Objects;

public final class SearchRunnable implements Runnable {

    public final LocationTextWatcher watcher;
    public final Editable text;

    public SearchRunnable(LocationTextWatcher locationTextWatcher, Editable text) {
        this.watcher = locationTextWatcher;
        this.text = text;
    }

    @Override
    public final void run() {
        LocationTextWatcher locationTextWatcher = this.watcher;
        Editable text = this.text;
        Objects.requireNonNull(locationTextWatcher);
        // Predictions are requested only from three characters on
        if (text.length() >= 3) {
            AddLocationPage page = locationTextWatcher.page;
            String query = text.toString();
            int i = AddLocationPage.ZERO_VALUE;
            Objects.requireNonNull(page);
            // TypeFilter.CITIES limits results to cities, and reusing the page's session token
            // groups these queries into one autocomplete session.
            FindAutocompletePredictionsRequest request =
                    FindAutocompletePredictionsRequest.builder()
                            .setTypeFilter(TypeFilter.CITIES)
                            .setSessionToken(page.sessionToken)
                            .setQuery(query)
                            .build();
            page.placesClient.findAutocompletePredictions(request)
                    .addOnSuccessListener(new PredictionsSuccessListener(page, query))
                    .addOnFailureListener(PlaceNotFoundListener.INSTANCE);
            // The hint hides and the result list shows as soon as the request is sent, before any
            // reply arrives.
            locationTextWatcher.page.minCharactersText.setVisibility(View.INVISIBLE);
            locationTextWatcher.page.searchResultsView.setVisibility(View.VISIBLE);
        } else {
            // Example: "Ro" has length 2, so the list empties and the hint returns; typing "Rom"
            // then sends a request.
            PlacePredictionAdapter adapter = locationTextWatcher.page.resultsAdapter;
            adapter.predictions = new ArrayList<>();
            adapter.notifyDataSetChanged();
            locationTextWatcher.page.minCharactersText.setVisibility(View.VISIBLE);
            locationTextWatcher.page.searchResultsView.setVisibility(View.INVISIBLE);
        }

    }
}
