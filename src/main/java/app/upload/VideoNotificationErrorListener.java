/*
 * Posts a text-only notification for MyFireBaseInstanceService when a Volley request fails. It
 * uses the title, description, intent and channel given at construction. The error itself is not
 * read, so the notification looks the same whatever went wrong. A new builder replaces the
 * service's builder. The id comes from the clock, so each failure adds a separate notification.
 */
package app.upload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

public final class VideoNotificationErrorListener implements com.android.volley.Response.ErrorListener {
    public final MyFireBaseInstanceService service;
    public final NotificationManager notificationManager;
    public final String channelId;
    public final String description;
    public final String title;
    public final PendingIntent pendingIntent;

    public VideoNotificationErrorListener(MyFireBaseInstanceService service, String title, String description, PendingIntent pendingIntent, String channelId, NotificationManager notificationManager) {
        this.service = service;
        this.title = title;
        this.description = description;
        this.pendingIntent = pendingIntent;
        this.channelId = channelId;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError error) {
        // The builder is created with a null channel id, and each branch below sets the id.
        service.builder = new androidx.core.app.NotificationCompat.Builder(service.getApplicationContext(), (String) null);
        // Channels exist only from API 26. Below that, the priority set in the else branch decides
        // how prominent the notice is.
        if (Build.VERSION.SDK_INT >= 26) {

            service.builder.setAutoCancel(true);
            // -1 is DEFAULT_ALL, so sound, vibration and lights follow the system defaults.
            service.builder.setDefaults(-1);
            long currentTimeMillis = System.currentTimeMillis();
            service.builder.setWhen(currentTimeMillis);
            service.builder.setColor(-65536);
            service.builder.setContentTitle(title);
            service.builder.setContentText(description);
            service.builder.setNumber(1);
            service.builder.setBadgeIconType(1);
            service.builder.setDefaults(-1);
            service.builder.setSmallIcon(R.drawable.ic_notification_bolo);
            // BigTextStyle lets a long description expand beyond the single line of the collapsed
            // view.
            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
            style.bigText(description);
            service.builder.setStyle(style);
            service.builder.setContentIntent(pendingIntent);
            // Importance 4 is IMPORTANCE_HIGH. Once a channel with this id exists, creating it
            // again does not change the settings the user sees.
            NotificationChannel channel = new NotificationChannel(channelId, "Notification", 4);
            channel.setDescription("Voice Stream");
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(-65536);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            service.builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        } else {

            service.builder.setAutoCancel(true);
            service.builder.setDefaults(-1);
            long currentTimeMillis = System.currentTimeMillis();
            service.builder.setWhen(currentTimeMillis);
            service.builder.setColor(-65536);
            service.builder.setChannelId("Voice Stream");
            service.builder.setNumber(1);
            service.builder.setBadgeIconType(1);
            service.builder.setContentTitle(title);
            service.builder.setContentText(description);
            service.builder.setDefaults(-1);
            // Priority 1 is PRIORITY_HIGH, which stands in for channel importance on older
            // versions.
            service.builder.setPriority(1);
            service.builder.setSmallIcon(R.drawable.ic_notification_bolo);
            androidx.core.app.NotificationCompat.BigTextStyle style = new androidx.core.app.NotificationCompat.BigTextStyle();
            style.bigText(description);
            service.builder.setStyle(style);
            service.builder.setContentIntent(pendingIntent);
        }

        // Casting the millisecond clock to int gives an id for each call, so failures in different
        // milliseconds show as separate notifications.
        Integer value = (int) System.currentTimeMillis();
        notificationManager.notify(value, service.builder.build());
    }
}
