/*
 * Receives the autocomplete predictions for one query and shows them by giving the page's results
 * adapter the new list and redrawing it in full. The query is kept only for the log line.
 */
package app.picker;

import app.upload.listeners.location.PlacePredictionAdapter;

import com.dorvovik.dorvovik.upload_video.activities.AddLocationPage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

public final class PredictionsSuccessListener implements OnSuccessListener {

    public final AddLocationPage page;
    public final String query;

    public PredictionsSuccessListener(AddLocationPage addLocationPage, String query) {
        this.page = addLocationPage;
        this.query = query;
    }

    @Override
    public final void onSuccess(Object result) {
        AddLocationPage addLocationPage = this.page;
        String query = this.query;
        FindAutocompletePredictionsResponse response = (FindAutocompletePredictionsResponse) result;
        PlacePredictionAdapter adapter = addLocationPage.resultsAdapter;
        // Replaces the list rather than merging, so each reply shows only its own predictions.
        adapter.predictions = response.getAutocompletePredictions();
        adapter.notifyDataSetChanged();
        timber.log.Timber.tag("AddLocationAct").d("fetchPredictions: *%s", query);
    }
}
