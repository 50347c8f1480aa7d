/*
 * Runs a one-second CountDownTimer and turns each tick into text for a CountdownCallback, which
 * also hears when time runs out. startCounter parses an expiry time and replaces any running timer
 * with a new one. Each tick then calls back with either a days-hours-minutes-seconds string or a
 * bare seconds count.
 */
package app.ui.dialog;

import android.os.CountDownTimer;

import app.util.helpers.AppHelpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CountdownHelper {
    public static final String TAG = "g0";
    /**
     * Shared by each timer this helper starts; it receives every tick and the finish.
     */
    public final CountdownCallback callback;
    /**
     * Kept so the next startCounter can cancel it; null before the first start.
     */
    public CountdownTicker timer;

    public interface CountdownCallback {
        void onTimerFinished();

        void onTimeChanged(String str);
    }

    public class CountdownTicker extends CountDownTimer {
        public final boolean showDays;

        public CountdownTicker(long j, boolean z) {
            // Ticks every 1000 ms until the given milliseconds have passed.
            super(j, 1000L);
            this.showDays = z;
        }

        @Override
        public void onFinish() {
            CountdownHelper.this.callback.onTimerFinished();
        }

        @Override
        public void onTick(long j) {
            if (this.showDays) {
                String dayText = "";
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // Each unit is the total in that unit minus what the next larger unit already
                // covers. For 90061000 ms: 1 day, 25 - 24 = 1 h, 1501 - 1500 = 1 m and 90061 -
                // 90060 = 1 s, giving "1 Day 1h 1m 1s". Under one day, the day text stays empty.
                long toDays = timeUnit.toDays(j);
                if (toDays == 1) {
                    dayText = toDays + " Day ";
                } else if (toDays > 1) {
                    dayText = toDays + " Days ";
                }
                CountdownHelper.this.callback.onTimeChanged(AppHelpers.newBuilderWith(dayText)
                        .append(timeUnit.toHours(j) - TimeUnit.DAYS.toHours(timeUnit.toDays(j))).append("h ")
                        .append(timeUnit.toMinutes(j) - TimeUnit.HOURS.toMinutes(timeUnit.toHours(j))).append("m ")
                        .append(timeUnit.toSeconds(j) - TimeUnit.MINUTES.toSeconds(timeUnit.toMinutes(j))).append("s")
                        .toString());
                return;
            }
            // Without days, the text is the whole seconds left, rounded down, so 5900 ms gives
            // "5".
            CountdownHelper.this.callback.onTimeChanged(String.valueOf(TimeUnit.MILLISECONDS.toSeconds(j)));
        }
    }

    public CountdownHelper(CountdownCallback countdownCallback) {
        this.callback = countdownCallback;
    }

    /**
     * Counts down, with days, from now to the expiry time, written "yyyy-MM-dd'T'HH:mm:ss",
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" in the device's time zone; a time already past, or
     * one that cannot be read, finishes at once. A countdown already running is stopped first.
     */
    public void startCounter(String expiry) {
        long left = 0;
        // DateFormat.parse(String) may stop before the end of the text, so the longest pattern is
        // tried first. With "yyyy-MM-dd" first, a full timestamp would parse and lose its time of
        // day.
        for (String pattern : new String[] {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                left = new SimpleDateFormat(pattern, Locale.US).parse(expiry).getTime() - System.currentTimeMillis();
                break;
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        // Math.max keeps the duration at zero or above, so a negative difference never reaches the
        // timer.
        timer = new CountdownTicker(Math.max(left, 0), true);
        timer.start();
    }
}
