/*
 * Routes a tapped notification to the screen it names. On creation it stores the display size in
 * shared AppConfig statics and reports the notification as delivered. It then picks a destination
 * from the "type" extra, which may be either a word or a digit code, and copies id and
 * notification_id into that screen's own extra keys. Unknown types fall back to the landing feed.
 * The activity finishes itself after launching the destination; without a "type" extra it only
 * shows its layout and stays open.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import app.model.AppConfig;
import app.util.NotificationReporter;

import com.dorvovik.dorvovik.activity.ChallengePage;
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.dorvovik.dorvovik.landing.LandingPage;
import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public class BlankNotificationPage extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_notification);
        // Failure to read the metrics is only logged, so routing still happens even if the screen
        // size values are left unchanged.
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            AppConfig.screenHeight = displaymetrics.heightPixels;
            AppConfig.screenWidth = displaymetrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // receive external intent with type
        if (getIntent() != null && getIntent().hasExtra("type")) {
            // The id is passed on under a different key depending on the destination, for example
            // "user_id_following", "liveId" or "hash".
            String type = getIntent().getStringExtra("type");
            String id = getIntent().getStringExtra("id");
            String notification_id = getIntent().getStringExtra("notification_id");
            // An absent sub_type becomes an empty string, so only an explicit "live" value picks
            // the live screen below.
            String sub_type = getIntent().hasExtra("sub_type") ? getIntent().getStringExtra("sub_type") : "";
            // Delivery is reported before routing, so it is sent whether or not the type is
            // recognised.
            NotificationReporter.reportDelivered(notification_id, this);
            // This is the fallback used when no branch below matches. For example, a type of "7"
            // opens LandingPage with from_home set to "yes".
            Intent intent = new Intent(getApplicationContext(), LandingPage.class); // default intent
            intent.putExtra("id", id);
            intent.putExtra("notification_id", notification_id);
            intent.putExtra("from_home", "yes");

            // These are separate ifs rather than else-ifs, but the type strings they test are all
            // distinct, so at most one branch replaces the default intent.
            if (type.equals("matches")) {
                intent = new Intent(getApplicationContext(), AllMatchQuestionPage.class);
                intent.putExtra("id", id);
                intent.putExtra("notification_id", notification_id);
            }
            if (type.equals("video_bytes") || type.equals("0")) {
                intent = new Intent(getApplicationContext(), LandingPage.class);
                intent.putExtra("id", id);
                intent.putExtra("notification_id", notification_id);
                intent.putExtra("from_home", "yes");
            }
            // For example, type "1" with id "42" opens ProfilePage with user_id_following set to
            // "42".
            if (type.equals("user_share") || type.equals("1")) {
                intent = new Intent(getApplicationContext(), ProfilePage.class);
                intent.putExtra("user_id_following", id);
                intent.putExtra("notification_id", notification_id);
            }
            if (type.equals("announcement") || type.equals("4")) {
                // The sub_type check comes first, so a "live" announcement opens LivePage even if
                // its id contains "update".
                if (sub_type != null && sub_type.equals("live")) {
                    intent = new Intent(getApplicationContext(), LivePage.class);
                    intent.putExtra("liveId", id);
                } else if (id.toLowerCase().contains("update") || id.toLowerCase().contains("rating")) {
                    boolean debugMode = AppConfig.liveBookingsEnabled;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                } else if (id.toLowerCase().contains("winner")) {
                    // WinnerPage is started without any extras.
                    intent = new Intent(getApplicationContext(), WinnerPage.class);
                } else {
                    // Any other announcement goes to the trending feed and passes only the
                    // notification_id.
                    intent = new Intent(getApplicationContext(), TrendingFollowingPage.class);
                    intent.putExtra("notification_id", notification_id);
                }
            }
            if (type.equals("category") || type.equals("2")) {
                intent = new Intent(getApplicationContext(), ParticularCategoryPage.class);
                intent.putExtra("id", id);
                intent.putExtra("notification_id", notification_id);
            }
            // The challenge screen is matched only by the digit code "3"; there is no word form.
            if (type.equals("3")) {
                intent = new Intent(getApplicationContext(), ChallengePage.class);
                intent.putExtra("hash", id);
                intent.putExtra("notification_id", notification_id);
            }
            if (type.equals("5")) {
                // Here the id holds the hashtag list handed to the upload screen, and no
                // notification_id is passed.
                intent = new Intent(BlankNotificationPage.this, UploadVideoPage.class);
                intent.putExtra("trending_hashtags_list", id);
            }
            startActivity(intent);
            // Finishing right after the launch removes this routing screen from the back stack.
            finish();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
