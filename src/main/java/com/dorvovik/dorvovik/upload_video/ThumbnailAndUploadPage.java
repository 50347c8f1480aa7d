/*
 * Shows the thumbnail-and-upload screen in full screen. It picks the dark or light theme from
 * JsonUtils.isDarkModeEnabled, drops the title bar, inflates the layout and hides any action bar.
 */
package com.dorvovik.dorvovik.upload_video;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvovik.dorvovik.R;

import app.util.json.JsonUtils;
import timber.log.Timber;

public class ThumbnailAndUploadPage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the inflated views use it.
        if (JsonUtils.isDarkModeEnabled(this)) setTheme(R.style.darkTheme);
        else setTheme(R.style.AppTheme);

        // requestWindowFeature must run before setContentView; an exception here is only logged
        // and the layout still loads.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            Timber.tag( "ThumbnailAct" ).e( "onCreate:  %s", e.toString() );
        }

        setContentView(R.layout.activity_thumbnail_and_upload);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

    }
}
