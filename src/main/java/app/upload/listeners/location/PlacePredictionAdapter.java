/*
 * Lists place autocomplete predictions, each with a primary name and a full address, and fetches a
 * place's details when its row is clicked. A click passes through PlacePredictionClickListener to
 * the holder. The holder builds a fetch request using the location page's places client and
 * session token. A successful result goes to PlaceSuccessListener and a failure to
 * AddLocationFailListener.
 */
package app.upload.listeners.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.picker.AddLocationFailListener;
import app.picker.PlaceSuccessListener;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.upload_video.activities.AddLocationPage;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;

import java.util.ArrayList;
import java.util.List;

public class PlacePredictionAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * This must be an AddLocationPage when a row is clicked, because the holder casts it to reach
     * the page's client and session token.
     */
    public PredictionListener listener;
    /**
     * Must not be null, since getItemCount reads its size without a check.
     */
    public List<AutocompletePrediction> predictions;

    public class PredictionViewHolder extends BaseVideoViewHolder {
        public TextView addressView;
        public TextView nameView;

        public PredictionViewHolder(View view) {
            super(view);
            this.addressView = (TextView) view.findViewById(R.id.tv_address);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
        }


        @Override
        public void updateView() {
            this.nameView.setText("");
            this.addressView.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();

            final AutocompletePrediction prediction = predictions.get(position);
            // Passing null as the style returns the text without highlight spans.
            this.nameView.setText(prediction.getPrimaryText(null));
            this.addressView.setText(prediction.getFullText(null));
            this.itemView.setOnClickListener(new PlacePredictionClickListener(this, prediction));

        }

        void onPredictionClicked(AutocompletePrediction autocompletePrediction, View view) {
            AddLocationPage page = (AddLocationPage) PlacePredictionAdapter.this.listener;
            String placeId = autocompletePrediction.getPlaceId();
            // Only the name, id, address and address components are requested, so only those
            // fields are filled in the fetched place.
            ArrayList<Place.Field> fields = new ArrayList<>();
            fields.add(Place.Field.NAME);
            fields.add(Place.Field.ID);
            fields.add(Place.Field.ADDRESS);
            fields.add(Place.Field.ADDRESS_COMPONENTS);
            // Reusing the page's session token ties this fetch to the autocomplete queries made
            // with the same token.
            FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, fields).setSessionToken(page.sessionToken).build();
            // The fetch is asynchronous, so this method returns at once and the result arrives
            // through one of the two listeners.
            page.placesClient.fetchPlace(request).addOnSuccessListener(new PlaceSuccessListener(page)).addOnFailureListener(AddLocationFailListener.INSTANCE);
        }
    }

    public interface PredictionListener {
       
    }

    


    public PlacePredictionAdapter(ArrayList<AutocompletePrediction> predictionList, Context context) {
        this.context = context;
        this.predictions = predictionList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PredictionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_location_prediction, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.predictions.size();
    }
}
