/*
 * Supplies the rows of the editing tools bar to a RecyclerView. The constructor fills the item
 * list with Text, Filter and Emoji, plus Add Music when asked, and each bound row shows its item's
 * title and icon. Every view holder attaches a ToolClickListener, which reads the holder's
 * position and this adapter's items to pass the picked ToolType to the listener.
 */
package app.video.edit.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter {
    public ToolSelectionListener listener;
    public List<ToolItem> items = new ArrayList<>();

    public ToolsAdapter(ToolSelectionListener listener, boolean music) {
        this.listener = listener;
        this.items.add(new ToolItem("Text", R.drawable.ic_text, ToolType.TEXT));
        this.items.add(new ToolItem("Filter", R.drawable.ic_photo_filter, ToolType.FILTER));
        this.items.add(new ToolItem("Emoji", R.drawable.ic_insert_emoticon, ToolType.EMOJI));
        // With music true the list holds four items, otherwise three; the constructor adds no
        // BRUSH, ERASER or STICKER item.
        if (music) {
            this.items.add(new ToolItem("Add Music", R.drawable.ic_music_icon_white, ToolType.ADD_MUSIC));
        }

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ToolViewHolder instances.
        ToolViewHolder viewHolder = (ToolViewHolder) holder;
        ToolItem item = items.get(position);
        viewHolder.label.setText(item.title);
        viewHolder.icon.setImageResource(item.iconRes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.row_editing_tools, parent, false);
        return new ToolViewHolder(view);
    }


    /**
     * Receives the tool type of a tapped row.
     */
    public interface ToolSelectionListener {

        void onToolPicked(ToolType toolType);
    }

    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        // enclosing adapter, read by ToolClickListener
        final ToolsAdapter adapter = ToolsAdapter.this;


        public ToolViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.imgToolIcon);
            this.label = itemView.findViewById(R.id.txtTool);
            //listener for on tool picked
            itemView.setOnClickListener(new ToolClickListener(this));
        }

    }

    /**
     * Data for one row: its label, drawable resource id and the tool type reported on click.
     */
    public class ToolItem {
        public String title;
        public int iconRes;
        public ToolType tool;

        public ToolItem(String title, int iconRes, ToolType tool) {
            this.title = title;
            this.iconRes = iconRes;
            this.tool = tool;
        }
    }
}
