/*
 * Shows one user's profile or cover picture full screen, with their name and at most one status
 * badge. onCreate reads the serialized user and an is_cover_pic flag from the launching intent,
 * loads the matching picture with Glide, picks a badge, and wires the back and download buttons to
 * listener objects that receive this activity. The download button starts hidden, while imageUrl
 * and a DownloadManager with this activity as its listener are prepared for it. onPause and
 * onResume record the page's time.
 */
package com.dorvovik.dorvovik.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.download.DownloadClickListener;
import app.download.FullScreenBackListener;
import app.model.User2;
import app.util.DownloadManager;
import app.util.JarvisUtils;
import com.bumptech.glide.Glide;

import com.dorvovik.dorvovik.R;

public class FullScreenImagePage extends AppCompatActivity implements DownloadManager.DownloadListener{
    public ImageView backButton,userImage,download_image;
    public ImageView expertBadge,superstarBadge,businessBadge;
    public User2 user;
    public TextView user_name,subtitleView,tvBusniessName,infoView;
    public boolean isCoverPic;
    public String imageUrl="";
    public DownloadManager imageLoader;
    public Dialog dialog;
    public ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and no-title are requested before setContentView, because window features
        // must be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_screen_image);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        userImage = findViewById(R.id.user_image);
        expertBadge = findViewById(R.id.is_expert);
        superstarBadge = findViewById(R.id.is_superstar);
        businessBadge = findViewById(R.id.is_business);
        user_name = findViewById(R.id.tv_userName);
        backButton = findViewById(com.dorvovik.bolo.R.id.iv_back);
        download_image=findViewById(R.id.download_image);
        // Defaults to the profile picture when the intent has no is_cover_pic extra.
        isCoverPic=false;
        if (getIntent()!=null && getIntent().hasExtra("user")){
            user = (User2) getIntent().getSerializableExtra("user");
        }
        if (getIntent()!=null && getIntent().hasExtra("is_cover_pic")){
            isCoverPic = getIntent().getBooleanExtra("is_cover_pic",false);
        }
        user_name.setText(JarvisUtils.getUserName(user));
        if (!isCoverPic){
            // an empty profile picture falls back to the default drawable
            try {
                // A null user or null picture string throws here and lands in the catch, so the
                // image view stays empty.
                if (user.profilePic.isEmpty()) {
                    Glide.with(this).load(R.drawable.ic_profile_red).into(userImage);
                } else {
                    Glide.with(this).load(user.profilePic).into(userImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            try {
                // Unlike the profile branch there is no fallback drawable, so an empty cover
                // string leaves the view blank.
                if (!user.coverPic.isEmpty()) {
                    Glide.with(this).load(user.coverPic).into(userImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // All badges start hidden, and the else-if chain below shows only the first that applies,
        // so a user who is both business and expert shows only the business badge.
        expertBadge.setVisibility(View.GONE);
        businessBadge.setVisibility(View.GONE);
        superstarBadge.setVisibility(View.GONE);

        if(user!=null){
            if (user.business) {
                businessBadge.setVisibility(View.VISIBLE);
            } else if (user.superStar) {
                superstarBadge.setVisibility(View.VISIBLE);
            } else if (user.expert) {
                expertBadge.setVisibility(View.VISIBLE);
            }
        }
        backButton.setOnClickListener(new FullScreenBackListener(this));

        imageLoader = new DownloadManager();
        imageLoader.listener = this;
        download_image.setVisibility(View.GONE);
        // imageUrl follows the same cover-or-profile choice as the displayed picture and stays
        // empty when no user was passed.
        if(user!=null && isCoverPic){
            imageUrl= user.coverPic;
        }else if(user!=null){
            imageUrl= user.profilePic;
        }
        download_image.setOnClickListener(new DownloadClickListener(this));
    }
    // log stop page
    @Override
    public void onPause() {
        JarvisUtils.getUserActions(this)
                .updateTimeRecord(getClass().getSimpleName(), "PAUSED");
        super.onPause();
    }
    // log start page
    @Override
    public void onResume() {
        JarvisUtils.getUserActions(this)
                .updateTimeRecord(getClass().getSimpleName(), "STARTED");
        super.onResume();
    }

}
