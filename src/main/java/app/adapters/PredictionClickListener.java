/*
 * Click handler that PredictionCountDownTimer installs when its countdown ends. It reaches the
 * MatchAdapter through the timer and forwards the row position to dummyCallback, doing nothing if
 * that callback is null.
 */
package app.adapters;

import android.view.View;

public final class PredictionClickListener implements View.OnClickListener {
    public final PredictionCountDownTimer adapter;
    public final int $position;

    public PredictionClickListener(PredictionCountDownTimer countDownTimer, int i) {
        this.adapter = countDownTimer;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PredictionCountDownTimer countDownTimer = this.adapter;
        int position = this.$position;
        MatchAdapter.MatchCallback callback = countDownTimer.adapter.dummyCallback;
        if (callback != null) {
            callback.onPositionClick(position);
        }
    }
}
