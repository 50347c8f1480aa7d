/*
 * Shows each booking as a row whose text and status button depend on its session state.
 * bindPosition chooses by sessionState: booked rows get a live countdown to the start time, ended
 * rows a completed label and started rows a join label. Every row gets a JoinSessionClickListener.
 * Each holder owns at most one CountDownTimer, cancelled before every rebind and when the row is
 * recycled, so a timer never writes into a row showing another booking. The list is replaced from
 * outside and may be null.
 */
package app.bookings.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.bookings.BookedShowsRepository;
import app.bookings.Booking;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookingsAdapter extends RecyclerView.Adapter {
    public static final String TAG = "d";
    public final Context context;
    public List<Booking> bookings;

    public BookingsAdapter(Context context) {
        this.context = context;
        // Paper storage is set up here because JoinSessionClickListener reads the access token
        // from it.
        Paper.init(context);
        this.bookings = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.bookings == null ? 0 : this.bookings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the countdown of a row leaving the screen so its ticks stop changing the button.
        if (holder instanceof BookingViewHolder) {
            ((BookingViewHolder) holder).cancelCountdown();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        return new BookingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_slots, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView only reuses a holder for that
        // same position.
        return position;
    }

    public class BookingViewHolder extends BaseVideoViewHolder {
        public Button statusButton;
        public TextView titleView;
        public long timeLeft, startMillis, endMillis;
        private CountDownTimer countdownTimer;

        private void cancelCountdown() {
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
        }

        public BookingViewHolder(View view) {
            super(view);

            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.statusButton = (Button) view.findViewById(R.id.btn_status);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            cancelCountdown();
            Booking booking = bookings.get(position);
            timber.log.Timber.tag(TAG).i(new StringBuilder("booking = ").
                    append(booking.bookedBy).append(" ").
                    append(booking.sessionState).toString());
            String str = booking.sessionState;
            // A null sessionState makes this switch throw; any other unmatched state leaves the
            // views as they were last bound.
            switch (str) {
                case "Booked":
                    timber.log.Timber.tag(TAG).i(new StringBuilder("statusBooked: booking = ")
                            .append(booking.bookedBy).append(" ")
                            .append(booking.sessionState).toString());
                    // tags.get(0) must exist: its name is the start time and its id the end time,
                    // both in 24-hour form, and slotInfo.title is the date.
                    String strBooked = new StringBuilder("Your session with ").append(booking.bookedBy).
                            append(" is scheduled from ").append(BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).name)).
                            append(" to ").append(BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).id)).
                            append(" on ").append(booking.slotInfo.title).toString();
                    statusButton.setText("Booked");
                    statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
                    titleView.setText(strBooked);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");
                    try {
                        // Now is formatted and parsed back so both dates go through the same
                        // pattern, dropping milliseconds. The second string joins the date title
                        // with the start time, so timeLeft is the time until the session starts,
                        // and it parses only when the title is yyyy-MM-dd and the time carries
                        // seconds.
                        String now = simpleDateFormat.format(new Date());
                        String end = booking.slotInfo.title + ", " + booking.slotInfo.tags.get(0).name;

                        timber.log.Timber.tag(TAG).i("startCounter " + now + " " + end);
                        Date dateNow = simpleDateFormat.parse(now);
                        Date dateThen = simpleDateFormat.parse(end);

                        startMillis = dateNow.getTime();
                        endMillis = dateThen.getTime();
                        timeLeft = endMillis - startMillis;
                    }  catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A new timer starts on every bind; the previous one is cancelled at the start of the bind.
                    countdownTimer = new SessionCountdownTimer(timeLeft, booking).start();
                    break;
                case "Session Ended":
                    timber.log.Timber.tag(TAG).i(new StringBuilder("statusCompleteSession: booking = ")
                            .append(booking.bookedBy).append(" ")
                            .append(booking.sessionState).toString());
                    String str2 = new StringBuilder("You had a session with ").append(booking.bookedBy).
                            append(" from ").append(BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).name)).
                            append(" to ").append(BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).id)).
                            append(" on ").append(booking.slotInfo.title).toString();
                    this.statusButton.setText("Session Completed");
                    this.statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_dark_grey, context.getTheme()));
                    this.titleView.setText(str2);
                    break;
                case "Session Started":
                    // Started sessions skip the countdown and show the join label straight away.
                    showJoinSession(booking);
                    break;
            }

            // Set for every state; the listener itself only acts on started sessions.
            this.statusButton.setOnClickListener(new JoinSessionClickListener(BookingsAdapter.this, booking));
        }

        /**
         * Uses the same sentence as a booked row. onFinish also calls it, which changes only the
         * views and leaves booking.sessionState as it was.
         */
        public final void showJoinSession(Booking booking){
            timber.log.Timber.tag(TAG).i(new StringBuilder("statusJoinSession: booking = ")
                    .append(booking.bookedBy).append(" ")
                    .append(booking.sessionState).toString());
            String str3 = "Your session with " + booking.bookedBy + " is scheduled from ";
            str3 += BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).name) + " to " + BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).id) + " on " + booking.slotInfo.title;
            statusButton.setText("Join Session");
            this.statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
            this.titleView.setText(str3);
        }

        @Override
        public void updateView() {

        }

        // Shows the time left until the session starts, then switches to "Join Session"
        public class SessionCountdownTimer  extends CountDownTimer {
            public Booking booking;
            public SessionCountdownTimer(long millisInFuture, Booking booking) {
                // Ticks once a second; with a zero or negative time CountDownTimer calls onFinish
                // at once instead of ticking.
                super(millisInFuture, 1000L);
                this.booking = booking;
            }

            @Override
            public void onFinish() {
                showJoinSession(booking);
            }

            @Override
            public void onTick(long timeLeft) {
                // Each unit subtracts the whole larger units: 90,061,000 ms gives 1 day, 25 - 24 =
                // 1 hour, 1501 - 1500 = 1 minute and 90061 - 90060 = 1 second, shown unpadded as
                // "1 Day 1:1:1".
                long days = TimeUnit.MILLISECONDS.toDays(timeLeft);
                String daysString = "";
                if (days == 1L)
                    daysString =  days + " Day ";
                else if (days > 1L)
                    daysString = days + " Days ";

                String countdown = daysString +
                        (TimeUnit.MILLISECONDS.toHours(timeLeft) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeLeft))) + ":" +
                        (TimeUnit.MILLISECONDS.toMinutes(timeLeft) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeLeft))) + ":" +
                        (TimeUnit.MILLISECONDS.toSeconds(timeLeft) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeLeft)));

                statusButton.setText("Session starts in " + countdown + " hours");
            }
        }
    }
}
