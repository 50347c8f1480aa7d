/*
 * Shows the prediction matches in two tabs, upcoming and completed, through a ViewPager whose
 * fragments come from MatchTabsAdapter. The TabLayout takes its tab titles from the adapter. The
 * leaderboard, rules and terms buttons each get a listener built with this page, and back simply
 * finishes the page.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.lanlato.OnlyPageLeaderBoardListener;
import app.lanlato.OnlyPageRulesListener;
import app.lanlato.OnlyPageTermsListener;
import app.match.list.CompletedMatchesFragment;
import app.match.list.UpcomingMatchesFragment;

import com.dorvovik.dorvovik.R;
import com.google.android.material.tabs.TabLayout;

/**
 * The matches to predict on, upcoming and completed in two tabs, with the leaderboard, the rules
 * and scoring, and the terms of the contest a tap away.
 */
public class AllMatchesOnlyPage extends AppCompatActivity {
    public static final String TAG = AllMatchesOnlyPage.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_matches_only);
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter uses the activity's support fragment manager. setupWithViewPager builds one
        // tab for each page, titled with getPageTitle.
        viewPager.setAdapter(new MatchTabsAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        findViewById(R.id.leaderboard).setOnClickListener(new OnlyPageLeaderBoardListener(this));
        findViewById(R.id.rules).setOnClickListener(new OnlyPageRulesListener(this));
        findViewById(R.id.terms).setOnClickListener(new OnlyPageTermsListener(this));
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }

    /** The upcoming matches, then the completed ones. */
    public static class MatchTabsAdapter extends FragmentPagerAdapter {
        public MatchTabsAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the visible tab's fragment is resumed, while the other
            // tab's fragment goes no further than started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the completed list, and getCount keeps positions to
            // 0 and 1. getItem is only called when no fragment for that position is held yet.
            return position == 0 ? new UpcomingMatchesFragment() : new CompletedMatchesFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Upcoming" : "Completed";
        }
    }
}
