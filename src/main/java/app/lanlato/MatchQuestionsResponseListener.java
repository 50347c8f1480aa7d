/*
 * Parses the single-poll response, whose "polls" object holds the poll, its "choices", the user's
 * "voted_on" choice and the "cricketmatch". The listener always rebuilds page.match, but builds
 * page.poll only when the page has none. If the poll's activation time is still ahead, it locks
 * the choices behind a countdown. It then marks the already-voted choice and appends every choice
 * to page.choices. Finally it refreshes the adapter, the team header and the question labels, and
 * hides the progress bar.
 */
package app.lanlato;

import android.os.CountDownTimer;
import android.view.View;

import app.model.Filter2;
import app.model.Match;
import app.model.Setting;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.dorvovik.dorvovik.match_prediction.MatchQuestionsPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class MatchQuestionsResponseListener implements Response.Listener {
    public final MatchQuestionsPage page;

    public MatchQuestionsResponseListener(MatchQuestionsPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        MatchQuestionsPage page = this.page;
        String body = (String) response;
        Objects.requireNonNull(page);
        Timber.tag(MatchQuestionsPage.TAG).d("response %s", body);

        try {
            JSONObject pollJson = (new JSONObject(body)).getJSONObject("polls");
            JSONArray choicesJson = pollJson.getJSONArray("choices");
            JSONObject votedOn = pollJson.getJSONObject("voted_on");
            JSONObject matchJson = pollJson.getJSONObject("cricketmatch");
            // page.match is replaced on every response; a missing key leaves it partly filled.
            page.match = new Match();
            page.match.id = matchJson.getString("id");
            page.match.matchName = matchJson.getString("match_name");
            page.match.team1 = matchJson.getString("team_1");
            page.match.team1Flag = matchJson.getString("team_1_flag");
            page.match.team2 = matchJson.getString("team_2");
            page.match.team2Flag = matchJson.getString("team_2_flag");
            page.match.matchDatetime = matchJson.getString("match_datetime");
            // created_at and is_active are read but not kept
            Match createdMatch = page.match;
            // These reads keep only their check that each key exists, since org.json getters throw
            // when a key is absent.
            matchJson.getString("created_at");
            Objects.requireNonNull(createdMatch);

            Match activeMatch = page.match;
            matchJson.getBoolean("is_active");
            Objects.requireNonNull(activeMatch);

            page.match.predictionStartHour = matchJson.getInt("prediction_start_hour");
            // A poll handed in by the caller is kept with its own key. One built here gets key
            // "1", so the label reads "Prediction #1".
            if (page.poll == null) {
                page.poll = new Filter2();
                page.poll.name = pollJson.getString("id");
                page.poll.value = pollJson.getString("title");
                page.poll.enabled = pollJson.getBoolean("is_active");
                page.poll.category = pollJson.getInt("score") + "";
                page.poll.key = "1";
            }

            // Once a countdown has locked the choices, later responses skip this timing check.
            if (!page.choicesLocked) {
                try {
                    // The converted date must match "yyyy-MM-dd HH:mm:ss". Otherwise a
                    // ParseException skips the countdown and the lock.
                    String activateDate = MatchQuestionsPage.convertToDisplayDate(pollJson.getString("activate_datetime"));
                    page.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(activateDate);
                    page.currentTime = new Date();
                    if (page.currentTime.before(page.startTime)) {
                        // toSeconds truncates. A start 90,500 ms away gives 90, and so a 90,000 ms
                        // timer ticking each second; a start 400 ms away gives 0 and takes the
                        // else branch.
                        long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(page.startTime.getTime() - page.currentTime.getTime());
                        if (secondsLeft > 0L) {
                            // Lock the choices until the poll opens
                            page.choicesLocked = true;
                            page.adapter.isVoted = true;
                            page.countdown = page.new PredictionCountdown(secondsLeft * 1000L, 1000L);
                            page.countdown.start();
                        } else {
                            // With under one second left, the poll counts as open: any running
                            // countdown is cancelled and the button reads "Submit".
                            CountDownTimer countdown = page.countdown;
                            if (countdown != null) {
                                countdown.cancel();
                            }

                            page.submitButton.setText("Submit");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            Setting votedChoice;
            // When voted_on has an id, that choice is rebuilt to match against the list; without
            // an id the poll is marked not voted.
            if (votedOn.has("id")) {
                votedChoice = new Setting();
                votedChoice.key = votedOn.getInt("id") + "";
                votedChoice.enabled = votedOn.getBoolean("is_correct_choice");
                votedChoice.value = votedOn.getString("title");
                // These unused reads, like those in the loop below, still make parsing fail when a
                // key is missing.
                votedOn.getBoolean("is_active");
                votedOn.getInt("poll");
                if (votedOn.has("image")) {
                    votedChoice.label = votedOn.getString("image");
                }

                pollJson.getString("activate_datetime");
                page.poll.selected = true;
            } else {
                votedChoice = null;
                page.poll.selected = false;
            }

            for (int index = 0; index < choicesJson.length(); ++index) {
                JSONObject choiceJson = choicesJson.getJSONObject(index);
                Setting choice = new Setting();
                choice.key = choiceJson.getInt("id") + "";
                choice.enabled = choiceJson.getBoolean("is_correct_choice");
                choice.value = choiceJson.getString("title");
                choiceJson.getBoolean("is_active");
                choiceJson.getInt("poll");
                // label takes the image string whenever the key exists, even the text "null". Only
                // a value other than "null" turns showImages on, and nothing here turns it off.
                if (choiceJson.has("image") && !(choice.label = choiceJson.getString("image")).equals("null")) {
                    page.adapter.showImages = true;
                }

                pollJson.getString("activate_datetime");
                // With a recorded vote, only the matching choice is visible and selectedIndex
                // points at it, which is the index the vote request reads. With no vote, visible
                // keeps the Setting default.
                if (votedChoice != null) {
                    if (choice.key.equals(votedChoice.key)) {
                        choice.visible = true;
                        page.adapter.selectedIndex = index;
                    } else {
                        choice.visible = false;
                    }
                }

                // Choices are appended; page.choices is not cleared here.
                page.choices.add(choice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        page.adapter.notifyDataSetChanged();
        if (page.match != null) {
            page.team1Name.setText(page.match.team1);
            page.team2Name.setText(page.match.team2);
            RequestManager requestManager = Glide.with(page);
            RequestBuilder requestBuilder = requestManager.load(page.match.team1Flag);
            requestBuilder.into(page.team1Image);
            requestManager = Glide.with(page);
            requestBuilder = requestManager.load(page.match.team2Flag);
            requestBuilder.into(page.team2Image);
        }
        if (page.poll != null) {
            StringBuilder label = new StringBuilder();
            label.append("Prediction #");
            label.append(page.poll.key);
            page.questionLabel.setText(label.toString());
            page.questionTitle.setText(page.poll.value);
            // scoreText shows the poll's score string stored in category.
            page.scoreText.setText(page.poll.category);
        }

        page.progressBar.setVisibility(View.GONE);
    }
}
