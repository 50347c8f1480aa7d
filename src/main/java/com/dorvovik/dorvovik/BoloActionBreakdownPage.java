/*
 * Shows the user's action totals from three POST requests sent together at startup: totals for all
 * time or a picked range, last month, and this month, each handled by its own listener class. The
 * listeners receive this activity and fill its public JSONObjects and views through the setter
 * helpers. Tapping a total card runs a toggle task that swaps the figure shown, and then flips
 * that card's flag. Picking both dates in the date dialog relabels the button and fetches the
 * totals again.
 */
package com.dorvovik.dorvovik;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ActionBreakdownErrorListener;
import app.listeners.ActionBreakdownToggleTask;
import app.listeners.BreakdownDateRequest;
import app.listeners.BreakdownDetailRequest;
import app.listeners.BreakdownErrorHandler;
import app.listeners.BreakdownErrorListener;
import app.listeners.BreakdownPagerRunnable;
import app.listeners.BreakdownToggleRunnable;
import app.listeners.BreakdownToggleTask;
import app.listeners.CurrMonthResponseListener;
import app.listeners.DatePickerClickListener;
import app.listeners.DismissBreakdownClickListener;
import app.listeners.LifetimeResponseListener;
import app.listeners.PrevMonthResponseListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The user's actions in numbers: videos, playtime, views and earnings, for all time (or the dates
 * picked), this month and last month. Tapping a total shows last month's figure in its place.
 */
public class BoloActionBreakdownPage extends AppCompatActivity {
    public static final String TAG = "BoloActionBreakdown";
    /**
     * Base path; "month/" and "range/" are appended for the last-month and this-month requests,
     * and the totals use it bare.
     */
    public static final String BREAKDOWN_URL = "https://www.videoapp.example/api/v1/bolo_action/breakdown/";

