/*
 * Receives push messages and turns them into system notifications or a background fetch.
 * onMessageReceived forwards messages whose source is "webengage" to that SDK. A message with no
 * data shows its title and body through showNotification; any other message goes to
 * handleDataMessage. When the data has a title, that method reports delivery to the server and
 * chooses the target screen from title_upper. It then posts a text notification itself, or fetches
 * the image and lets the image listeners post it. When the data has no title and pupluar_data is
 * "true", it instead requests page 1 of popular videos for the stored language. onNewToken hands
 * new tokens to WebEngage and saves them in Paper.
 */
package com.dorvovik.dorvovik.servies;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import app.upload.FiidErrorListener;
import app.upload.FiidResponseListener;
import app.upload.ImageNotificationResponseListener;
import app.upload.TopicSyncCallback;
import app.upload.VideoNotificationErrorListener;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.BlankNotificationPage;
import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.webengage.sdk.android.WebEngage;

import timber.log.Timber;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationCompat;
import app.util.json.JsonUtils;

public class MyFireBaseInstanceService extends FirebaseMessagingService {
    /**
     * Zero, so OR-ing it into the intent flags adds nothing.
     */
    public static final int DEFAULT_FLAGS = 0 ;
    /**
     * Holds the builder of the most recent text-only notification; each such message reassigns it.
     */
    public NotificationCompat.Builder builder;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Timber.tag("FIIDService").d("message_recived message");
        remoteMessage.getData();
        Map data = remoteMessage.getData();

        // Only an exact "webengage" source is forwarded. Handling continues below either way, so
        // such a message can still produce this service's own notification.
        if (data.containsKey("source") && "webengage".equals(data.get("source"))) {
            WebEngage.get().receive(data);
        }

