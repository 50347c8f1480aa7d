/*
 * RecyclerView adapter for match cards. Each row shows the match name, both teams and their flags,
 * a share button, and a status that depends on how far the match start lies ahead of the device
 * clock. Rows less than hoursThreshold hours from start, or already past it, are clickable; rows
 * further out are dimmed and either run a PredictionCountDownTimer or show a day count. The share,
 * copy and timer classes read back into this adapter's fields, and a holder's timer is cancelled
 * on rebind and on detach.
 */
package app.adapters;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Match;

import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import timber.log.Timber;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MatchAdapter extends RecyclerView.Adapter {
    public final Context context;

    public ClipboardManager clipboardManager;

    public ClipData clipData;

    /**
     * Share dialog that the copy and Twitter listeners dismiss after acting, so it must be
     * assigned before either of them is clicked.
     */
    public Dialog dialog;
    public final ArrayList<Match> matches;
    /**
     * Hours before match start during which the prediction window counts as open; formatCountdown
     * also subtracts it from the hour field.
     */
    public long hoursThreshold = 3;
    public final String TAG = MatchAdapter.class.getSimpleName();

    /**
     * Receives row positions from the closed-window and just-opened click listeners; while it is
     * null those clicks do nothing.
     */
    public MatchCallback dummyCallback;

    public MatchAdapter(ArrayList<Match> arrayList, Context context) {
        this.matches = arrayList;
        this.context = context;
    }

    public interface MatchCallback {
        void onPositionClick(int i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.matches.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MatchViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_match_card, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MatchViewHolder matchViewHolder = (MatchViewHolder) viewHolder;
        Match match = this.matches.get(i);
        matchViewHolder.matchNo.setText(match.matchName);
        matchViewHolder.team1.setText(match.team1);
        matchViewHolder.team2.setText(match.team2);
        com.bumptech.glide.Glide.with(this.context).load(match.team1Flag).into(matchViewHolder.team1Image);
        com.bumptech.glide.Glide.with(this.context).load(match.team2Flag).into(matchViewHolder.team2Image);
        // Spaces become hyphens, so "Match 12" yields a link ending in /Match-12; the second
        // replace then finds no spaces left.
        String shareUrl = match.matchName.replaceAll(" ", "-");
        StringBuilder sb = new StringBuilder();
        sb.append("https://www.app.example/match/");
        sb.append(match.id);
        sb.append('/');
        sb.append(shareUrl.replace(" ", "-"));
        matchViewHolder.shareButton.setOnClickListener(new ShareDialogClickListener(this, sb.toString()));
        try {
            // The stored datetime is parsed as Asia/Kolkata time, formatted in the device zone and
            // parsed back in that zone, which gives the same instant to the second. A string that
            // does not match yyyy-MM-dd'T'HH:mm:ss throws ParseException, and the row is left with
            // only names, flags and share set.
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Kolkata");

          SimpleDateFormat input_date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
          SimpleDateFormat utcOutputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          input_date_format.setTimeZone(timeZone);
          String utcTimeData = utcOutputDateFormat.format(input_date_format.parse(match.matchDatetime));

          SimpleDateFormat sdfamerica = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Local time zone
          Date mStartDate = sdfamerica.parse(utcTimeData);

            Date serverDate = new Date();

            // Status codes: -1 means the start has passed, 0 the window is open, 1 a countdown
            // runs, 2 the start is under one second away, and 3 the start is at least 27 hours
            // away with the default threshold.
            int index = 0;

            if(serverDate.before(mStartDate)){

                // The case is chosen by whole hours to the start, with a threshold of 3. For
                // example, 2h59m gives 2 and so index 0, 5h gives 5 < 27 and so index 1, and 30h
                // gives index 3.
                long t2 = TimeUnit.MILLISECONDS.toHours(mStartDate.getTime() - serverDate.getTime());
                if (TimeUnit.MILLISECONDS.toSeconds(mStartDate.getTime() - serverDate.getTime()) > 0) {
                    if (t2 < this.hoursThreshold) {
                        index = 0;
                    } else if (t2 < this.hoursThreshold + 24) {
                        index = 1;
                    } else {
                        index = 3;
                    }
                } else {
                    index = 2;
                }
            } else {
                index = -1;
            }

            switch (index) {
                case -1:
                    matchViewHolder.itemView.setAlpha(1.0f);
                    matchViewHolder.timerText.setText("Prediction Window Has Closed");
                    matchViewHolder.itemView.setOnClickListener(new MatchWindowClickListener(this, i));
                    break;
                case 0:
                    matchViewHolder.itemView.setAlpha(1.0f);
                    matchViewHolder.timerText.setText("Prediction window is open");
                    matchViewHolder.itemView.setOnClickListener(new ItemClickListener(this, i));
                    break;
                case 1:
                    matchViewHolder.itemView.setAlpha(0.3f);
                    matchViewHolder.itemView.setOnClickListener(null);
                    CountDownTimer timer = matchViewHolder.timer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The timer counts down the remaining whole seconds in one-second ticks. Any
                    // older timer on this recycled holder is cancelled just before, so it stops
                    // writing to this row.
                    matchViewHolder.timer = new PredictionCountDownTimer(this, TimeUnit.MILLISECONDS.toSeconds(mStartDate.getTime() - serverDate.getTime()) * 1000, 1000, matchViewHolder, mStartDate, serverDate, i).start();
                    break;
                case 2:
                    matchViewHolder.itemView.setAlpha(1.0f);
                    matchViewHolder.itemView.setOnClickListener(new PositionClickListener(this, i));
                    matchViewHolder.timerText.setText("Prediction Window Has Closed");
                    break;
                case 3:
                    long t4 = TimeUnit.MILLISECONDS.toHours(mStartDate.getTime() - serverDate.getTime());
                    Timber.tag(this.TAG).d("hour s" + t4 + " : " + i);
                    matchViewHolder.itemView.setAlpha(0.3f);
                    matchViewHolder.itemView.setOnClickListener(null);
                    // Here the gap is at least 24 + hoursThreshold hours, so only a day count
                    // appears: 30 hours gives "1 day" and 50 hours gives "2 days".
                    matchViewHolder.timerText.setText("Prediction window opens in " + formatCountdown(mStartDate, serverDate));
                default:
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        MatchViewHolder matchViewHolder = (MatchViewHolder) viewHolder;
        super.onViewDetachedFromWindow(matchViewHolder);
        // Cancelling on detach stops a countdown from updating a row that has scrolled off screen.
        CountDownTimer timer = matchViewHolder.timer;
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Builds countdown text from the gap between date and date2, with each unit truncated. Under a
     * minute it gives 00:00:SS, under an hour 00:MM:SS, and under 24 + hoursThreshold hours
     * HH:MM:SS with hoursThreshold taken off the hours; anything longer becomes a day count. For
     * example, a gap of 5h 10m 20s gives (5 - 3) % 24 = 2, so the text is "02:10:20".
     */
    public final String formatCountdown(Date date, Date date2) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;

        long timeInSec = timeUnit.toSeconds(date.getTime() - date2.getTime());
        long timeInMin = timeUnit.toMinutes(date.getTime() - date2.getTime());
        long timeInHr = timeUnit.toHours(date.getTime() - date2.getTime());
        long timeInDay = timeUnit.toDays(date.getTime() - date2.getTime());

        if(timeInSec < 60){
            return String.format("00:00:%02d", timeInSec % 60);
        }else if(timeInMin < 60){
            return String.format("00:%02d:%02d", timeInMin, timeInSec % 60);
        }else if(timeInHr < 24 + this.hoursThreshold){
            long actualHr = (timeInHr - this.hoursThreshold) % 24;
            return String.format("%02d:%02d:%02d", actualHr, timeInMin % 60, timeInSec % 60);
        }else{
            if(timeInDay == 1){
                return timeInDay + " day";
            }
            return timeInDay + " days";
        }
    }

    /**
     * Holds the card's views and its running countdown, if any, so the adapter can cancel it on
     * rebind or detach.
     */
    public static class MatchViewHolder extends RecyclerView.ViewHolder {
        public CountDownTimer timer;
        public TextView matchNo;
        public TextView team1;
        public TextView team2;
        public ImageView team1Image;
        public ImageView team2Image;
        public TextView timerText;
        public Button shareButton;

        public MatchViewHolder(View view) {
            super(view);
            this.matchNo = (TextView) view.findViewById(R.id.match_no);
            this.team1  = (TextView) view.findViewById(R.id.team_1);
            this.team2  = (TextView) view.findViewById(R.id.team_2);
            this.team1Image  = (ImageView) view.findViewById(R.id.team_1_image);
            this.team2Image  = (ImageView) view.findViewById(R.id.team_2_image);
            this.timerText  = (TextView) view.findViewById(R.id.timer);
            this.shareButton  = (Button) view.findViewById(R.id.share_on_time_line);
        }
    }

}
