/*
 * Lets the user pick a sound from two tabs, a library list and a local song list, and returns it
 * to the caller as an activity result. The fragments report picks through onMusicChosen, which
 * stores the sound and its type. The tick button then hands library picks to the library fragment.
 * Local picks either go back at once or, when the intent carried a filename, pass through
 * AudioCropPage first. The crop page's result comes back to onActivityResult, which copies its
 * volume and trim extras into the final result along with the chosen sound and type.
 */
package com.dorvovik.dorvovik.add_music;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.model.Sound;
import app.music.MusicFragment;
import app.music.SongFragment;
import app.music.TabSelectionListener;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.video_edit.AudioCropPage;
import com.google.android.material.tabs.TabLayout;

import logging.core.LogFactory;
import logging.core.LogFactory.Logger;

import io.paperdb.Paper;

public class ChooseMusicWithTab extends AppCompatActivity implements View.OnClickListener , MusicFragment.MusicChooserListener{

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backButton,tickButton;
    public Sound selectedMusic;
    public String musicType;
    public String filename="";
    public MusicFragment libraryFragment;
    public SongFragment localFragment;
    /**
     * Request code for the crop page; onActivityResult ignores any result that does not carry both
     * this code and RESULT_OK.
     */
    private static final int MUSIC_END = 100;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != MUSIC_END)
            return;
        Intent intent = new Intent();
        // The two volumes are copied only when audio_volume is present, and each defaults to 1.0f
        // if absent; for example, a result with only audio_volume 0.5 yields audio 0.5 and video
        // 1.0.
        if (data != null && data.hasExtra("audio_volume")) {
            intent.putExtra("audio_volume", data.getFloatExtra("audio_volume", 1.0f));
            intent.putExtra("video_volume", data.getFloatExtra("video_volume", 1.0f));
        }
        if (data != null && data.hasExtra("audio_path_trim"))
            intent.putExtra("audio_path_trim", data.getStringExtra("audio_path_trim"));
        // Type and sound come from this activity's own state rather than from the crop result, so
        // they reflect the last onMusicChosen call.
        intent.putExtra("type", musicType);
        intent.putExtra("music_item", selectedMusic);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_tick:
                // A null selectedMusic means nothing is picked, since onMusicChosen clears
                // musicType along with it; a type other than library or local does nothing.
                if (selectedMusic!=null){
                    if (musicType.equalsIgnoreCase("library")) {
                        if (libraryFragment!=null){
                            libraryFragment.downloadOrCropAudio();
                        }
                    }else if (musicType.equalsIgnoreCase("local")){
                        // A non-empty filename from the launching intent routes local picks
                        // through cropping; without one, the sound is returned unchanged.
                        if (!filename.equals("")){
                            openAudioCrop();
                        }else {
                            returnSelectedMusic();
                        }
                    }
                }else{
                    AppUtils.showLongToast(this,"Please Select Music To Proceed");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView; only a stored value of exactly yes
        // selects the dark theme.
        Paper.init(this);
        String paperDarkMode = (String) Paper.book().read("dark_mode");
        if (paperDarkMode == null || paperDarkMode.isEmpty() || !paperDarkMode.equals("yes"))
            this.setTheme(com.dorvovik.dorvovik.R.style.AppTheme);
        else {
            this.setTheme(com.dorvovik.dorvovik.R.style.darkTheme);
        }
        setContentView(com.dorvovik.dorvovik.R.layout.activity_choosemusic_withtab);
        LogFactory.getLogger("TabMusicAct").debug("onCreate Music");
        tabLayout = findViewById(com.dorvovik.dorvovik.R.id.tab_layout);
        viewPager  = findViewById(com.dorvovik.dorvovik.R.id.view_pager_courses);
        backButton  = findViewById(R.id.iv_back);
        tickButton  = findViewById(R.id.iv_tick);
        LinearLayout ll_heading  = findViewById(com.dorvovik.dorvovik.R.id.ll_heading);
        backButton.setOnClickListener(this);
        tickButton.setOnClickListener(this);
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(getString(com.dorvovik.dorvovik.R.string.librarys)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(com.dorvovik.dorvovik.R.string.local)));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        // The page count is fixed to the tab count at this point, and getItem and getPageTitle
        // only handle positions 0 and 1.
        final MusicPagerAdapter adapter = new MusicPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        int tabsWidthInPx = 10;
        FeedJsonParser.setTabMargins(tabLayout, tabsWidthInPx);
        // Each tab gets a plain TextView as its custom view so the text can be bolded and colored;
        // the first tab starts accent-colored as the initially shown page, and the rest start
        // grey.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab_item = tabLayout.getTabAt(i);
            if (tab_item != null) {
                TextView view = new TextView(this);
                tab_item.setCustomView(view);
                view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setText(tab_item.getText());
                view.setTypeface(null, Typeface.BOLD);
                view.setTextSize(16);
                if (i == 0) {
                    view.setTypeface(null, Typeface.BOLD);
                    view.setTextColor(getResources().getColor(com.dorvovik.dorvovik.R.color.colorAccent));
                } else
                    view.setTextColor(Color.parseColor("#c6c6c6"));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this));
        // The window requests come after setContentView here, and the catch lets onCreate continue
        // if the request throws.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // filename stays empty when the extra is absent, which keeps the tick button on the
        // direct-return path for local picks.
        if (getIntent()!=null && getIntent().hasExtra("filename")){
            filename = getIntent().getStringExtra("filename");
        }
    }
    /**
     * Serves the two tab fragments and keeps the activity's libraryFragment and localFragment
     * fields pointing at the instances actually attached, so onClick can call into the library
     * one.
     */
    public class MusicPagerAdapter extends FragmentPagerAdapter {

        public int totalTabs;

        public MusicPagerAdapter(FragmentManager fm, int totalTabs) {
            // Behavior 0 is the FragmentPagerAdapter mode that uses setUserVisibleHint instead of
            // lifecycle limits for off-screen pages.
            super(fm, 0);
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int i) {
            // Each fragment is created lazily once and then reused; any other position returns
            // null.
            switch (i) {
                case 0:
                    if (libraryFragment == null){
                        LogFactory.getLogger("TabMusicAct").info("libraryFragment: ");
                        libraryFragment = new MusicFragment();
                    }
                    return libraryFragment;
                case 1:
                    if (localFragment == null){
                        LogFactory.getLogger("TabMusicAct").info("localFragment: ");
                        localFragment = new SongFragment();
                    }
                    return localFragment;
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can reuse a fragment already held by the FragmentManager, as
            // after recreation, without calling getItem; reassigning the fields here keeps them on
            // that live instance.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                libraryFragment = (MusicFragment) item;
            } else if (position == 1) {
                localFragment = (SongFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return totalTabs;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(com.dorvovik.dorvovik.R.string.librarys);
                case 1:
                    return getString(com.dorvovik.dorvovik.R.string.local);
                default:
                    return null;
            }
        }
    }
    @Override
    public void onMusicChosen(Sound music, String type) {
        selectedMusic = music;
        if (music!=null){
            musicType = type;
        }else {
            musicType =null;
        }
    }

    /**
     * Sends the sound, type and filename to AudioCropPage; its result returns under MUSIC_END to
     * onActivityResult.
     */
    public void openAudioCrop(){
        Intent intent = new Intent(this, AudioCropPage.class);
        intent.putExtra("music_item", selectedMusic);
        intent.putExtra("type", musicType);
        intent.putExtra("filename", filename);
        startActivityForResult(intent, MUSIC_END);
    }
    /**
     * Returns the pick without cropping; it reads selectedMusic.duration, so it relies on onClick
     * having checked that selectedMusic is non-null.
     */
    public void returnSelectedMusic(){
        Logger logger = LogFactory.getLogger("TabMusicAct");
        logger.debug("current_music = " + selectedMusic + " " + selectedMusic.duration);
        Intent intent = new Intent();
        intent.putExtra("music_item", selectedMusic);
        intent.putExtra("type", musicType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
