/*
 * Forwards a tap on a hashtag chip to the owning adapter's selection listener. It passes the
 * chip's current adapter position, so the selection follows the live list rather than a position
 * captured at bind time.
 */
package app.adapters;

import android.view.View;

import app.widget.IndexSelectListener;

public final class AdapterPositionClickListener implements View.OnClickListener {
    public final HashtagAdapter.HashtagChipViewHolder holder;

    @Override
    public final void onClick(View view) {
        int index = this.holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which is returned while the holder is not bound or is
        // being removed; such taps are dropped.
        if (index != -1) {
            IndexSelectListener listener = this.holder.outer.listener;
            if (listener != null) {
                listener.onPositionSelected(index);
            }
        }
    }

    public AdapterPositionClickListener(HashtagAdapter.HashtagChipViewHolder holder) {
        super();
        this.holder = holder;
    }
}
