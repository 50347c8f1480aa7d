/*
 * Binds one date's time slots as cards that show "start - end", and wires each card to a
 * SlotClickListener for its own slot. Highlighting is read from the DateAdapter passed in as
 * selectedHolder. The card whose id equals its selectedId gets the button background and white
 * text, and the others get a white background and black text. The same listener and holder objects
 * flow from DateAdapter into every instance, so a click in any grid updates one shared selection.
 */
package app.bookings.slots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookings.BookedShowsRepository;
import app.event.SlotTime;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.List;

import androidx.core.content.res.ResourcesCompat;

public class SlotTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SlotSelectListener listener;
    public final Context context;
    public final List<SlotTime> slots;
    public final SelectedItemHolder selectedHolder;

    /**
     * Declares no methods. Every read of selectedId casts the holder to DateAdapter, so an
     * implementer of any other type would fail at those casts.
     */
    public interface SelectedItemHolder {}
    public SlotTimeAdapter(Context context, List<SlotTime> slots, SlotSelectListener listener, SelectedItemHolder selectedHolder) {
        this.context = context;
        this.slots = slots;
        this.listener = listener;
        this.selectedHolder = selectedHolder;
    }

    @Override
    public int getItemCount() {
        // A null slot list is treated as empty.
        return slots == null ? 0 : slots.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SlotViewHolder viewHolder = (SlotViewHolder) holder;
        final SlotTime slot = slots.get(position);

        // The label is set only when both times are present, and each time is formatted by
        // BookedShowsRepository.formatTime.
        if (slot.getStart_time() != null && slot.getEnd_time() != null) {
            String startTime = BookedShowsRepository.formatTime(slot.getStart_time());
            String endTime = BookedShowsRepository.formatTime(slot.getEnd_time());

            viewHolder.titleView.setText(startTime + " - " + endTime);
        }

        viewHolder.itemView.setOnClickListener(new SlotClickListener(this, slot));

        if (selectedHolder !=null && slot.getId() != null) {
            // getId() is unboxed to compare with the long selectedId, so the test is numeric. The
            // null check above keeps that unboxing from throwing.
            if (((DateAdapter)selectedHolder).selectedId == slot.getId()
            )
            {
                viewHolder.cardView.setBackground(
                        ResourcesCompat.getDrawable(
                        context.getResources(), R.drawable.button_background, context.getTheme()
                )
                );
                viewHolder.titleView.setTextColor(context.getResources().getColor(com.dorvovik.dorvovik.R.color.white));

            }
            else {
                viewHolder.cardView.setBackground(ResourcesCompat.getDrawable(
                        context.getResources(), com.dorvovik.dorvovik.R.color.white, context.getTheme()
                ));
                viewHolder.titleView.setTextColor(context.getResources().getColor(com.dorvovik.dorvovik.R.color.black));

            }
        }
    }

    public interface SlotSelectListener {
        void onSlotSelected(SlotTime slot);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.slot_time, parent, false);
        return new SlotViewHolder(view);
    }

    public static class SlotViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final LinearLayout cardView;

        public SlotViewHolder(final View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.child_item_title);
            cardView = itemView.findViewById(R.id.ll_card);
        }
    }
}
