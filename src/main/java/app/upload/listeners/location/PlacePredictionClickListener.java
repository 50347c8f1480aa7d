/*
 * Row click listener that holds the prediction captured when the row was bound, so a recycled row
 * always reports the place it currently shows; it passes the click to the holder, which fetches
 * that place's details.
 */
package app.upload.listeners.location;

import android.view.View;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

public final class PlacePredictionClickListener implements View.OnClickListener {
    public final PlacePredictionAdapter.PredictionViewHolder holder;
    public final AutocompletePrediction prediction;

    public PlacePredictionClickListener(PlacePredictionAdapter.PredictionViewHolder predictionViewHolder, AutocompletePrediction autocompletePrediction) {
        this.holder = predictionViewHolder;
        this.prediction = autocompletePrediction;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onPredictionClicked(this.prediction, view);
    }
}
