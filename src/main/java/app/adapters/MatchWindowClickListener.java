/*
 * Click handler for a closed-window match card that forwards the bound position to the adapter's
 * dummyCallback, read at click time, and does nothing while that callback is null.
 */
package app.adapters;

import android.view.View;

public final class MatchWindowClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final int $position;

    public MatchWindowClickListener(MatchAdapter matchAdapter, int i) {
        this.adapter = matchAdapter;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MatchAdapter adapter = this.adapter;
        int position = this.$position;
        MatchAdapter.MatchCallback callback = adapter.dummyCallback;
        if (callback != null) {
            callback.onPositionClick(position);
        }
    }
}
