package com.dorvovik.dorvovik.upload_video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.model.AppConfig;
import app.model.Sound;
import app.upload2.UploadBackClickListener;
import app.upload2.UploadBackDialogListener;
import app.upload2.UploadExitDialogListener;
import app.upload2.UploadSettingsClickListener;
import app.upload.gallery.fragment.UploadGalleryFragment;
import app.upload.gallery.fragment.VideoRecordFragment;
import app.util.AppUtils;
import app.util.JarvisUtils;

import com.dorvovik.dorvovik.PortraitCameraPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.UploadVideoService;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import io.paperdb.Paper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import androidx.fragment.app.FragmentPagerAdapter;
import timber.log.Timber;

public class UploadVideoPage extends AppCompatActivity {

    public UploadGalleryFragment uploadFragment;
    public VideoRecordFragment recordFragment;
    public ViewPager viewPager;
    public Button goBackButton;
    /**
     * Set to this activity in onCreate; used for the busy-service toast.
     */
    public Context context;
    /**
     * Read from the Paper key is_business in onCreate, defaulting to false; in handleSharedVideo
     * it picks the 5-minute limit over the 2-minute one.
     */
    public boolean isBusiness;
    /**
     * Taken from the trending_hashtags_list extra, or empty when that extra is absent; forwarded
     * to both fragments and to every activity started here.
     */
    public String trendingHashtags;
    /**
     * Forwarded as the hash_tag extra and to both fragments, alongside the trending hashtags.
     */
    public String hashTag = "";

