/*
 * Keeps the music chooser's tab strip and pager in step. A selected tab moves the pager, turns its
 * label to the accent color and stops the preview of the list that the activity's musicType names.
 * An unselected tab turns its label grey.
 */
package app.music;

import android.graphics.Color;
import android.widget.TextView;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;
import com.google.android.material.tabs.TabLayout;

public class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final ChooseMusicWithTab activity;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public TabSelectionListener(ChooseMusicWithTab chooseMusicWithTab) {
        this.activity = chooseMusicWithTab;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is used directly as the pager page index.
        this.activity.viewPager.setCurrentItem(tab.getPosition());
        // Tabs without a custom TextView keep their colors.
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(this.activity.getResources().getColor(R.color.colorAccent));
        }
        ChooseMusicWithTab chooseMusicWithTab = this.activity;
        // musicType is compared with "library", the type MusicFragment passes to onMusicChosen; a
        // null type stops neither list.
        if (chooseMusicWithTab.libraryFragment != null && chooseMusicWithTab.musicType != null && chooseMusicWithTab.musicType.equals("library")) {
            chooseMusicWithTab.libraryFragment.stopPlayback();
        }
        ChooseMusicWithTab chooseMusicWithTab2 = this.activity;
        // With a local selection the local list stops or deselects its preview too.
        if (chooseMusicWithTab2.localFragment != null && chooseMusicWithTab2.musicType != null && chooseMusicWithTab2.musicType.equals("local")) {
            chooseMusicWithTab2.localFragment.stopPlayback();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView textView = (TextView) tab.getCustomView();
        if (textView != null) {
            textView.setTextColor(Color.parseColor("#c6c6c6"));
        }
    }
}
