/*
 * RecyclerView adapter that shows a list of hashtag strings as chips, each prefixed with "#". When
 * a holder is created, the whiteTheme flag picks between two item layouts, so the flag must be set
 * before the list first creates views. The three-argument constructor sets it, and the
 * two-argument one leaves it false. Each holder binds itself through bindPosition, and taps go
 * through an AdapterPositionClickListener created for that holder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.AppHelpers;
import app.widget.IndexSelectListener;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

public class HashtagAdapter extends RecyclerView.Adapter {
    public final Context context;
    public ArrayList<String> hashtags;
    public IndexSelectListener listener;
    public boolean whiteTheme;

    public class HashtagChipViewHolder extends BaseVideoViewHolder {
        public TextView titleView;
        /**
         * An explicit reference to the enclosing adapter, for code that holds only the holder.
         */
        public final HashtagAdapter outer = HashtagAdapter.this;

        public HashtagChipViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.hash_title);
            // The listener is created once per holder and is given the holder rather than a
            // position, because holders are reused across positions.
            view.setOnClickListener(new AdapterPositionClickListener(this));
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void bindPosition(int i) {
            TextView textView = this.titleView;
            AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("#"), HashtagAdapter.this.hashtags.get(i), textView);
            // A single-line TextView needs to be selected and focusable before Android scrolls it
            // as a marquee, when the layout sets that ellipsize mode.
            this.titleView.setSelected(true);
            this.titleView.setFocusable(true);
            this.titleView.setSingleLine();
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void updateView() {
            // Leaves a reused holder with an empty title rather than a stale tag.
            this.titleView.setText("");
        }
    }

    public HashtagAdapter(ArrayList<String> arrayList, Context context) {
        this.hashtags = arrayList;
        this.context = context;
        this.whiteTheme = false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        ArrayList<String> arrayList = this.hashtags;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        HashtagChipViewHolder hashtagChipViewHolder;
        // The viewType argument is ignored; only whiteTheme chooses the layout.
        if (this.whiteTheme) {
            hashtagChipViewHolder = new HashtagChipViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_hash_white, viewGroup, false));
        } else {
            hashtagChipViewHolder = new HashtagChipViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_hash, viewGroup, false));
        }
        return hashtagChipViewHolder;
    }

    public HashtagAdapter(ArrayList<String> arrayList, Context context, boolean whiteTheme) {
        this.hashtags = arrayList;
        this.context = context;
        this.whiteTheme = whiteTheme;
    }
}
