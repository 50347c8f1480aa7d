/*
 * RecyclerView adapter that shows hashtag strings, each as a single-line label with a close
 * button. Each holder clears its label, fills it from the list when the position is in range, and
 * makes the label scroll. Its close button gets a LanguageRemoveClickListener carrying the holder
 * and position. The adapter keeps the caller's list and does not copy it. RemoveListener, as
 * declared here, has no methods.
 */
package app.events.ui.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

public class HashtagAdapter extends RecyclerView.Adapter {

    /**
     * May be null, which getItemCount reports as zero rows; bindPosition calls size on it without
     * a null check.
     */
    public ArrayList<String> hashtags;

    /**
     * Given by the creator and kept for the adapter's lifetime; its interface declares no methods.
     */
    public final RemoveListener removeListener;

    // ================= LISTENERS =================
    public interface RemoveListener {

    }

    // ================= ADAPTER =================
    public HashtagAdapter(ArrayList<String> hashtags, RemoveListener removeListener) {
        this.hashtags = hashtags;
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        return hashtags != null ? hashtags.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same hashtag layout; viewType plays no part.
        View view = AppHelpers.inflateView(parent, R.layout.item_hashtags_new, parent, false);
        return new HashtagViewHolder(view);
    }

    // ================= VIEW HOLDER =================
    public class HashtagViewHolder extends BaseVideoViewHolder {

        public final TextView hashName;
        public final Button closeButton;
        // Enclosing adapter, read by LanguageRemoveClickListener.
        public final HashtagAdapter adapter = HashtagAdapter.this;

        public HashtagViewHolder(View itemView) {
            super(itemView);

            hashName = itemView.findViewById(R.id.hash_name);
            closeButton = itemView.findViewById(R.id.close);
        }

        @Override
        public void updateView() {
            // Clearing the label means a reused holder shows no earlier tag when the range check
            // in bindPosition fails.
            hashName.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            // Runs before the range check so stale text is gone even if no tag is set.
            updateView();

            // Bind data
            if (hashtags.size() >= position + 1) {
                // Logs the bound position at info level under the LanguageAdapter tag.
                timber.log.Timber.tag("LanguageAdapter").i("language check onLanguageRemoved2 %s", position);
                // Reached only for positions below the list size; with three tags, positions 0 to
                // 2 show text and position 3 would leave the label blank.
                hashName.setText(hashtags.get(position));
            }


            // Make TextView scroll if text is long
            hashName.setSelected(true);
            hashName.setFocusable(true);
            // Forces one line so a long tag stays on a single row instead of wrapping.
            hashName.setSingleLine();

            // Remove button
            closeButton.setOnClickListener(new LanguageRemoveClickListener(this, position));
        }
    }

}