    /**
     * Sizes the buffer from file.length() narrowed to int and fills it with one buffered read
     * call. On any exception it prints the trace and returns the array as it stands.
     */
    public static byte[] readFileBytes(File file) {
        int size = (int) file.length();
        byte[] bytes = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(bytes, 0, bytes.length);
            buf.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paper must be initialised before the dark_mode and is_business reads. Dark mode applies
        // only when the stored string is exactly "yes", and the theme is set before setContentView
        // so the layout uses it.
        Paper.init(this);
        boolean isDarkMode = false;
        String mode = Paper.book().read("dark_mode");
        if (mode != null && !mode.isEmpty() && mode.equals("yes")) {
            isDarkMode = true;
            setTheme(R.style.darkTheme);
        } else setTheme(R.style.AppTheme);

        // Both window calls come before setContentView, which requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_upload_video);
        context = this;
        if (getIntent() != null && getIntent().hasExtra("trending_hashtags_list")) {
            trendingHashtags = getIntent().getStringExtra("trending_hashtags_list");
        } else {
            trendingHashtags = "";
        }
        isBusiness = Paper.book().read("is_business", false);

        Timber.tag( "Upload Video" ).d( "onCreate: trending = %s", trendingHashtags );

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The screen height is stored in AppConfig.screenHeight and the width in
            // AppConfig.screenWidth, in pixels. A failure leaves the previous values.
            AppConfig.screenHeight = displayMetrics.heightPixels;
            AppConfig.screenWidth = displayMetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // An intent that carries both an action and a MIME type is treated as a share; any other
        // intent takes the in-app path in the else branch.
        if (getIntent() != null && getIntent().getAction() != null && getIntent().getType() != null) {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            if (Intent.ACTION_SEND.equals(action)) {
                if (type.startsWith("video/")) {
                    try {
                        // An IOException from the copy is printed and the activity stays open.
                        handleSharedVideo(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // multiple shared items are not handled
            }
        } else {
            // A new upload is refused while the upload service still runs: a toast is shown,
            // onBackPressed leaves the screen, and the rest of the setup is skipped.
            if (AppUtils.isServiceRunning(UploadVideoService.class, this)) {
                Toast.makeText(context, "Please wait till previous video byte has been published.", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                int storagePermission = ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE );
                int audioPermission = ContextCompat.checkSelfPermission( this, Manifest.permission.RECORD_AUDIO );
                int cameraPermission = ContextCompat.checkSelfPermission( this, Manifest.permission.CAMERA );
                // All three permissions must be granted; a single missing one shows the dialog and
                // nothing else is set up.
                boolean havePermission = storagePermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;

                if (!havePermission) {
                    // Both branches build the same dialog with the same style and positive action;
                    // they differ only in the listener class used for Go back.
                    if (isDarkMode) {
                        new AlertDialog.Builder( this, R.style.AppCompatAlertDialogStyle )
                                .setMessage( "You need to enable permissions to use this feature. \nGo To Permissions > Enable All Permissions" )
                                .setPositiveButton( "Enable Permissions", new UploadSettingsClickListener( this ) )
                                .setNegativeButton( "Go back", new UploadExitDialogListener( this ) )
                                .show();
                    } else {
                        new AlertDialog.Builder( this, R.style.AppCompatAlertDialogStyle )
                                .setMessage( "You need to enable permissions to use this feature. \nGo To Permissions > Enable All Permissions" )
                                .setPositiveButton( "Enable Permissions", new UploadSettingsClickListener( this ) )
                                .setNegativeButton( "Go back", new UploadBackDialogListener( this ) )
                                .show();
                    }
                } else {
                    Timber.tag( "Upload Video" ).d( "onCreate: setting trending in frag: %s", trendingHashtags );
                    // Both fragments are built and given the hashtag values before the version
                    // check, so they are created on every path that reaches this point.
                    recordFragment = new VideoRecordFragment();
                    recordFragment.setTrending( trendingHashtags );
                    recordFragment.hashTag = hashTag;
                    uploadFragment = new UploadGalleryFragment();
                    uploadFragment.trendingHashtags = trendingHashtags;
                    uploadFragment.hashTag = hashTag;

                    viewPager = (ViewPager) findViewById( R.id.view_pager_courses );
                    goBackButton = (Button) findViewById( R.id.go_back );
                    goBackButton.setOnClickListener( new UploadBackClickListener( this ) );
                    // On API 21 and above, the camera screen replaces this one. The hashtag
                    // extras, and any music_item Sound, are copied onto the new intent and this
                    // activity finishes; only older versions get the ViewPager below.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent i = new Intent( this, PortraitCameraPage.class );
                        i.putExtra( "trending_hashtags_list", trendingHashtags ).putExtra( "hash_tag", hashTag );
                        if (getIntent().hasExtra( "music_item" ))
                            i.putExtra( "music_item", (Sound) getIntent().getSerializableExtra( "music_item" ) );
                        startActivity( i );
                        finish();
                    } else {
                        // Holds one page, served by UploadPagerAdapter, which always returns
                        // recordFragment.
                        viewPager.setOffscreenPageLimit( 1 );
                        viewPager.setAdapter( new UploadPagerAdapter( getSupportFragmentManager(), 1 ) );
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records PAUSED under this class's simple name; onResume records STARTED under the same
        // name.
        JarvisUtils.getUserActions( this ).updateTimeRecord( this.getClass().getSimpleName(), "PAUSED" );
    }

    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions( this ).updateTimeRecord( this.getClass().getSimpleName(), "STARTED" );
    }

    /**
     * Copies the video behind EXTRA_STREAM into videoapp/Videos under external storage, measures
     * its duration with MediaPlayer, and then either shows a too-long toast or starts
     * ThumbnailNewPage with the copy and finishes. A null stream URI does nothing, and an
     * IOException while opening or copying propagates to onCreate.
     */
    public void handleSharedVideo(Intent intent) throws IOException {
        Uri uri = intent.getParcelableExtra( Intent.EXTRA_STREAM);
        if (uri != null) {
            String filePath = AppUtils.getRealPathFromUri(uri, this);
            File externalRootDir = Environment.getExternalStorageDirectory();
            File appDir = new File(externalRootDir.getAbsolutePath() + "/videoapp/Videos");
            // Creates the folder, and any missing parent folders, on first use.
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            Date date = new Date();
            // The millisecond timestamp keeps names distinct across shares; for example, a time of
            // 123456 gives sharing123456.mp4 inside appDir.
            String file_name = "/sharing" + date.getTime() + ".mp4";
            File out = new File(appDir, file_name);
            InputStream is = getContentResolver().openInputStream(uri);
            // The nested finally blocks close the output stream first and the input stream after
            // it, even when a read or write throws.
            try {
                OutputStream os = new FileOutputStream(out);
                try {
                    // Copies in 4096-byte chunks until read returns -1. Each write uses the count
                    // actually read, so the last partial chunk is written without padding.
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                } finally {
                    os.close();
                }
            } finally {
                is.close();
                byte[] myByteArray = readFileBytes(out);
            }

            // From here on, the copy's absolute path is used for playback and for all extras.
            filePath = out.getAbsolutePath();

            if (filePath != null) {
                Timber.tag( "Upload Video" ).d( "handleSendVideo: %s", filePath );
                try {
                    MediaPlayer mp = MediaPlayer.create(this, Uri.parse(filePath));
                    int duration = mp.getDuration();
                    mp.release();
                    // Expressed in minutes and used with the seconds remainder in the check below;
                    // the business limit is 5:00 and the other limit is 2:00.
                    int max_duration = isBusiness ? 4 : 1;
                    // For example, 125000 ms gives 2 minutes and 5 seconds; any sub-second part is
                    // dropped.
                    int durationMinutes = duration / 1000 / 60;
                    int durationSeconds = duration / 1000 % 60;
                    // A fixed height, passed to ThumbnailNewPage as the height extra.
                    int height = 512;
                    // Rejects a video whose minutes exceed max_duration + 1, or exceed
                    // max_duration with leftover seconds. With max_duration 1, 120000 ms (2:00)
                    // passes, while 125000 ms fails because 2 > 1 and 5 > 0; 120900 ms also
                    // passes, since its fraction of a second is dropped.
                    if (durationMinutes > max_duration + 1 || (durationMinutes > max_duration && durationSeconds > 0)) {
                        if (isBusiness) {
                            AppUtils.showLongToast(this, "Video duration should not be more than 5 mins");
                        }
                        else {
                            AppUtils.showLongToast(this, "Video duration should not be more than 2 mins");
                        }
                    } else {
                        Timber.tag( "Upload Video" ).d( "handleSendVideo: trending = %s", trendingHashtags );
                        // The duration goes out as mm:ss, so 95000 ms becomes 01:35. Both filename
                        // and storage_path carry the copy's path, and finish removes this screen
                        // from the back stack.
                        startActivity(new Intent(this, ThumbnailNewPage.class).putExtra("filename", filePath).putExtra("duration", String.format("%02d:%02d", durationMinutes, durationSeconds)).putExtra("height", height).putExtra("storage_path", filePath).putExtra("trending_hashtags_list", trendingHashtags).putExtra("hash_tag", hashTag));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A pager adapter whose page count comes from the caller (1 in onCreate). Every page is the
     * activity's recordFragment, titled with the record string.
     */
    public class UploadPagerAdapter extends FragmentPagerAdapter {

        public int pageCount;

        public UploadPagerAdapter(FragmentManager fm, int count) {
            // 0 is FragmentPagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
            super( fm, 0 );
            this.pageCount = count;
        }

        @Override
        public Fragment getItem(int i) {
            // The position is ignored. If the field is null, the record fragment is rebuilt with
            // the same hashtag setup as in onCreate.
            if (recordFragment == null) {
                Timber.tag( "Upload Video" ).d( "onCreate: setting trending in frag: %s", trendingHashtags );
                recordFragment = new VideoRecordFragment();
                recordFragment.setTrending( trendingHashtags );
                recordFragment.hashTag = hashTag;
            }
            return recordFragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString( R.string.record );
        }
    }
}
