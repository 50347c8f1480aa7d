/*
 * Shows one campaign passed in the intent: its banner image, a hashtag title, and three pages
 * (rules, participants, winners) in a ViewPager linked to a TabLayout. The pager adapter builds
 * each page's fragment once, keeps it in an activity field and fills it from fields of the
 * campaign object, so campaign must be set before the pager asks for pages. The activity registers
 * itself as UploadVideoService's static thirdListener in onCreate and onResume, and clears it in
 * onDestroy. Upload progress and messages arrive through that listener and are handed to task
 * objects that run on the UI thread.
 */
package com.dorvovik.dorvovik.discover;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.campaign.model.Conversation;
import app.discover.CampaignBackClickListener;
import app.discover.CampaignInviteClickListener;
import app.discover.CampaignProgressTask;
import app.discover.CampaignTabListener;
import app.discover.CampaignUploadClickListener;
import app.discover.CloseDownloadClickListener;
import app.discover.ParticipantsFragment;
import app.discover.RulesFragment;
import app.discover.ShowCampaignBannerTask;
import app.discover.UploadServiceClick;
import app.discover.WinnersFragment;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.google.android.material.tabs.TabLayout;

import io.paperdb.Paper;

import androidx.fragment.app.FragmentPagerAdapter;

public class CampaignPage extends BaseLoginRequiredActivity implements UploadVideoService.ProgressListener {
    public static final String TAG = CampaignPage.class.getSimpleName();

    public ImageView verticalBannerImage,backButton;

    /**
     * Built by CampaignPagerAdapter.getItem the first time its page is requested, then reused for
     * later requests of the same page.
     */
    public RulesFragment rulesFragment;
    public ParticipantsFragment participantsFragment;
    public WinnersFragment winnersFragment;
    public RelativeLayout downloadProgressLayout,drawerLayout;
  public ImageView bannerImage;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Conversation campaign;
    public Button createVideoButton,inviteFriendsButton,closeButton,retryButton;
    public TextView upperTitle, titleView;
    public ProgressBar uploadProgressBar;

    /**
     * The no-argument constructor binds to the creating thread's looper, which for an activity
     * field is the main thread.
     */
    public Handler handler = new Handler();

