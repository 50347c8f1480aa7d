/*
 * Shows three fixed intro pages in a ViewPager whose adapter reads the activity's pages list. A
 * button moves one page forward, or on the last page hands off to finishOnboarding, and the skip
 * link calls the same method from any page. finishOnboarding writes on_boarding to Paper, picks
 * the next screen by whether a language is stored, and closes this activity.
 */
package com.dorvovik.dorvovik.splash_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.OnboardData;

import com.dorvovik.dorvovik.ChooseLanguagePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown on a first run: a few pages that introduce the app, then the language choice (or the home
 * screen when a language is already stored). Finishing or skipping stores on_boarding, so later
 * launches go past it.
 */
public class OnboardingPage extends AppCompatActivity {
    public ViewPager viewPager;
    public Button nextButton;
    public TextView skipText;
    /**
     * Filled in onCreate before the adapter is set, because getCount and instantiateItem read it.
     */
    public final List<OnboardData> pages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialized before finishOnboarding reads and writes the book.
        Paper.init(this);
        setContentView(R.layout.activity_onboarding);
        pages.add(new OnboardData(R.drawable.onboard_watch, getString(R.string.onboard_watch_title), getString(R.string.onboard_watch_text)));
        pages.add(new OnboardData(R.drawable.onboard_create, getString(R.string.onboard_create_title), getString(R.string.onboard_create_text)));
        pages.add(new OnboardData(R.drawable.onboard_earn, getString(R.string.onboard_earn_title), getString(R.string.onboard_earn_text)));

        viewPager = findViewById(R.id.onboard_pager);
        nextButton = findViewById(R.id.btn_onboard_next);
        skipText = findViewById(R.id.tv_onboard_skip);
        viewPager.setAdapter(new OnboardAdapter());
        // onPageSelected does not fire for the first page shown, so its button label is whatever
        // the layout sets until the user moves.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Example: with three pages, position 2 shows onboard_start and positions 0 and 1
                // show onboard_next.
                nextButton.setText(position == pages.size() - 1 ? R.string.onboard_start : R.string.onboard_next);
            }
        });
        nextButton.setOnClickListener(v -> {
            int current = viewPager.getCurrentItem();
            // On pages 0 and 1 the button advances; on page 2 it finishes.
            if (current < pages.size() - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                finishOnboarding();
            }
        });
        skipText.setOnClickListener(v -> finishOnboarding());
    }

    public void finishOnboarding() {
        // The flag is written whether the user skipped from the first page or reached the last.
        Paper.book().write("on_boarding", Boolean.TRUE);
        String language = Paper.book().read("language");
        // Only a missing language leads to ChooseLanguagePage; any stored value leads to
        // TrendingFollowingPage with from_home set to "yes".
        if (language == null) {
            startActivity(new Intent(this, ChooseLanguagePage.class));
        } else {
            startActivity(new Intent(this, TrendingFollowingPage.class).putExtra("from_home", "yes"));
        }
        // finish() takes this page off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /** One page per OnboardData: its picture, title and text. */
    public class OnboardAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its inflated view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with attachToRoot false and then added by hand, as instantiateItem
            // requires.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_onboard, container, false);
            // The title view gets getText and the body view gets getText2 of this position's data.
            OnboardData data = pages.get(position);
            ((ImageView) page.findViewById(R.id.iv_onboard)).setImageResource(data.getImage());
            ((TextView) page.findViewById(R.id.tv_onboard_title)).setText(data.getText());
            ((TextView) page.findViewById(R.id.tv_onboard_text)).setText(data.getText2());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes a page the ViewPager no longer keeps; it is inflated again if the user comes
            // back to it.
            container.removeView((View) object);
        }
    }
}
