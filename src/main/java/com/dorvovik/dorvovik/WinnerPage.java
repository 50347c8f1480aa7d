/*
 * Shows the top three winners of a campaign from a winners list and a campaign object passed as
 * serializable intent extras. onCreate picks the theme and sends one request through Volley. It
 * then fills a row of name, video and prize views from each of the first three list entries and
 * gives each filled row its own click listeners. Last, it hides the whole prize column when no
 * winner has a prize. The campaign's preview text becomes the hashtag shown in the title and
 * hashtag views, and its title is loaded as the banner image. Each row sits in its own try block,
 * so a failure in one row does not stop the rows after it.
 */
package com.dorvovik.dorvovik;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.campaign.model.Conversation;
import app.campaign.model.Message;
import app.listeners.ChallengeOpenListener;
import app.listeners.ChallengeClickListener;
import app.listeners.WinnerResponseListener;
import app.listeners.ProfileOpenListener;
import app.listeners.WinnerProfileClickListener;
import app.listeners.WinnerProfileTapListener;
import app.listeners.WinnerLandingClickListener;
import app.listeners.WinnerLandingTapListener;
import app.listeners.WinnerRequest;
import app.listeners.WinnerItemClick;
import app.listeners.WinnerBackClick;
import app.util.AppUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

import java.util.ArrayList;

