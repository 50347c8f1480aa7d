/*
 * Feeds push messages straight into the app's Firebase messaging service and follows the one
 * notification each posts through to the page its tap opens. tapTheNotification is the shared
 * path. It delivers the data bundle, checks that exactly one notification exists, takes the intent
 * saved in its content PendingIntent and builds BlankNotificationPage with it.
 * BlankNotificationPage then starts the target page. The bundle's type and id keys choose that
 * target: a category id leads to ParticularCategoryPage, and the winners announcement leads to
 * WinnerPage.
 */
package com.dorvovik.dorvovik.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BlankNotificationPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.discover.DiscoverPage;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;
import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;
import com.google.firebase.messaging.RemoteMessage;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push about a category posts a notification; its tap opens the category. A winner announcement
 * opens the winners.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    @Before
    public void setUp() {
        AppHarness.startServer();
        // The language is written to Paper before the service or any page runs, because the texts
        // checked here are the English ones.
        Paper.book().write("language", "English");
    }

    @Test
    public void tapOpensTheCategory() {
        Bundle data = new Bundle();
        data.putString("title", "New videos in Dance");
        data.putString("title_upper", "Dance");
        data.putString("type", "category");
        data.putString("id", "59");
        data.putString("notification_id", "7");
        // The category id 59 must be one the server knows, and that category's videos include the
        // title checked below.
        Activity category = AppHarness.next(tapTheNotification(data));
        assertTrue(category instanceof ParticularCategoryPage);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(category).contains("Learning to dance #dance"), 10000));
        assertTrue(AppHarness.visibleTexts(category).contains("Follow"));
    }

    @Test
    public void winnerAnnouncementOpensTheWinnerPage() {
        Bundle data = new Bundle();
        data.putString("title", "Winners are out");
        data.putString("type", "announcement");
        data.putString("id", "winners");
        data.putString("notification_id", "8");
        Activity winners = AppHarness.next(tapTheNotification(data));
        assertTrue(winners instanceof WinnerPage);
        // The hash view on the winners page leads on to DiscoverPage.
        winners.findViewById(R.id.hash).performClick();
        assertTrue(AppHarness.next(winners) instanceof DiscoverPage);
    }

    /** Delivers the push, checks that it posts one notification and opens that notification's tap. */
    private static Activity tapTheNotification(Bundle data) {
        Robolectric.buildService(MyFireBaseInstanceService.class).create().get().onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric starts each test with an empty notification manager, so a count other than
        // one means the message posted nothing or posted twice.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Robolectric keeps the intent a PendingIntent was made from, so the tap is replayed by
        // building the activity with that intent instead of sending the PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(BlankNotificationPage.class, tap).setup().get();
    }
}
