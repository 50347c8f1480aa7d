/*
 * Builds one FilterItem for every PhotoFilter constant at construction and shows each label in a
 * RecyclerView row. Each row's holder gets a PickerItemClickListener, and selectItem passes the
 * item at a given position to the PickerSelectionListener. List positions follow the order of
 * PhotoFilter.values().
 */
package app.video.edit.text.picker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;

import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The editor's filter strip: one row a photo editor filter; a tap hands it to the listener. */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    public static final String TAG = "FilterAdapter";

    public final PickerSelectionListener listener;
    public final List<FilterItem> items = new ArrayList<>();

    public FilterAdapter(PickerSelectionListener listener) {
        this.listener = listener;
        // Labels are made from the constant names: a constant named ABC_DEF gives "Abc def".
        for (PhotoFilter filter : PhotoFilter.values()) {
            String name = filter.name().replace('_', ' ').toLowerCase(Locale.US);
            items.add(new FilterItem(Character.toUpperCase(name.charAt(0)) + name.substring(1), filter));
        }
    }

    /** Hands the item at the position to the listener. */
    public void selectItem(int position) {
        // Positions outside 0 to size-1, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position >= 0 && position < items.size()) {
            listener.onItemSelected(items.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_filter_view, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the enclosing adapter to any code that holds only this holder.
         */
        public final FilterAdapter adapter = FilterAdapter.this;
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtFilterName);
            // Each row's click listener is created with its holder rather than with a fixed
            // position.
            itemView.setOnClickListener(new PickerItemClickListener(this));
        }
    }
}
