/*
 * RecyclerView adapter that fills leaderboard rows from a list of Asset objects, one row per entry
 * with five text fields. Rows are inflated from item_user_leaderboard and hold no listeners or
 * state of their own.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Asset;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter {
    /**
     * The list is not null-checked, so getItemCount needs a non-null list from the constructor.
     */
    public final ArrayList<Asset> entries;

    public static class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        public TextView answersView;
        public TextView nameView;
        public TextView predictionView;
        public TextView rankView;
        public TextView scoreView;

        public LeaderboardViewHolder(View view) {
            super(view);
            this.scoreView = (TextView) view.findViewById(R.id.score);
            this.nameView = (TextView) view.findViewById(R.id.user_name);
            this.predictionView = (TextView) view.findViewById(R.id.prediction);
            this.answersView = (TextView) view.findViewById(R.id.answers);
            this.rankView = (TextView) view.findViewById(R.id.rank);
        }
    }

    /**
     * Takes a raw ArrayList whose elements must be Asset objects. onBindViewHolder reads them as
     * Asset, so any other type fails with a ClassCastException at bind time.
     */
    public LeaderboardAdapter(ArrayList arrayList) {
        this.entries = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.entries.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LeaderboardViewHolder leaderboardViewHolder = (LeaderboardViewHolder) viewHolder;
        Asset asset = this.entries.get(i);
        // Each row reads Asset fields as they are named: checksum fills the name, url the answers,
        // mimeType the prediction and thumbnail the score.
        leaderboardViewHolder.nameView.setText(asset.checksum);
        leaderboardViewHolder.answersView.setText(asset.url);
        leaderboardViewHolder.predictionView.setText(asset.mimeType);
        leaderboardViewHolder.scoreView.setText(asset.thumbnail);
        // sizeBytes is turned into text by concatenating it with an empty string, so 3 is shown as
        // "3".
        leaderboardViewHolder.rankView.setText("" + asset.sizeBytes);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LeaderboardViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_user_leaderboard, viewGroup, false));
    }
}
