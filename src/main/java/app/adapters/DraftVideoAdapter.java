/*
 * Turns a list of DraftVideo entries into item_draft_video rows, one per entry. Row taps and
 * delete taps go to listener objects built with the holder and position. The list is held by
 * reference, so the screen that owns it must notify the adapter after changing it. Each holder
 * keeps a reference back to its adapter, through which those listeners can reach context, drafts
 * and the DraftActivityRef listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.DraftVideo;

import com.bumptech.glide.Glide;
import com.dorvovik.dorvovik.R;

import java.io.File;
import java.util.List;

/**
 * Lists the saved drafts: a thumbnail, the title and duration, an edit tap and a delete button.
 */
public class DraftVideoAdapter extends RecyclerView.Adapter<DraftVideoAdapter.DraftHolder> {
    public final Context context;
    /**
     * Shared with the caller, not copied, so the rows always reflect the caller's list at bind
     * time.
     */
    public final List<DraftVideo> drafts;
    public DraftActivityRef listener;

    public DraftVideoAdapter(Context context, List<DraftVideo> drafts, DraftActivityRef listener) {
        this.context = context;
        this.drafts = drafts;
        this.listener = listener;
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(this, LayoutInflater.from(context).inflate(R.layout.item_draft_video, parent, false));
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        DraftVideo draft = drafts.get(position);
        // A null or empty title shows the R.string.draft text instead.
        holder.titleText.setText(draft.title == null || draft.title.isEmpty() ? context.getString(R.string.draft) : draft.title);
        holder.durationText.setText(draft.duration == null ? "" : draft.duration);
        // Prefers the thumbnail file and falls back to the video file itself. When both are null,
        // no image is loaded.
        String image = draft.thumbnailPath != null ? draft.thumbnailPath : draft.filePath;
        if (image != null) {
            Glide.with(context).load(new File(image)).into(holder.thumbnail);
        }
        // Both listeners get the holder, whose adapter field leads back to this adapter and its
        // DraftActivityRef.
        holder.itemView.setOnClickListener(new DraftEditListener(holder, position));
        holder.deleteButton.setOnClickListener(new DraftDeleteListener(holder, position));
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /** The screen that shows the list; DraftEditListener and DraftDeleteListener act on it. */
    public interface DraftActivityRef {
    }

    public static class DraftHolder extends RecyclerView.ViewHolder {
        public final DraftVideoAdapter adapter;
        public final ImageView thumbnail;
        public final TextView titleText;
        public final TextView durationText;
        public final View deleteButton;

        public DraftHolder(DraftVideoAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            thumbnail = itemView.findViewById(R.id.iv_draft_thumbnail);
            titleText = itemView.findViewById(R.id.tv_draft_title);
            durationText = itemView.findViewById(R.id.tv_draft_duration);
            deleteButton = itemView.findViewById(R.id.iv_delete_draft);
        }
    }
}
