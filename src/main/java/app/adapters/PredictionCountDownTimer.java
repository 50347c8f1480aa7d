/*
 * Countdown for a match card whose prediction window has not opened yet. Each tick writes
 * "Prediction window opens in" plus formatCountdown text to the holder and asks the adapter to
 * refresh the row. On finish the card is made opaque, labelled open and given a click handler.
 */
package app.adapters;

import android.os.CountDownTimer;

import app.util.helpers.AppHelpers;

import java.util.Date;

public class PredictionCountDownTimer extends CountDownTimer {
    public final MatchAdapter adapter;
    public final MatchAdapter.MatchViewHolder holder;
    public final int position;
    public final Date prediction_window_start;
    public final Date serverDate;

    public PredictionCountDownTimer(MatchAdapter matchAdapter, long j, long j2, MatchAdapter.MatchViewHolder matchViewHolder, Date date, Date date2, int i) {
        super(j, j2);
        this.adapter = matchAdapter;
        this.holder = matchViewHolder;
        this.prediction_window_start = date;
        this.serverDate = date2;
        this.position = i;
    }

    @Override
    public void onFinish() {
        this.holder.itemView.setAlpha(1.0f);
        this.holder.timerText.setText("Prediction window is open");
        this.holder.itemView.setOnClickListener(new PredictionClickListener(this, this.position));
    }

    @Override
    public void onTick(long j) {
        StringBuilder s0 = AppHelpers.newBuilderWith("Prediction window opens in ");
        s0.append(this.adapter.formatCountdown(this.prediction_window_start, this.serverDate));
        this.holder.timerText.setText(s0.toString());
        // notifyItemChanged makes RecyclerView rebind the row, and onBindViewHolder then cancels
        // the holder's timer and starts a new one from the current time.
        this.adapter.notifyItemChanged(this.position);
    }
}
