/*
 * Reports a tap on a match row by calling the adapter's callback with the position fixed when this
 * listener was made.
 */
package app.adapters;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final MatchAdapter adapter;
    public final int position;

    public PositionClickListener(MatchAdapter teamAdapter, int i) {
        this.adapter = teamAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        MatchAdapter teamAdapter = this.adapter;
        int i = this.position;
        // If the callback field is null at tap time, the tap is ignored.
        MatchAdapter.MatchCallback matchClickCallback = teamAdapter.dummyCallback;
        if (matchClickCallback != null) {
            matchClickCallback.onPositionClick(i);
        }
    }
}
