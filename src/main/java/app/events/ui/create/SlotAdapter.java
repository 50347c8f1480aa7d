/*
 * Lists the time ranges added while creating an event, and each row shows "start - end" with a
 * close button. The adapter owns the slots list, and callers fill it directly. Each bind wires a
 * RemoveSlotClickListener that carries the row position, and that listener reports the index to
 * the IndexClickListener given at construction.
 */
package app.events.ui.create;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;

public class SlotAdapter extends RecyclerView.Adapter {
    public final IndexClickListener listener;
    public final List<TimeRange> slots;

    public SlotAdapter(IndexClickListener listener) {
        this.listener = listener;
        this.slots = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.slots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SlotHolder)holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.item_slot_time, parent, false);
        return new SlotHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a holder only for the same
        // position and never shares holders across rows.
        return position;
    }

    public class SlotHolder extends BaseVideoViewHolder {
        public final TextView hashView;
        public final Button closeButton;
        // Enclosing adapter, read by RemoveSlotClickListener.
        public final SlotAdapter adapter = SlotAdapter.this;

        public SlotHolder(View itemView) {
            super(itemView);

            this.hashView = itemView.findViewById(R.id.hash_name);
            this.closeButton = itemView.findViewById(R.id.close);
        }

        @Override
        public void updateView() {

        }

        @Override
        public void bindPosition(final int position) {
            // Stored so the holder knows its current row. The close-button listener captures the
            // same value, and that listener is replaced on every bind.
            this.position = position;
            TimeRange range = slots.get(position);
            String text = range.startTime+" - "+range.endTime;
            hashView.setText(text);

            closeButton.setOnClickListener(new RemoveSlotClickListener(this, position));
        }
    }
}