        try {
            // Empty data means a notification-only message; without a notification part nothing is
            // shown.
            if (remoteMessage.getData().isEmpty()) {
                if (remoteMessage.getNotification() != null) {
                    Timber.tag("FIIDService").d("remoteMessage.getNotification() " + remoteMessage.getNotification().getTitle() + "  " + remoteMessage.getNotification().getBody() + " " + remoteMessage.getNotification().getIcon());
                    // The notification title goes in as the first argument, which becomes the
                    // content title; the body becomes the content text.
                    showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
                }
            } else {
                handleDataMessage(remoteMessage.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        WebEngage.get().setRegistrationID(token);
        // Saved under "fb_token_new" after WebEngage receives it.
        Paper.book().write("fb_token_new", token);

    }


    /**
     * The first argument is the title and the second the content text. On O and later the
     * default-importance channel is created or reused, with vibration as delay 0, on 1000 ms, off
     * 500 ms, on 1000 ms. A random id keeps notifications from replacing each other.
     */
    public final void showNotification(String body, String image) {
        String CHANNEL_ID = "com.dorvovik.dorvovik";// The id of the channel.
        String CHANNEL_NAME = "Notification";
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            notificationChannel.setDescription("VidShare");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableLights(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder( this, CHANNEL_ID);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setDefaults(-1);
        NotificationCompat.Builder notification = notificationBuilder;
        notification.setWhen(System.currentTimeMillis());
        NotificationCompat.Builder notification2 = notificationBuilder;
        notification2.setSmallIcon(R.drawable.ic_notification_bolo);
        notificationBuilder.setContentTitle(body);
        notificationBuilder.setContentText(image);
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    public final void handleDataMessage(Map<String, String> serverData) {
        // A title is required here. A missing or empty title falls through to the popular-videos
        // check.
        if (!(serverData.get("title") == null || serverData.get("title").isEmpty())) {
            String title = serverData.get("title");
            String title_upper = serverData.get("title_upper");
            String id = serverData.get("id");
            String type = serverData.get("type");
            // Defaults to "", so a message without image_url takes the text-only path below.
            String image_url = "";
            if (serverData.containsKey("image_url")) {
                image_url = serverData.get("image_url");
            }
            String notification_id = serverData.get("notification_id");

            // Delivery is reported on a new request queue before the notification is built. The
            // report's outcome goes only to the Fiid listeners and does not affect what is shown.
            Volley.newRequestQueue(this.getApplicationContext()).add(new StringRequest(1, "https://www.vidshare.example/jarvis/create_user_notification_delivered/", FiidResponseListener.INSTANCE, FiidErrorListener.INSTANCE) {
                @Override
                public Map<String, String> getHeaders() {
                    String access_token;
                    // Paper is initialized before the read because this runs on Volley's request
                    // path, apart from any app startup.
                    Paper.init(getApplicationContext());
                    access_token = Paper.book().read("access_token");
                    Map<String, String> params = new HashMap();
                    // The Authorization header is sent only when a non-empty access token is
                    // stored.
                    if (!(access_token == null || access_token.isEmpty())) {
                        params.put("Authorization", "Bearer " + access_token);
                    }
                    return params;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap();
                    params.put("notification_id", notification_id);
                    String android_id = "";
                    try {
                        // If the secure-settings lookup throws, dev_id is sent as "".
                        android_id = Settings.Secure.getString(getContentResolver(), "android_id");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    params.put("dev_id", android_id);
                    return params;
                }
            });
            Intent intent = null;
            // Opens CurrentUserProfilePage only when title_upper equals "Your video has been
            // published." exactly. A null or any other value opens BlankNotificationPage.
            if (!(title_upper == null || !title_upper.equals("Your video has been published."))) {
                intent = new Intent(getApplicationContext(), CurrentUserProfilePage.class);
            } else {
                intent = new Intent(getApplicationContext(), BlankNotificationPage.class);
            }
            intent.putExtra("id", id);
            intent.putExtra("notification_id", notification_id);
            intent.putExtra("type", type);
            // sub_type is added only when the message carries it.
            if (serverData.containsKey("sub_type")) {
                intent.putExtra("sub_type", (String) serverData.get("sub_type"));
            }
            intent.setFlags(DEFAULT_FLAGS | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A millis-based request code gives each notification its own one-shot PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without an image the notification is posted right here. With one, posting is
            // deferred to the image request's listeners.
            if (image_url.isEmpty()) {
                // Created with a null channel id; the O branch sets the real channel afterwards.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder (getApplicationContext(), (String) null);
                builder = notificationBuilder;
                // Both branches set the same title, text, big-text style, badge and intent. Only O
                // and later create a high-importance channel. Earlier versions have no channels
                // and use setPriority instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setDefaults(-1);
                    NotificationCompat.Builder notification = builder;
                    notification.setWhen(System.currentTimeMillis());
                    builder.setColor(-65536);
                    builder.setContentTitle(title_upper);
                    builder.setContentText(title);
                    builder.setNumber(1);
                    builder.setBadgeIconType(1);
                    builder.setDefaults(-1);
                    NotificationCompat.Builder notification2 = builder;
                    notification2.setSmallIcon(R.drawable.ic_notification_bolo);
                    BigTextStyle bigTextStyle = new BigTextStyle();
                    bigTextStyle.bigText(title);
                    builder.setStyle(bigTextStyle);
                    builder.setContentIntent(pendingIntent);
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel notificationChannel = new NotificationChannel("com.dorvovik.dorvovik", "Notification", importance);
                    notificationChannel.setDescription("Vid Share");
                    notificationChannel.enableLights(true);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setLightColor(-65536);
                    notificationChannel.enableVibration(true);
                    // The pattern starts with a 100 ms delay, then alternates vibrate and pause
                    // durations.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    builder.setChannelId("com.dorvovik.dorvovik");
                    notificationManager2.createNotificationChannel(notificationChannel);
                } else {
                    notificationBuilder.setAutoCancel(true);
                    notificationBuilder.setDefaults(-1);
                    NotificationCompat.Builder notification3 = builder;
                    notification3.setWhen(System.currentTimeMillis());
                    builder.setColor(-65536);
                    // Channel ids are ignored before Android O, so this value has no effect there.
                    builder.setChannelId("Bolo Indya");
                    builder.setNumber(1);
                    builder.setBadgeIconType(1);
                    builder.setContentTitle(title_upper);
                    builder.setContentText(title);
                    builder.setDefaults(-1);
                    builder.setPriority(1);
                    NotificationCompat.Builder notification4 = builder;
                    notification4.setSmallIcon(R.drawable.ic_notification_bolo);
                    BigTextStyle bigTextStyle2 = new BigTextStyle();
                    bigTextStyle2.bigText(title);
                    builder.setStyle(bigTextStyle2);
                    builder.setContentIntent(pendingIntent);
                }
                // The notification id comes from millis, so successive messages stack instead of
                // replacing each other.
                notificationManager2.notify((int) System.currentTimeMillis(), builder.build());
            } else {
                // Max width and height of 0 make Volley decode the image at full size. The success
                // and error listeners get the same title, text, intent, channel id and manager, so
                // either one can post the notification.
                Volley.newRequestQueue(getApplicationContext()).add(new ImageRequest(image_url, new ImageNotificationResponseListener(this,title_upper, title, pendingIntent, "com.dorvovik.dorvovik", notificationManager2), 0, 0, ImageView.ScaleType.CENTER_CROP, null, new VideoNotificationErrorListener(this, title_upper, title, pendingIntent, "com.dorvovik.dorvovik", notificationManager2)));
            }
        } else if (serverData.get("pupluar_data") != null && serverData.get("pupluar_data").equals("true")) {
            // The list is handed to TopicSyncCallback together with this service.
            ArrayList videos = new ArrayList();
            RequestQueue req = Volley.newRequestQueue(this);
            StringBuilder sb = new StringBuilder();
            sb.append("https://www.vidshare.example/api/v1/get_popular_video_bytes/?language_id=");
            // The language id read from preferences scopes the request, which always asks for page
            // 1.
            sb.append(FeedJsonParser.languageIdFromPrefs(getApplicationContext()));
            sb.append("&page=");
            sb.append(1);
            StringBuilder requestUrl = sb;
            // The callback receives the response; failures go only to AppUtils.logVolleyError.
            Request<String> popularVideos = new StringRequest(0, requestUrl.toString(), new TopicSyncCallback(this, videos), AppUtils::logVolleyError) {
                @Override
                public Map<String, String> getHeaders() {
                    // Headers come from the shared JsonUtils helper rather than from Paper
                    // directly.
                    return JsonUtils.getHeaders(getApplicationContext());
                }
            };
            // 15 s first timeout and up to 3 retries. Each retry grows the timeout by 2x its
            // value, giving attempts of 15, 45, 135 and 405 s.
            popularVideos.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0f));
            req.add(popularVideos);
        }
    }
}
