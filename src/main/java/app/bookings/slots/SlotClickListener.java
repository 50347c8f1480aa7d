/*
 * Handles a tap on one slot. It records the slot id as the selection on the owning DateAdapter,
 * refreshes both the date list and this slot grid, then reports the slot to the select listener.
 */
package app.bookings.slots;

import android.view.View;

import app.event.SlotTime;

public final class SlotClickListener implements View.OnClickListener {
    public final SlotTimeAdapter adapter;
    public final SlotTime slot;

    public SlotClickListener(SlotTimeAdapter adapter, SlotTime slot) {
        this.adapter = adapter;
        this.slot = slot;
    }

    @Override
    public final void onClick(View view) {
        SlotTime clickedSlot = this.slot;
        SlotTimeAdapter slotAdapter = this.adapter;
        // A slot with a null id still refreshes the grid and reaches the listener, but it leaves
        // the stored selection unchanged.
        if (!(slotAdapter.selectedHolder == null || clickedSlot.getId() == null)) {
            DateAdapter dateAdapter = (DateAdapter) slotAdapter.selectedHolder;
            dateAdapter.selectedId = clickedSlot.getId().longValue();
            dateAdapter.notifyDataSetChanged();
        }
        slotAdapter.notifyDataSetChanged();
        slotAdapter.listener.onSlotSelected(clickedSlot);
    }
}
