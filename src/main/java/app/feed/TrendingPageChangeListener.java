/*
 * Tracks which of two tabs is selected and updates the page to match. Tab 0 highlights the live
 * button and pauses playback. Tab 1 highlights the trending button and resumes playback. When the
 * source is a cached HLS playlist, tab 1 also starts downloading the first segment it lists. Any
 * other index changes nothing, and scroll callbacks are ignored.
 */
package app.feed;

import android.graphics.Color;
import android.graphics.Typeface;

import androidx.viewpager.widget.ViewPager;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import timber.log.Timber;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class TrendingPageChangeListener implements ViewPager.OnPageChangeListener {
    public final TrendingFollowingPage page;

    public TrendingPageChangeListener(TrendingFollowingPage page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        // The selected label gets the accent color in bold. The other label goes white in dark
        // mode or black otherwise, at normal weight.
        if (i == 0) {
            page.tabReady = true;
            page.isTrending = false;
            page.liveButton.setTextColor(page.getResources().getColor(R.color.blue_accent));
            if (page.darkMode) {
                page.trendingButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                page.trendingButton.setTextColor(Color.parseColor("#000000"));
            }
            page.liveButton.setTypeface(null, Typeface.BOLD);
            page.trendingButton.setTypeface(null, Typeface.NORMAL);
            page.pausePlayer();
        } else if (i == 1) {
            page.isTrending = true;
            page.tabReady = false;
            page.trendingButton.setTextColor(page.getResources().getColor(R.color.blue_accent));
            if (page.darkMode) {
                page.liveButton.setTextColor(Color.parseColor("#ffffff"));
            } else {
                page.liveButton.setTextColor(Color.parseColor("#000000"));
            }
            page.trendingButton.setTypeface(null, Typeface.BOLD);
            page.liveButton.setTypeface(null, Typeface.NORMAL);
            // Playback resumes only if the adapter and player exist and the page is not paused.
            if (page.feedAdapter != null && !page.isPaused && page.player != null) {
                page.player.setPlayWhenReady(true);
            }
            // The cache file's first line is taken as the segment name. An empty line, end of file
            // or any line containing "null" skips the download.
            if (page.playbackUri != null && page.playbackSource.contains("cache")) {
                try {
                    FileInputStream fs = new FileInputStream(page.hlsCacheFile);
                    // The reader is stored on the page rather than closed here, so it stays open
                    // after this method returns.
                    page.playlistReader = new BufferedReader(new InputStreamReader(fs));
                    page.currentTsName = page.playlistReader.readLine();
                    if (page.currentTsName != null && !page.currentTsName.isEmpty()
                            && !page.currentTsName.contains("null")) {
                        page.startTsDownload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (page.feedAdapter != null) {
                Timber.tag("TrendingLiveTest").d("setTrendingFragment: ");
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
