/*
 * Shows a list of hashtags in a RecyclerView, each prefixed with "#", and removes an entry when
 * its close button is pressed. Flags set in the constructors choose the row layout and, for the
 * older layout, a dark or light background. The adapter removes items from the list the caller
 * passed in, so removals are visible to anyone holding that list.
 */
package app.upload.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

public class HashtagAdapter extends RecyclerView.Adapter {
    public boolean darkMode;
    public ArrayList<String> hashtags;
    /**
     * Set only in the constructors: when true, onCreateViewHolder inflates the newer row layout,
     * and when false the older upload layout; backgrounds are set only for the older layout.
     */
    public boolean newLayout;

    public class HashtagViewHolder extends BaseVideoViewHolder {
        public Button closeButton;
        public LinearLayout hashLayout;
        public TextView hashName;

        public HashtagViewHolder(View view) {
            super(view);
            this.hashName = (TextView) view.findViewById(R.id.hash_name);
            this.closeButton = (Button) view.findViewById(R.id.close);
            this.hashLayout = (LinearLayout) view.findViewById(R.id.hash_layout);
        }

        @Override
        public void updateView() {
            this.hashName.setText("");
            // Resets the older layout to the dark background, because a recycled row may still
            // carry the light background from its last bind.
            if (!HashtagAdapter.this.newLayout) {
                this.hashLayout.setBackgroundResource(R.drawable.gradient_grey_hash_dark);
            }
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            TextView textView = this.hashName;
            // Shows the tag after a "#", so "travel" becomes "#travel".
            AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("#"), HashtagAdapter.this.hashtags.get(position), textView);
            this.hashName.setSelected(true);
            this.hashName.setFocusable(true);
            this.hashName.setSingleLine();
            // The close listener keeps the position from this bind. Every removal calls
            // notifyDataSetChanged, so all rows are bound again and get fresh positions.
            this.closeButton.setOnClickListener(new RemoveHashtagClickListener(this, position));
            if (!HashtagAdapter.this.darkMode && !HashtagAdapter.this.newLayout) {
                this.hashLayout.setBackgroundResource(R.drawable.gradient_grey_light_mode);
            }
        }

        public void onRemoveClicked(int position, View view) {
            // Ignores -1 and any position past the end, such as a stale click after the list
            // shrank. For example, removing position 1 from [a, b, c] leaves [a, c], and c's row
            // is then bound again at position 1.
            if (position != -1 && position < HashtagAdapter.this.hashtags.size()) {
                HashtagAdapter.this.hashtags.remove(position);
                HashtagAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public HashtagAdapter(ArrayList<String> hashtagList, Context context, boolean darkMode) {
        this.hashtags = hashtagList;
        this.darkMode = darkMode;
        // This constructor always uses the older layout.
        this.newLayout = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        ArrayList<String> hashtagList = this.hashtags;
        if (hashtagList != null) {
            return hashtagList.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new HashtagViewHolder(this.newLayout ? AppHelpers.inflateView(viewGroup, R.layout.item_hashtags_new, viewGroup, false) : AppHelpers.inflateView(viewGroup, R.layout.item_hash_upload, viewGroup, false));
    }

    public HashtagAdapter(ArrayList<String> hashtagList, Context context, boolean darkMode, boolean newLayout) {
        this.hashtags = hashtagList;
        this.darkMode = darkMode;
        this.newLayout = newLayout;
    }
}
