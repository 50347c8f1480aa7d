/*
 * Drives the bookings list. Each row shows a booking's title, state, slot date and times and
 * thumbnail, plus a status button whose label and colour depend on payment status, session state
 * and booking status. A booked session gets a per-row countdown to the slot start. When it
 * finishes, the countdown marks the booking started in the shared list and relabels the button. A
 * tap on the button goes through SlotClickListener to joinSession, which opens either the session
 * channel or the payment page in WebViewPage. BookingsObserver replaces the list from outside.
 */
package app.bookings;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage;
import com.bumptech.glide.Glide;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookingsAdapter extends RecyclerView.Adapter {
    public static final String TAG = "i";
    public final Context context;
    public List<Booking> bookings;

    public BookingsAdapter(Context c) {

        // Readies Paper storage before joinSession reads the stored access token.
        Paper.init(c);
        context = c;
        this.bookings = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // BookingsObserver may assign a null list, which shows as zero rows.
        return bookings != null ? bookings.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Gives every position its own view type. RecyclerView then reuses a holder, and any
        // countdown it runs, only for the same position, while onCreateViewHolder ignores the type
        // and inflates the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder created here is a BookingViewHolder, which is what the cast in
        // onBindViewHolder relies on.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booked_shows, parent, false);
        return new BookingViewHolder(v);
    }


    /**
     * Acts in two cases and does nothing otherwise. The first is a paid booking whose session has
     * started, checked on both the passed booking and the list entry at position, which the
     * countdown's onFinish updates. It opens the channel URL with the stored token, and only if
     * the token is non-null and non-empty. The second is a draft booking whose payment failed, is
     * draft or was initiated; it opens that booking id's payment page with an exit-confirmation
     * title.
     */
    void joinSession(Booking c, int position) {
        timber.log.Timber.tag(TAG).i("joinSession booking.getEvent_booking_status()=" + c.eventBookingStatus + " || booking.getPayment_status()=" + c.paymentStatus);
        if (c.paymentStatus.equals("success") && (c.sessionState.equals("Session Started") || bookings.get(position).sessionState.equals("Session Started"))) {
            timber.log.Timber.tag(TAG).i("join session 1 %s", c.slotInfo.tags.get(0).label);
            String loginAccesstoken = Paper.book().read("access_token");
            if (loginAccesstoken != null) {
                if (!loginAccesstoken.isEmpty()) {
                    context.startActivity(new Intent(context, WebViewPage.class)
                            .putExtra("url", c.slotInfo.tags.get(0).label)
                            .putExtra("access_token", loginAccesstoken));
                }
            }
        } else if ((c.paymentStatus.equals("failed") && c.eventBookingStatus.equals("draft")) || (c.paymentStatus.equals("draft") && c.eventBookingStatus.equals("draft")) || (c.paymentStatus.equals("initiated") && c.eventBookingStatus.equals("draft"))) {
            timber.log.Timber.tag(TAG).i("join session 2 " + "https://www.shows.example/booking/" + c.id + "/pay");
            context.startActivity(new Intent(context, WebViewPage.class)
                    .putExtra("url", "https://www.shows.example/booking/" + c.id + "/pay")
                    .putExtra("back_title", "Are you sure you want to exit?"));
        }
    }

    /**
     * Row holder that owns at most one countdown timer at a time.
     */
    public class BookingViewHolder extends BaseVideoViewHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView slotView;
        public ImageView thumbnailView;
        public Button statusButton;

        public BookingViewHolder(final View view) {
            super(view);
            TextView creatorName = view.findViewById(R.id.tv_creator_name);
            titleView = view.findViewById(R.id.tv_title);
            statusView = view.findViewById(R.id.tv_book_status);
            slotView = view.findViewById(R.id.tv_book_slot);
            thumbnailView = view.findViewById(R.id.iv_thumbnail);
            statusButton = view.findViewById(R.id.btn_status);
        }

        BookingsAdapter getAdapter() {
            return BookingsAdapter.this;
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            // Stops the timer from an earlier bind so it can't keep relabelling this button.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }

            Booking booking = bookings.get(position);

            BookingViewHolder holder = this;
            statusView.setText(booking.sessionState);
            titleView.setText(booking.title);
            // Shows the slot as "date, start - end", with both times passed through
            // BookedShowsRepository.formatTime.
            slotView.setText(booking.slotInfo.title + ", " + BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).name) + " - " + BookedShowsRepository.formatTime(booking.slotInfo.tags.get(0).id));
            try {
                // Loads the thumbnail with a 60-second timeout. The catch only prints, so a
                // failure here still lets the status button be set up.
                Glide.with(context).asDrawable().load(booking.thumbnailUrl).timeout(60000)
                        .listener(new ThumbnailLoadListener(BookingsAdapter.this)).into(thumbnailView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Picks the button state first by payment status, then by session state or booking
            // status. A combination with no case here leaves the button's text and background as
            // they were.
            switch (booking.paymentStatus) {
                case "success":
                    switch (booking.sessionState) {
                        case "Session Ended":
                            statusCompleteSession(booking, position);
                            break;
                        case "Booked":
                            statusBooked(booking, position);
                            break;
                        case "Session Started":
                            statusJoinSession(booking);
                            break;
                    }
                    break;
                case "failed":
                    if ("draft".equals(booking.eventBookingStatus)) {
                        statusPayNow(booking);
                    } else if ("cancelled".equals(booking.eventBookingStatus)) {
                        statusBookingCancelled(booking);
                    }
                    break;
                case "initiated":
                case "draft":
                    if ("draft".equals(booking.eventBookingStatus)) {
                        statusPayNow(booking);
                    }
                    break;
                case "pending":
                    if ("draft".equals(booking.eventBookingStatus)) {
                        statusPaymentInProcess(booking);
                    }
                    break;
            }
            // The listener is set in every state and captures this booking and position;
            // joinSession decides whether a tap does anything.
            statusButton.setOnClickListener(new SlotClickListener(holder, booking, position));
        }

        @Override
        public void updateView() {

        }

        public final void statusPayNow(Booking booking) {
            timber.log.Timber.tag(TAG).i("statusPayNow: booking = %s", booking.sessionState);
            statusButton.setText("Pay Now");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.button_pay_now, context.getTheme()));
        }

        private void statusPaymentInProcess(Booking booking) {
            timber.log.Timber.tag(TAG).i("statusPaymentInProcess: booking = %s", booking.sessionState);
            statusButton.setText("Payment Processing");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
        }

        /**
         * Besides the label, starts a countdown that replaces the label with the time left until
         * the slot starts.
         */
        private void statusBooked(Booking booking, int position) {
            timber.log.Timber.tag(TAG).i("statusBooked: booking = " + booking.bookedBy + " " + booking.sessionState);
            statusButton.setText("Booked");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
            startCounter(booking, statusButton, position);
        }

        private void statusCompleteSession(Booking booking, int position) {
            timber.log.Timber.tag(TAG).i("statusCompleteSession: booking = " + booking.bookedBy + " " + booking.sessionState);
            statusButton.setText("Session Completed");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_dark_grey, context.getTheme()));
        }

        private void statusBookingCancelled(Booking booking) {
            timber.log.Timber.tag(TAG).i("statusBookingCancelled: booking = %s", booking.sessionState);
            statusButton.setText("Booking Cancelled");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_red, context.getTheme()));
        }

        public final void statusJoinSession(Booking booking) {
            timber.log.Timber.tag(TAG).i("statusJoinSession: booking = " + booking.bookedBy + " " + booking.sessionState);
            statusButton.setText("Join Session");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
        }

        private SessionCountdownTimer countdownTimer;
        /**
         * Time left at the last startCounter call, in milliseconds. It is also the length handed
         * to the timer.
         */
        public long countdownMillis;
        public long startMillis;
        public long endMillis;

        /**
         * Formats the current time and parses it back with the same pattern, so both instants have
         * second precision. The slot start is rebuilt as "date, time" from slotInfo. For example,
         * now at 10:00:00 and a start at 10:30:00 on the same day gives 1,800,000 ms. parse reads
         * only the leading text, so anything after the seconds in the time string is ignored. If
         * parsing throws, countdownMillis keeps its previous value and the timer still starts with
         * it.
         */
        private void startCounter(Booking booking, Button button, int position) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH:mm:ss");

            try {
                String currentDateTime = sdf.format(new Date());
                String slotEnd = booking.slotInfo.title + ", " + booking.slotInfo.tags.get(0).name;

                timber.log.Timber.tag(TAG).i("startCounter " + currentDateTime + " " + slotEnd);
                Date currentDate = sdf.parse(currentDateTime);
                Date slotEndDate = sdf.parse(slotEnd);

                startMillis = currentDate.getTime();
                endMillis = slotEndDate.getTime();
                countdownMillis = endMillis - startMillis;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A start time already past gives a zero or negative length, and CountDownTimer then
            // calls onFinish straight away, so the row shows "Join Session".
            SessionCountdownTimer cdt = new SessionCountdownTimer(countdownMillis, booking, position, button);
            countdownTimer = cdt;
            cdt.start();
        }

        /**
         * Ticks once per second until the slot start.
         */
        public class SessionCountdownTimer extends CountDownTimer {
            public Booking booking;
            public int position;
            public Button button;

            public SessionCountdownTimer(long countdownMillis, Booking booking, int position, Button button) {
                super(countdownMillis, 1000);
                this.booking = booking;
                this.position = position;
                this.button = button;
            }

            @Override
            public void onFinish() {
                // Writes the started state back into the adapter's list, so joinSession's check on
                // the list entry at this position passes.
                booking.sessionState = "Session Started";
                bookings.set(position, booking);
                showJoinSession(booking);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                String timestamp = "";
                // Splits the remaining time into days plus an unpadded h:m:s remainder. For
                // example, 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, shown as
                // "Session starts in 1 Day 1:1:1 hours". Under one day there is no day prefix.
                Long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                if (days == 1) {
                    timestamp = days + " Day ";
                } else if (days > 1) {
                    timestamp = days + " Days ";
                }

                timestamp += (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) -
                        TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" +
                        (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" +
                        (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                this.button.setText("Session starts in " + timestamp + " hours");
            }
        }

        /**
         * Applies the same label and background as statusJoinSession, for when the countdown ends.
         */
        private void showJoinSession(Booking booking) {
            timber.log.Timber.tag(TAG).i("statusJoinSession: booking = " + booking.bookedBy + " " + booking.sessionState);
            statusButton.setText("Join Session");
            statusButton.setBackground(context.getResources().getDrawable(R.drawable.ic_rectangle_green, context.getTheme()));
        }
    }
}
