/*
 * Click handler for a HomeFeedAdapter category row that passes the row's position to the adapter's
 * clickListener through onIndexSelected. The listener is read at click time, and a null listener
 * makes the click do nothing.
 */
package app.adapters;

import android.view.View;

import app.widget.IndexClickListener;

public final class PhotoClickListener implements View.OnClickListener {
    public final HomeFeedAdapter.CategoryViewHolder holder;
    public final int $position;

    public PhotoClickListener(HomeFeedAdapter.CategoryViewHolder categoryViewHolder, int i) {
        this.holder = categoryViewHolder;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        HomeFeedAdapter.CategoryViewHolder holder = this.holder;
        int position = this.$position;
        IndexClickListener listener = holder.adapter.clickListener;
        if (listener != null) {
            listener.onIndexSelected(position);
        }
    }
}
