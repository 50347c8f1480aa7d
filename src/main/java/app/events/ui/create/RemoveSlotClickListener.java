/*
 * Close-button handler for one time-range row. It checks that the bound position is still inside
 * the adapter's slot list, then passes that index to the adapter's IndexClickListener, which acts
 * on it.
 */
package app.events.ui.create;

import android.view.View;

import java.util.Objects;

public final class RemoveSlotClickListener implements View.OnClickListener {
    public final SlotAdapter.SlotHolder holder;
    public final int position;

    public RemoveSlotClickListener(SlotAdapter.SlotHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SlotAdapter.SlotHolder slotHolder = this.holder;
        int position = this.position;
        Objects.requireNonNull(slotHolder);
        if (position != -1 && position < slotHolder.adapter.slots.size()) {
            slotHolder.adapter.listener.onIndexSelected(position);
        }
    }
}