    /** All time (or the picked dates), last month, this month. */
    public JSONObject boloInfo, secondaryInfo, tertiaryInfo;
    /**
     * Each flag flips only after its toggle task has run, so the task sees the state from before
     * the tap.
     */
    public boolean vidsExpanded, playtimeExpanded, viewsExpanded, earningsExpanded;
    public View prevMonthVid, prevMonthPlaytime, prevMonthViews, prevMonthEarning;
    public TextView totalVideoCount, totalPlaytime, totalViewCount, totalEarningsCount, totalLikes, totalShares;
    public TextView vidsLifetime, playtimeLifetime, viewsLifetime;
    public TextView vidsCurrMonth, playtimeCurrMonth, viewsCurrMonth;
    public TextView vidsLastMonth, playtimeLastMonth, viewsLastMonth;
    public ProgressBar progressBar;
    public Dialog datePickerDialog;
    public String unusedDateText = "";
    /** Picked dates, "d-M-yyyy"; empty for all time. */
    public String startDateValue = "", endDateValue = "";
    public String lastMonthValue, lastYearValue;
    public String currentMonthStartDate, currentMonthEndDate;
    public RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolo_action_breakdown);
        progressBar = findViewById(R.id.progress_bar);
        totalVideoCount = findViewById(R.id.total_videos);
        totalPlaytime = findViewById(R.id.total_playtime);
        totalViewCount = findViewById(R.id.total_views);
        totalEarningsCount = findViewById(R.id.total_earnings);
        totalLikes = findViewById(R.id.total_likes);
        totalShares = findViewById(R.id.total_shares);
        prevMonthVid = findViewById(R.id.prev_month_videos);
        prevMonthPlaytime = findViewById(R.id.prev_month_playtime);
        prevMonthViews = findViewById(R.id.prev_month_views);
        prevMonthEarning = findViewById(R.id.prev_month_earnings);
        vidsLifetime = findViewById(R.id.videos_lifetime);
        playtimeLifetime = findViewById(R.id.playtime_lifetime);
        viewsLifetime = findViewById(R.id.views_lifetime);
        vidsCurrMonth = findViewById(R.id.videos_curr_month);
        playtimeCurrMonth = findViewById(R.id.playtime_curr_month);
        viewsCurrMonth = findViewById(R.id.views_curr_month);
        vidsLastMonth = findViewById(R.id.videos_last_month);
        playtimeLastMonth = findViewById(R.id.playtime_last_month);
        viewsLastMonth = findViewById(R.id.views_last_month);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // Each total flips between all time and last month.
        findViewById(R.id.card_videos).setOnClickListener(view -> {
            // The task runs first and reads vidsExpanded before it is flipped; swapping these two
            // lines would invert the toggle.
            new ActionBreakdownToggleTask(this).run();
            vidsExpanded = !vidsExpanded;
        });
        findViewById(R.id.card_playtime).setOnClickListener(view -> {
            new BreakdownPagerRunnable(this).run();
            playtimeExpanded = !playtimeExpanded;
        });
        findViewById(R.id.card_views).setOnClickListener(view -> {
            new BreakdownToggleTask(this).run();
            viewsExpanded = !viewsExpanded;
        });
        findViewById(R.id.card_earnings).setOnClickListener(view -> {
            new BreakdownToggleRunnable(this).run();
            earningsExpanded = !earningsExpanded;
        });
        findViewById(R.id.pick_dates).setOnClickListener(view -> showDatePicker());

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: with month index 2 on the 15th, the start is
        // "1-3-<year>" and the end is "15-3-<year>".
        currentMonthStartDate = "1-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        currentMonthEndDate = now.get(Calendar.DAY_OF_MONTH) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.YEAR);
        Calendar lastMonth = Calendar.getInstance();
        // Subtracting a month also moves the year back when needed: from month index 0 it gives
        // index 11, so lastMonthValue is "12" and lastYearValue is the previous year.
        lastMonth.add(Calendar.MONTH, -1);
        lastMonthValue = String.valueOf(lastMonth.get(Calendar.MONTH) + 1);
        lastYearValue = String.valueOf(lastMonth.get(Calendar.YEAR));

        requestQueue = Volley.newRequestQueue(this);
        // The bar is shown before the three requests go out; setBottomMetrics hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // The three requests run at the same time, and their listeners can be called in any order.
        fetchTotals();
        requestQueue.add(new BreakdownDetailRequest(this, Request.Method.POST, BREAKDOWN_URL + "month/",
                new PrevMonthResponseListener(this), new BreakdownErrorListener(this)));
        requestQueue.add(new BreakdownDateRequest(this, Request.Method.POST, BREAKDOWN_URL + "range/",
                new CurrMonthResponseListener(this), new BreakdownErrorHandler(this)));
    }

    /** All-time totals, or those of the picked dates. */
    public void fetchTotals() {
        // The same call serves the initial all-time load and every refetch after dates are picked.
        requestQueue.add(new BreakdownDetailRequest(this, Request.Method.POST, BREAKDOWN_URL,
                new LifetimeResponseListener(this), new ActionBreakdownErrorListener(this)));
    }

    /** Asks for a start and an end date, then the totals of those dates. */
    public void showDatePicker() {
        // A new dialog is built on every tap, so no views are shared with an earlier one.
        datePickerDialog = new Dialog(this);
        datePickerDialog.setContentView(R.layout.dialog_breakdown_dates);
        DatePicker datePicker = datePickerDialog.findViewById(R.id.date_picker);
        TextView startText = datePickerDialog.findViewById(R.id.start_date);
        TextView endText = datePickerDialog.findViewById(R.id.end_date);
        // One DatePicker serves both ends; the boolean tells the listener whether the current
        // selection sets the start or the end.
        datePickerDialog.findViewById(R.id.set_start).setOnClickListener(new DatePickerClickListener(this, datePicker, startText, true));
        datePickerDialog.findViewById(R.id.set_end).setOnClickListener(new DatePickerClickListener(this, datePicker, endText, false));
        datePickerDialog.findViewById(R.id.cancel).setOnClickListener(new DismissBreakdownClickListener(this));
        datePickerDialog.setOnDismissListener(dialog -> {
            // With a date missing, dismissing changes nothing. The values persist between
            // openings, so dismissing a later dialog fetches the earlier range again.
            if (!startDateValue.isEmpty() && !endDateValue.isEmpty()) {
                ((Button) findViewById(R.id.pick_dates)).setText(startDateValue + " to " + endDateValue);
                progressBar.setVisibility(View.VISIBLE);
                fetchTotals();
            }
        });
        datePickerDialog.show();
    }

    /**
     * The target view is a parameter so the same key can fill the total, lifetime, this-month or
     * last-month text; a missing key shows "0".
     */
    public void setTotalVideoCountInto(JSONObject info, TextView view) {
        view.setText(info.optString("total_videos", "0"));
    }

    public void setPlaytimeInto(JSONObject info, TextView view) {
        view.setText(info.optString("total_playtime", "0"));
    }

    public void setTotalViewCountInto(JSONObject info, TextView view) {
        view.setText(info.optString("total_views", "0"));
    }

    public void setTotalVideoCount(JSONObject info) {
        // A null info leaves the current text as it is.
        if (info != null) {
            setTotalVideoCountInto(info, totalVideoCount);
        }
    }

    public void setVideoPlaytime(JSONObject info) {
        if (info != null) {
            setPlaytimeInto(info, totalPlaytime);
        }
    }

    public void setTotalViewCount(JSONObject info) {
        if (info != null) {
            setTotalViewCountInto(info, totalViewCount);
        }
    }

    public void setTopEarnings(JSONObject info) {
        if (info != null) {
            // The amount is shown with a "Rs. " prefix, and "Rs. 0" when the key is missing.
            totalEarningsCount.setText("Rs. " + info.optString("total_earnings", "0"));
        }
    }

    /**
     * Unlike the setters above, this has no null guard, so info must not be null. INVISIBLE keeps
     * the progress bar's space in the layout.
     */
    public void setBottomMetrics(JSONObject info) {
        totalLikes.setText(info.optString("total_likes", "0"));
        totalShares.setText(info.optString("total_shares", "0"));
        progressBar.setVisibility(View.INVISIBLE);
    }
}
