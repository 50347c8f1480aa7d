/*
 * Shows the answer choices of one match poll and decides whether the submit button is open,
 * counting down or closed, based on the match start time and its predictionStartHour. onCreate
 * takes the match and poll from the intent extras, or takes the poll id from the opening URI. It
 * settles choicesLocked before calling setupChoices, because setupChoices copies that flag into
 * the adapter. fetchPoll then asks the server for the poll, and listener objects built on this
 * activity handle the reply. PredictionCountdown updates the button label every second and unlocks
 * the choices when the window opens.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PollChoiceAdapter;
import app.lanlato.MatchQuestionsResponseListener;
import app.lanlato.MatchQuestionsVoteErrorListener;
import app.lanlato.MatchSubmitClickListener;
import app.model.Filter2;
import app.model.Match;
import app.model.Setting;
import app.util.helpers.AppHelpers;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class MatchQuestionsPage extends AppCompatActivity {

    public static final String TAG = MatchQuestionsPage.class.getSimpleName();

    /**
     * Set only when a "single_match" intent also carries "single_poll"; its name becomes pollId.
     */
    public Filter2 poll;

    public ProgressBar progressBar;

    public RecyclerView choicesRecycler;
    public ArrayList<Setting> choices;

    public PollChoiceAdapter adapter;
    public LayoutInflater layoutInflater;

    /**
     * Sent as the poll_id form field; it comes either from the poll extra or from the opening URI.
     */
    public String pollId;
    /**
     * Read from the "position" extra, with 0 when that extra is absent.
     */
    public int selectedPosition = 0;

    public TextView questionTitle;
    public TextView questionLabel;
    public TextView team1Name;
    public TextView team2Name;
    public ImageView team1Image;
    public ImageView team2Image;
    public Match match;
    public Button submitButton;
    /**
     * While true, the adapter shows the choices as already voted; setupChoices copies it into
     * adapter.isVoted, and PredictionCountdown.onFinish clears it.
     */
    public boolean choicesLocked = false;

    /**
     * The parsed match start; formatRemaining measures to it, and the countdown length is derived
     * from it.
     */
    public Date startTime;
    public Date currentTime;

    public TextView scoreText;

    public PredictionCountdown countdown;
    public Toast toast;

    /**
     * Created only in the countdown scenario of onCreate, with a one-second interval, and finishes
     * when the prediction window opens.
     */
    public class PredictionCountdown extends CountDownTimer {

        public PredictionCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Each tick reads the clock again instead of using the remaining-millis argument, so
            // the label is measured from the wall clock to startTime.
            currentTime = new Date();
            submitButton.setText
                    (
                            AppHelpers.newBuilderWith("Prediction window opens in ").append
                                    (
                                            formatRemaining(startTime, currentTime)
                                    )
                                    .toString()
                    );
        }

        @Override
        public void onFinish() {
            choicesLocked = false;
            adapter.isVoted = false;
            // This local shadows the field and keeps the old adapter's selection, so the choice
            // survives the swap to a new adapter.
            int selectedPosition = adapter.selectedIndex;
            adapter = new PollChoiceAdapter(choices, MatchQuestionsPage.this);
            adapter.selectedIndex = selectedPosition;

            // Setting a new adapter makes the list redraw in the unlocked state.
            choicesRecycler.setAdapter(adapter);

            submitButton.setText("Submit");
        }
    }

    /**
     * Parses a "yyyy-MM-dd'T'HH:mm:ss" string as Asia/Kolkata time and formats the same instant,
     * without the T, in the device's default zone. onCreate parses that output in the default
     * zone, so the resulting Date is the original Kolkata instant. Input that does not match the
     * pattern throws ParseException.
     */
    public static String convertToDisplayDate(String date) throws ParseException {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Kolkata");
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        inFormat.setTimeZone(timeZone);

        return outFormat.format(inFormat.parse(date));
    }

    /**
     * Must run after choicesLocked is final, because this is the only place shown where the lock
     * reaches the adapter.
     */
    public final void setupChoices() {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        choicesRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        adapter = new PollChoiceAdapter(choices, this);
        choicesRecycler.setAdapter(adapter);
        adapter.isVoted = choicesLocked;
    }

    /**
     * Each unit is the whole, truncated part of the same raw difference, so the %60 and %24 fields
     * agree with one another. Under a minute the result is "00:00:ss", and under an hour it is
     * "00:mm:ss"; for example, 90 s left gives "00:01:30".
     */
    public final String formatRemaining(Date startTime, Date currentTime) {
        long diffSeconds = TimeUnit.MILLISECONDS.toSeconds(startTime.getTime() - currentTime.getTime());
        long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(startTime.getTime() - currentTime.getTime());
        long diffHours = TimeUnit.MILLISECONDS.toHours(startTime.getTime() - currentTime.getTime());
        long diffDays = TimeUnit.MILLISECONDS.toDays(startTime.getTime() - currentTime.getTime());
        String remainingTime;
        if (diffSeconds < 60) {
            remainingTime = String.format("00:00:%02d", diffSeconds % 60);
        } else {
            if (diffMinutes < 60) {
                remainingTime = String.format("00:%02d:%02d", diffMinutes, diffSeconds % 60);
            } else {
                // The hours field subtracts predictionStartHour because the difference is measured to
                // the start time while the label refers to when the window opens. For example, with
                // predictionStartHour 2 and 5 h 10 m left, it shows "03:10:00".
                if (diffHours < match.predictionStartHour + 24) {
                    remainingTime = String.format("%02d:%02d:%02d", (diffHours - match.predictionStartHour) % 24, diffMinutes % 60, diffSeconds % 60);
                } else {
                    // Beyond predictionStartHour+24 hours, only whole days to the start time are
                    // shown. With predictionStartHour 2 and 30 h left, diffHours 30 ≥ 26 and
                    // diffDays is 1, giving "1 day".
                    if (diffDays == 1){
                        remainingTime = diffDays + " day";
                    } else {
                        remainingTime = diffDays + " days";
                    }
                }
            }
        }

        return remainingTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_questions);
        // Initialised before fetchPoll, whose getHeaders reads access_token from the Paper book.
        Paper.init(this);

        team1Name = findViewById(R.id.team_1);
        team2Name = findViewById(R.id.team_2);
        team1Image = findViewById(R.id.team_1_image);
        team2Image = findViewById(R.id.team_2_image);
        questionLabel = findViewById(R.id.question_lb);
        questionTitle = findViewById(R.id.question_title);
        progressBar = findViewById(com.dorvovik.dorvovik.R.id.progress_bar);
        choicesRecycler = findViewById(R.id.choices_rv);
        scoreText = findViewById(R.id.score);

        submitButton = findViewById(R.id.save);

        // Created before setupChoices so the adapter is built over a non-null list.
        choices = new ArrayList<>();

        if (getIntent() != null) {
            // There are two entry paths: a serialized match passed in the extras, or a URI read on
            // the else-if branch below.
            if (getIntent().hasExtra("single_match")) {
                if (getIntent().hasExtra("single_poll")) {
                    poll = (Filter2) getIntent().getSerializableExtra("single_poll");
                    pollId = poll.name;
                }
                if (getIntent().hasExtra("position")) {
                    selectedPosition = getIntent().getIntExtra("position", 0);
                }

                match = (Match) getIntent().getSerializableExtra("single_match");

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(match.matchName);
                }

                Date time;
                try {
                    // Going through convertToDisplayDate and parsing again yields the match start
                    // as a Date.
                    time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(convertToDisplayDate(match.matchDatetime));
                    Date now = new Date();
                    startTime = time;

                    // Once now is at or past the start, the else branch below treats the window as
                    // closed.
                    if (now.before(time)) {
                        // 0: open for predictions, 1: opens within a day, 2: closed, 3: opens later
                        int scenario = 0;
                        choicesLocked = false;

                        // Both values are truncated. With predictionStartHour 2, 1 h 59 m left
                        // gives hours 1 and scenario 0; 10 h gives scenario 1; 30 h gives scenario
                        // 3.
                        long hours = TimeUnit.MILLISECONDS.toHours(startTime.getTime() - now.getTime());
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(startTime.getTime() - now.getTime());
                        // seconds is 0 when less than one second is left even though now is still
                        // before the start, and that case counts as closed.
                        if (seconds > 0) {
                            // Scenario selection: fewer than predictionStartHour hours left means open
                            // (0); from predictionStartHour up to predictionStartHour+24 means a countdown (1);
                            // more than that means the label only (3).
                            if (hours >= match.predictionStartHour) {
                                if (hours < match.predictionStartHour + 24) {
                                    scenario = 1;
                                } else {
                                    scenario = 3;
                                }
                            }
                        } else {
                            scenario = 2;
                        }

                        switch(scenario) {
                            case 1:
                                choicesLocked = true;
                                // The duration is truncated to whole seconds and then converted
                                // back to milliseconds. The timer fires onFinish at the window
                                // opening, predictionStartHour hours before the start time.
                                countdown = new PredictionCountdown((TimeUnit.MILLISECONDS.toSeconds(startTime.getTime() - now.getTime()) - TimeUnit.HOURS.toSeconds(match.predictionStartHour)) * 1000, 1000);
                                // For example, with predictionStartHour 2 and 10 h 0 m 30.7 s
                                // left, 36030 − 7200 = 28830 s, so the timer runs for 28,830,000
                                // ms.
                                countdown.start();
                                break;
                            case 2:
                                choicesLocked = true;
                                submitButton.setText("Prediction Window Has Closed");
                                submitButton.setTextColor(Color.parseColor("#000000"));
                                submitButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
                                break;
                            case 3:
                                choicesLocked = true;
                                // The label is written once and no timer starts, so it does not
                                // change while the page stays open.
                                submitButton.setText
                                        (
                                                new StringBuilder().append("Prediction window opens in ").append
                                                        (
                                                                formatRemaining(startTime, now)
                                                        )
                                                        .toString()
                                        );
                                submitButton.setTextColor(Color.parseColor("#000000"));
                                submitButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
                                break;
                            // Scenario 0 leaves choicesLocked false, so the choices are usable at
                            // once.
                            default:
                                submitButton.setText("Submit");
                                break;
                        }
                    } else {
                        choicesLocked = true;
                        submitButton.setText("Prediction Window Has Closed");
                        submitButton.setTextColor(Color.parseColor("#000000"));
                        submitButton.setBackgroundColor(Color.parseColor("#e6e6e6"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                setupChoices();
                fetchPoll();
            } else if (getIntent().getAction() != null) {
                // pollId is the text after the fixed prefix, up to the next slash; for a remainder
                // of "abc/share" it is "abc". No match is set on this path.
                pollId = getIntent().getData().toString().replace("https://www.videoshare.example/predict/", "").split("/")[0];
                setupChoices();
                fetchPoll();
            }
        }

        // Registered on every path, including an intent that has neither the match extra nor an
        // action.
        submitButton.setOnClickListener(new MatchSubmitClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;


            default:
                break;
        }

        // Returns true for every item, so no selection is passed on to the superclass.
        return (true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (countdown != null) {
            // Cancelling stops onTick and onFinish from touching views after the activity is
            // destroyed.
            countdown.cancel();
        }
        super.onDestroy();
    }


    public final void fetchPoll() {
        // A new RequestQueue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest request =
                new StringRequest(1, "https://www.videoshare.example/api/v1/get_single_poll/", new MatchQuestionsResponseListener(this), new MatchQuestionsVoteErrorListener(this)) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();

                        params.put("poll_id", pollId);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        String token = Paper.book().read("access_token");
                        HashMap<String, String> params = new HashMap<>();
                        // Without a stored token, the request goes out with no Authorization
                        // header.
                        if (token != null && !token.isEmpty()) {
                            AppHelpers.putConcatenated("Bearer ", token, params, "Authorization");
                        }

                        return params;
                    }
                };
        requestQueue.add(request);
    }

}