public class WinnerPage extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Read from the "winners_list" extra. Entries 0, 1 and 2 fill the first, second and third
     * rows, and any further entries only take part in the prize-column check.
     */
    public ArrayList<Message> winners;
    public TextView firstNameView, secondNameView, thirdNameView, firstVideoView, secondVideoView, thirdVideoView, firstPrizeView, secondPrizeView, thirdPrizeView,
            titleView, hashtagView, firstPrizeLabel, firstLinkView;
    public Button hashButton;
    public ImageView lockdownImage, backImage;
    public Conversation campaign;
    public String hashtag;
    public TextView titleNameView;
    /**
     * Overwritten in onCreate before any use. When true, every name, link and prize cell gets the
     * border_outline_white background.
     */
    public boolean isDarkMode = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Paper.init(WinnerPage.this);
        String mode = (String) Paper.book().read("dark_mode");
        if(mode != null && !mode.isEmpty() && mode.equals("yes")){
            isDarkMode = true;
            setTheme(R.style.darkTheme);
        }  else {
            isDarkMode = false;
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_winner_campaign);

        // The action bar is hidden only when the getter returns one; under a theme without an
        // action bar it returns null.
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Both extras may be null. Later uses of campaign check for null, and a null winners
        // list leaves the rows empty and skips the size loop.
        winners = (ArrayList<Message>) getIntent().getSerializableExtra("winners_list");
        campaign = (Conversation) getIntent().getSerializableExtra("campaign");

        if(campaign != null) {
            hashtag = campaign.preview;
        }

        //Making the request and adding it to the RequestQueue
        try {
            String url = "https://www.video-app.example/api/v1/save_banner_response/";
            // method 1 is POST
            WinnerRequest winnerRequest = new WinnerRequest(WinnerPage.this, 1, url,
                    WinnerResponseListener.INSTANCE, AppUtils::logVolleyError);

            // A new RequestQueue is created on each onCreate, so a recreated activity, for example
            // after rotation, sends the request again.
            Volley.newRequestQueue(WinnerPage.this).add(winnerRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

        hashButton = (Button) findViewById(R.id.hash);
        titleNameView = findViewById(R.id.name);
        backImage = (ImageView) findViewById(R.id.back);
        firstNameView = findViewById(R.id.name1);
        secondNameView = findViewById(R.id.name2);
        thirdNameView = findViewById(R.id.name3);
        firstLinkView = findViewById(R.id.link);
        firstVideoView = findViewById(R.id.link1);
        secondVideoView = findViewById(R.id.link2);
        thirdVideoView = findViewById(R.id.link3);
        lockdownImage = findViewById(R.id.lockdown);
        firstPrizeLabel = findViewById(R.id.winning_prize);
        firstPrizeView = findViewById(R.id.winning_prize1);
        secondPrizeView = findViewById(R.id.winning_prize2);
        thirdPrizeView = findViewById(R.id.winning_prize3);

        titleView = findViewById(R.id.tv_activity_title);
        hashtagView = findViewById(R.id.tv_hashtag_beer);

        if(isDarkMode){

            titleNameView.setBackgroundResource(R.drawable.border_outline_white);
            firstNameView.setBackgroundResource(R.drawable.border_outline_white);
            secondNameView.setBackgroundResource(R.drawable.border_outline_white);
            thirdNameView.setBackgroundResource(R.drawable.border_outline_white);
            firstLinkView.setBackgroundResource(R.drawable.border_outline_white);
            firstVideoView.setBackgroundResource(R.drawable.border_outline_white);
            secondVideoView.setBackgroundResource(R.drawable.border_outline_white);
            thirdVideoView.setBackgroundResource(R.drawable.border_outline_white);
            firstPrizeLabel.setBackgroundResource(R.drawable.border_outline_white);
            firstPrizeView.setBackgroundResource(R.drawable.border_outline_white);
            secondPrizeView.setBackgroundResource(R.drawable.border_outline_white);
            thirdPrizeView.setBackgroundResource(R.drawable.border_outline_white);
        }

        titleView.setText("#" + hashtag + " Winners");
        hashtagView.setText("#" + hashtag + " ");

        RequestManager glide = Glide.with(WinnerPage.this);
        if(campaign != null) {
            // campaign.title is the image source for this view. With no campaign, the view keeps
            // whatever the layout gives it.
            glide.load(campaign.title).into(lockdownImage);
        }

        hashButton.setOnClickListener(new ChallengeClickListener(WinnerPage.this));
        lockdownImage.setOnClickListener(new ChallengeOpenListener(WinnerPage.this));

        backImage.setOnClickListener(new WinnerBackClick(WinnerPage.this));

        try {
            // A short list throws IndexOutOfBoundsException and a null list throws
            // NullPointerException. Either is logged, and any views in this row not yet set stay
            // as laid out.
            Message msg = winners.get(0);

            firstNameView.setText(msg.sender.name);
            timber.log.Timber.tag("WinnerPageAct").d("setThirdRow: name = %s", msg.sender.name);
            firstVideoView.setText("Video");

            // The prize arrives as text. The literal string "null" is shown as a dash, and any
            // other value is shown unchanged.
            if(msg.text.equals("null")) {
                firstPrizeView.setText("-");
            } else {
                firstPrizeView.setText(msg.text);
            }

            // Each row uses its own listener classes, and each listener gets the activity and that
            // row's message.
            firstNameView.setOnClickListener(new WinnerProfileClickListener(WinnerPage.this, msg));

            firstVideoView.setOnClickListener(new WinnerItemClick(WinnerPage.this, msg));
        } catch (Exception e){
            timber.log.Timber.tag("WinnerPageAct").e("setFirstRow:  %s", e.toString());
        }

        try {
            Message msg = winners.get(1);
            timber.log.Timber.tag("WinnerPageAct").d("SECOND : name = %s", msg.sender);

            secondNameView.setText(msg.sender.name);
            secondVideoView.setText("Video");

            if(msg.text.equals("null")) {
                secondPrizeView.setText("-");
            } else {
                secondPrizeView.setText(msg.text);
            }

            secondNameView.setOnClickListener(new ProfileOpenListener(this, msg));

            secondVideoView.setOnClickListener(new WinnerLandingClickListener(WinnerPage.this, msg));
        } catch (Exception e){
            // Failures in this row are logged at debug level, while the other two rows log at
            // error level.
            timber.log.Timber.tag("WinnerPageAct").d("setSecondRow: %s", e.getMessage());
        }

        try {
            Message msg = winners.get(2);
            timber.log.Timber.tag("WinnerPageAct").d("setThirdRow: name = %s", msg.sender.name);
            thirdNameView.setText(msg.sender.name);
            thirdVideoView.setText("Video");

            if(msg.text.equals("null")) {
                thirdPrizeView.setText("-");
            } else {
                thirdPrizeView.setText(msg.text);
            }

            thirdNameView.setOnClickListener(new WinnerProfileTapListener(WinnerPage.this, msg));
            thirdVideoView.setOnClickListener(new WinnerLandingTapListener(WinnerPage.this, msg));
        } catch (Exception e) {
            timber.log.Timber.tag("WinnerPageAct").e("setThirdRow:  %s", e.toString());
        }

        // The prize column is hidden only when every winner's prize is blank or "null". For
        // example, prizes "", "null", " " hide it, but a single "500" keeps it. A null text field
        // counts as blank.
        boolean canRemoveRow = true;
        // With a null or empty winners list the loop runs zero times, so canRemoveRow stays true
        // and the prize column is hidden.
        for(int i = 0; winners != null && i < winners.size(); i++){
            Message m = winners.get(i);
            String pz = m.text == null ? "" : m.text.trim();
            if(!pz.equals("") && !pz.equals("null")){
                canRemoveRow = false;
                break;
            }
        }

        // The label and all three prize cells are hidden together, including the cells of rows
        // that were never filled.
        if(canRemoveRow){
            firstPrizeLabel.setVisibility(View.GONE);
            firstPrizeView.setVisibility(View.GONE);
            secondPrizeView.setVisibility(View.GONE);
            thirdPrizeView.setVisibility(View.GONE);
        }

    }

    /**
     * Only defers to the superclass; nothing is paused or saved here.
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
