/*
 * Receives a downloaded Bitmap from a Volley request and posts it as a notification for
 * MyFireBaseInstanceService. A custom RemoteViews layout carries the image, title, description and
 * current time. The same bitmap is also used as the large icon and in a big-picture style. A new
 * builder is stored on the service and configured along one of two branches by API level. Each
 * notification gets its own id from the clock, so notices stack rather than replace each other.
 */
package app.upload;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageNotificationResponseListener implements com.android.volley.Response.Listener {
    public final MyFireBaseInstanceService service;
    public final String title;
    public final String description;
    public final PendingIntent pendingIntent;
    public final String channelId;
    public final NotificationManager notificationManager;

    public ImageNotificationResponseListener(MyFireBaseInstanceService service, String title, String description, PendingIntent pendingIntent, String channelId, NotificationManager notificationManager) {
        this.service = service;
        this.title = title;
        this.description = description;
        this.pendingIntent = pendingIntent;
        this.channelId = channelId;
        this.notificationManager = notificationManager;
    }

    @Override
    public final void onResponse(Object response) {
        RemoteViews notificationLayout;
        // The response must be a Bitmap; anything else throws ClassCastException.
        Bitmap bitmap = (Bitmap) response;
        notificationLayout = new RemoteViews(service.getPackageName(), R.layout.notification_with_image);
        notificationLayout.setImageViewBitmap(R.id.notification_image, bitmap);
        notificationLayout.setTextViewText(R.id.title, title);
        notificationLayout.setTextViewText(R.id.description, description);
        // A 12-hour clock with an AM/PM marker, for example 03.45 PM.
        notificationLayout.setTextViewText(R.id.time, new SimpleDateFormat("hh.mm aa").format(new Date()));
        // The builder is created with a null channel id, and each branch below sets the id
        // afterwards.
        service.builder = new androidx.core.app.NotificationCompat.Builder(service.getApplicationContext(), (String) null);
        // Notification channels exist only from API 26. Older versions use the priority set in the
        // else branch instead.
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
            service.builder.setContent(notificationLayout);
            service.builder.setBadgeIconType(1);
            service.builder.setDefaults(-1);
            service.builder.setLargeIcon(bitmap);
            service.builder.setSmallIcon(R.drawable.ic_notification_bolo);
            androidx.core.app.NotificationCompat.BigPictureStyle bigPictureStyle = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            service.builder.setStyle(bigPictureStyle);
            service.builder.setContentIntent(pendingIntent);
            // Importance 4 is IMPORTANCE_HIGH. Once a channel with this id exists, creating it
            // again does not change the importance the user sees.
            NotificationChannel channel = new NotificationChannel(channelId, "Notification", 4);
            channel.setDescription("Voice Stream");
            channel.enableLights(true);
            channel.setShowBadge(true);
            channel.setLightColor(-65536);
            channel.enableVibration(true);
            // The values are alternating off and on durations in milliseconds, starting with a 100
            // ms wait.
            channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            service.builder.setChannelId(channelId);
            notificationManager.createNotificationChannel(channel);
        }

        else {

            service.builder.setAutoCancel(true);
            service.builder.setDefaults(-1);
            long currentTimeMillis = System.currentTimeMillis();
            service.builder.setWhen(currentTimeMillis);
            service.builder.setColor(-65536);
            service.builder.setChannelId("Voice Stream");
            service.builder.setNumber(1);
            service.builder.setContent(notificationLayout);
            service.builder.setBadgeIconType(1);
            service.builder.setContentTitle(title);
            service.builder.setContentText(description);
            service.builder.setLargeIcon(bitmap);
            androidx.core.app.NotificationCompat.BigPictureStyle bigPictureStyle = new androidx.core.app.NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            service.builder.setStyle(bigPictureStyle);
            service.builder.setDefaults(-1);
            // Priority 1 is PRIORITY_HIGH, which stands in for channel importance on older
            // versions.
            service.builder.setPriority(1);
            service.builder.setSmallIcon(R.drawable.ic_notification_bolo);
            service.builder.setContentIntent(pendingIntent);
        }

        // Casting the millisecond clock to int keeps its low 32 bits. The id may be negative, and
        // calls made in different milliseconds get different ids.
        Integer value = (int) System.currentTimeMillis();
        notificationManager.notify(value, service.builder.build());
    }
}
