/*
 * Passes a click, tagged with the position captured when the listener was made, to the match
 * adapter's callback.
 */
package app.adapters;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final int position;

    public ItemClickListener(MatchAdapter teamAdapter, int i) {
        this.adapter = teamAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        MatchAdapter teamAdapter = this.adapter;
        int i = this.position;
        // The callback is read when the click happens; while it is null, clicks do nothing.
        MatchAdapter.MatchCallback matchClickCallback = teamAdapter.dummyCallback;
        if (matchClickCallback != null) {
            matchClickCallback.onPositionClick(i);
        }
    }
}
