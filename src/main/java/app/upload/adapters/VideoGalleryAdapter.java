/*
 * Binds a list of VideoItem objects to grid cells. Each cell shows a duration label, a
 * Glide-loaded thumbnail, and a check mark plus tinted overlay when the item's id is in
 * selectedIds. Tapping a thumbnail passes its item to the listener, which must be a
 * VideoGalleryPage because onClick casts it. selectedIds starts empty and is only read here, so
 * whoever changes the selection must update that list and notify the adapter.
 */
package app.upload.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.upload_video.VideoGalleryPage;
import com.bumptech.glide.Glide;

import app.upload.gallery.model.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VideoGalleryAdapter extends RecyclerView.Adapter {


    public Context context;
    /**
     * Matched against VideoItem.id with equals through contains.
     */
    public List<String> selectedIds;
    public ArrayList<VideoItem> items;
    public SelectionListener listener;


    public VideoGalleryAdapter(ArrayList<VideoItem> arrayList, Context context) {
        this.items = arrayList;
        this.context = context;
        selectedIds = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since the constructor stores it unchecked.
        return this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_media_image_viewer,
                parent,
                false
        );

        return new SelectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectionViewHolder viewHolder = (SelectionViewHolder) holder;
        viewHolder.durationLabel.setText(this.items.get(position).durationText);
        Glide.with(context).load(items.get(position).thumbnail).into(viewHolder.thumbnail);
        Objects.requireNonNull(this.items.get(position));
        Objects.requireNonNull(this.items.get(position));
        // Both branches set the check mark and the overlay alpha, so a recycled cell never keeps
        // the previous item's selection look.
        if (selectedIds.contains(this.items.get(position).id)) {
            // Selected items get a 25% opaque overlay, and unselected ones get a fully transparent
            // overlay.
            viewHolder.selectionOverlay.setAlpha(.25f);
            viewHolder.checkMark.setImageResource(R.drawable.ic_check_black_24dp);
        } else {
            viewHolder.checkMark.setImageResource(R.drawable.ic_panorama_fish_eye_red_24dp);
            viewHolder.selectionOverlay.setAlpha(0f);
        }
    }

    public class SelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView thumbnail;
        public final ImageView checkMark;
        public View selectionOverlay;
        public final TextView durationLabel;

        public SelectionViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = (ImageView) itemView.findViewById(R.id.mediastoreImageView);
            this.checkMark = (ImageView) itemView.findViewById(R.id.selected_circle);
            this.durationLabel = (TextView) itemView.findViewById(R.id.duration);
            this.selectionOverlay = itemView.findViewById(R.id.view);

            this.thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int index = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which is returned while the item is removed or
            // awaiting layout.
            if (listener != null && index != -1) {
                try {
                    VideoItem videoItem = items.get(index);
                    ((VideoGalleryPage) listener).onClickImage(videoItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public interface SelectionListener {


    }
}
