/*
 * Shows media folders in a RecyclerView, each with its name; a folder whose index is positive also
 * shows a thumbnail and a video count. The row at selectedIndex gets a check icon. A click goes
 * from FolderClickListener to the holder and then to the IndexSelectListener with the row's
 * position. The adapter never moves the selection itself.
 */
package app.upload.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.upload.gallery.model.MediaThumbnail;
import app.util.helpers.AppHelpers;
import app.widget.IndexSelectListener;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter {
    public final Context context;
    public IndexSelectListener listener;
    public final ArrayList<MediaThumbnail> folders;
    /**
     * This is the position of the highlighted row. It is read only during binding, so a change
     * shows only on rows that are bound again afterwards.
     */
    public int selectedIndex;

    public class FolderViewHolder extends BaseVideoViewHolder {
        public TextView countView;
        public TextView nameView;
        public ImageView selectedIcon;
        public ImageView thumbnailView;

        public FolderViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.folder_name);
            this.countView = (TextView) view.findViewById(R.id.count);
            this.thumbnailView = (ImageView) view.findViewById(R.id.image);
            this.selectedIcon = (ImageView) view.findViewById(R.id.selected);
        }


        @Override
        public void updateView() {
            // Resets every view to hidden or empty, because holders are recycled and bindPosition
            // only turns views on. Without this reset, a folder with no videos would show the
            // previous row's thumbnail and count.
            this.nameView.setText("");
            this.countView.setText("");
            this.thumbnailView.setImageDrawable(null);
            this.countView.setVisibility(View.GONE);
            this.thumbnailView.setVisibility(View.GONE);
            this.selectedIcon.setVisibility(View.GONE);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            this.nameView.setText(folders.get(position).path);
            if (selectedIndex == position) {
                this.selectedIcon.setVisibility(View.VISIBLE);
            }
            // The index field is read as the number of videos. An index of 0 hides the count and
            // the thumbnail, while 3 shows the thumbnail and a label built from 3 and " Videos".
            if (folders.get(position).index > 0) {
                this.countView.setVisibility(View.VISIBLE);
                this.thumbnailView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(FolderAdapter.this.context).load(FolderAdapter.this.folders.get(position).thumbnail).into(this.thumbnailView);
                String countText = AppHelpers.concatStringIntString("", FolderAdapter.this.folders.get(position).index, " Videos");
                this.countView.setText(countText);
            }
            // The listener captures the position at bind time.
            itemView.setOnClickListener(new FolderClickListener(this, position));
        }

        void onFolderClicked(int position, View view) {
            // A click does nothing while no listener is set.
            IndexSelectListener indexSelectListener = listener;
            if (indexSelectListener != null) {
                indexSelectListener.onPositionSelected(position);
            }
        }
    }

    public FolderAdapter(ArrayList<MediaThumbnail> folderList, Context context, int selectedIndex) {
        this.folders = folderList;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FolderViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_folder, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        ArrayList<MediaThumbnail> folderList = this.folders;
        if (folderList != null) {
            return folderList.size();
        }
        return 0;
    }
}