    /**
     * Stores "yes" under close_download in Paper's default book, then hides the download panel.
     * The null check lets this run before onCreate has found the view.
     */
    public Runnable hideDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            Paper.book().write("close_download", "yes");
           if (downloadProgressLayout != null) {
               downloadProgressLayout.setVisibility(View.GONE);
           }
        }
    };
    @Override
    public void onProgress(int progress, String message, boolean show, String image_url) {
        // May be called from the upload service's thread, so view changes go through
        // runOnUiThread. Any exception is only printed and never passed back to the caller;
        // onMessage below follows the same pattern.
        try {
            runOnUiThread(new CampaignProgressTask(this, image_url,message, progress, show));
        }catch (Exception e){
            e.printStackTrace();
        }
        }

    @Override
    public void onMessage(String message) {
        try {
            runOnUiThread(new ShowCampaignBannerTask(this,message));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.tag(TAG).i("onCreate");
        setContentView(R.layout.activity_campaign);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_campaign);
        viewPager = (ViewPager) findViewById(R.id.view_pager_campaign);
        bannerImage = (ImageView) findViewById(R.id.banner_campaign);
        titleView = (TextView) findViewById(R.id.tv_activity_title);
        backButton = (ImageView) findViewById(R.id.back);
        createVideoButton = (Button) findViewById(R.id.create_video);
        inviteFriendsButton = (Button)findViewById(R.id.invite_friends);
        downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_progress);
        closeButton = (Button) findViewById(R.id.close);
        retryButton = (Button) findViewById(R.id.retry_upload);
        upperTitle = (TextView) findViewById(R.id.upper_title);
        verticalBannerImage = (ImageView) findViewById(R.id.vb_image);
        uploadProgressBar = findViewById(R.id.progress_uploading);
        drawerLayout = findViewById(R.id.dl_drawer_layout);
        // Keeps one page on each side alive, so from the middle page all three fragments stay
        // attached.
        viewPager.setOffscreenPageLimit(1);
        // 1 is TabLayout.MODE_FIXED, which spreads the tabs across the width instead of letting
        // them scroll.
        tabLayout.setTabMode(0x001);
        // Normal and selected tab text colors: the campaign color matching the theme, and the
        // accent color.
        if (darkModeEnabled) {
            tabLayout.setTabTextColors(getResources().getColor(R.color.dark_campaign_text_color), getResources().getColor(R.color.accent_color));
        } else {
            tabLayout.setTabTextColors(getResources().getColor(R.color.campaign_text_color), getResources().getColor(R.color.accent_color));
        }
        TabLayout.Tab rulesTab = tabLayout.newTab();
        rulesTab.setText(getString(R.string.rules));
        // The flag is true only while the layout is still empty, so the rules tab starts selected.
        tabLayout.addTab(rulesTab, tabLayout.getTabCount() == 0);
        TabLayout.Tab participantsTab = tabLayout.newTab();
        participantsTab.setText(getString(R.string.participants));
        tabLayout.addTab(participantsTab, tabLayout.getTabCount() == 0);
        TabLayout.Tab winnersTab = tabLayout.newTab();
        winnersTab.setText(getString(R.string.winners));
        tabLayout.addTab(winnersTab, tabLayout.getTabCount() == 0);
        // Moves the tab selection to match when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // getTabCount() is read before setAdapter, so the pager gets one page per tab added above.
        // getPageTitle returns the same three titles in the same order.
        viewPager.setAdapter(new CampaignPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));

        // make tab text views bold
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // -2 is WRAP_CONTENT; layout params are present only after setCustomView attaches the
                // view, so that step must come first.
                textView.getLayoutParams().width = -2;
                textView.getLayoutParams().height = -2;
                textView.setText(tab.getText());
                textView.setTypeface(null, Typeface.BOLD);
                // The one-argument setTextSize works in scaled pixels, so 16 follows the user's
                // font size setting.
                textView.setTextSize(16);

                // show first tab in different color by default
                if (i == 0) {
                    // Matches the accent color used for selected text, because tab 0 starts
                    // selected.
                    textView.setTextColor(getResources().getColor(R.color.accent_color));
                } else if (darkModeEnabled) {
                    textView.setTextColor(getResources().getColor(R.color.dark_campaign_text_color));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.campaign_text_color));
                }

            }
        }

        CampaignTabListener tabListener = new CampaignTabListener(this);
        tabLayout.addOnTabSelectedListener(tabListener);
        if (darkModeEnabled) {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.dark_campaign_tab_color));
            drawerLayout.setBackgroundColor (getResources().getColor(R.color.dark_campaign_base_color));
        } else {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.campaign_tab_color));
            drawerLayout.setBackgroundColor (getResources().getColor(R.color.campaign_base_color));
        }
        // campaign stays null when the extra is missing; the title and banner steps below check
        // for that.
        if (this.getIntent() != null && this.getIntent().hasExtra("campaign")) {
            campaign = (Conversation) getIntent().getSerializableExtra("campaign");
        }
        backButton.setOnClickListener(new CampaignBackClickListener(this));
        // Registered here and again in onResume, so the static slot points back to this activity
        // whenever it returns to the front.
        UploadVideoService.thirdListener = this;

        createVideoButton.setOnClickListener(new CampaignUploadClickListener(this));
        inviteFriendsButton.setOnClickListener(new CampaignInviteClickListener(this));

        if (campaign != null && campaign.preview != null) {
            titleView.setText("#" + campaign.preview);
        }

        if (campaign != null && campaign.title!=null) {
            // campaign.title is handed to Glide as the image source for the banner.
            com.bumptech.glide.Glide.with(this).load(campaign.title).into(bannerImage);
        }

        closeButton.setOnClickListener(new CloseDownloadClickListener(this));

        retryButton.setOnClickListener(new UploadServiceClick(this));

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
            // Clears the static reference so the service stops calling into this destroyed
            // activity and no longer keeps it reachable.
            UploadVideoService.thirdListener = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void setupLayout() {

    }

    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        UploadVideoService.thirdListener = this;
    }

    public class CampaignPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public CampaignPagerAdapter(FragmentManager fm, int count) {
            // 0 is BEHAVIOR_SET_USER_VISIBLE_HINT, the mode in which off-screen fragments stay
            // resumed and visibility is signalled through setUserVisibleHint.
            super(fm, 0);
            this.pageCount = count;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get a null title.
            switch (position) {
                case 0:
                    return getString(R.string.rules);
                case 1:
                    return getString(R.string.participants);
                case 2:
                    return getString(R.string.winners);
            }

            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Each case checks its cached field first, so each page's fragment and its campaign
            // data are created once per activity instance. Positions past 2 return null.
            switch (position) {
                case 0:
                    if (rulesFragment == null) {
                        timber.log.Timber.tag(TAG).d("rulesFragment: ");
                        rulesFragment = new RulesFragment();

                        // Each page reads a different campaign field: subtitle as the rules,
                        // preview as the hashtag, messages as the winners.
                        rulesFragment.rules = campaign.subtitle;
                    }

                    return rulesFragment;
                case 1:
                    if (participantsFragment == null) {
                        timber.log.Timber.tag(TAG).d("participantsFragment: ");
                        participantsFragment = new ParticipantsFragment();
                        participantsFragment.hashtag = campaign.preview;
                    }

                    return participantsFragment;
                case 2:
                    if (winnersFragment == null) {
                        timber.log.Timber.tag(TAG).d("winnersFragment: ");
                        winnersFragment = new WinnersFragment();

                        winnersFragment.winners = campaign.messages;
                    }

                    return winnersFragment;
            }

            return null;
        }
    }
}
