/*
 * Click handler for a mention row. At click time it reads the row's current adapter position and
 * forwards it to the adapter's IndexSelectListener.
 */
package app.adapters;

import android.view.View;

import app.widget.IndexSelectListener;

public final class MentionItemClickListener implements View.OnClickListener {
    public final MentionAdapter.MentionViewHolder holder;

    @Override
    public final void onClick(View view) {
        MentionAdapter.MentionViewHolder holder = this.holder;
        int adapterPosition = holder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which a holder reports when it has no valid adapter
        // position. Such taps are dropped, as are taps made while no listener is set.
        if (adapterPosition != -1) {
            IndexSelectListener indexSelectListener = holder.adapter.listener;
            if (indexSelectListener != null) {
                indexSelectListener.onPositionSelected(adapterPosition);
            }
        }
    }

    public MentionItemClickListener(MentionAdapter.MentionViewHolder holder) {
        this.holder = holder;
    }
}
