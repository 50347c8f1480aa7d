/*
 * Reports a search row's position to the adapter's selection listener with action code 0, the
 * counterpart of PositiveActionClickListener's code 1.
 */
package app.search;

import android.view.View;

public final class NegativeActionClickListener implements View.OnClickListener {
    public final SearchAdapter.SearchViewHolder owner;
    public final int position;

    @Override
    public final void onClick(View v) {
        final SearchAdapter.SearchViewHolder owner = this.owner;
        final int position = this.position;
        // Uses the position given at construction, not the holder's current one; the click is
        // ignored when no selection listener is set.
        if(owner.adapter.selectionListener != null) {
            owner.adapter.selectionListener.onSearchSelected(position, 0);
        }

    }

    public NegativeActionClickListener(SearchAdapter.SearchViewHolder owner, int position) {
        super();
        this.owner = owner;
        this.position = position;
    }
}
