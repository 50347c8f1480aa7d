/*
 * Resets a Robolectric device and the local server before each test, then lets tests drive the
 * app's screens. startServer wipes Paper, sets ANDROID_ID, empties static maps left by the last
 * test, loads Retrofit's Platform under a Dalvik VM name and starts StubServer; signIn then writes
 * a token and user id. Tests launch the launcher activity, follow each start with next, and run
 * the main looper through waitFor or frames.
 */
package com.dorvovik.dorvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import app.notify.NotificationApi;

import io.paperdb.Paper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Store;
import stub.server.StubServer;

/** What the tests and the start command share: the stand-in server, the looper, the screens. */
public final class AppHarness {
    private AppHarness() {
    }

    /**
     * Starts the stand-in server that the app's host names point at, with fresh data, and gives the
     * device the ANDROID_ID that every real device has and an empty Paper store: each test begins on
     * a new device against a new server.
     */
    public static void startServer() {
        // Paper must be initialised before book() is used; destroy drops every key the last test
        // wrote, so the app starts with no access_token.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        try {
            // FileProvider keeps the roots it found for the first test's device, and the Agora
            // stand-in the clients and channels of the last test's lives: each test has its own.
            clear(FileProvider.class, "sCache");
            clear(Class.forName("io.agora.rtm.Hub"), "clients");
            clear(Class.forName("io.agora.rtm.Hub"), "channels");
            clear(Class.forName("io.agora.rtc.RtcEngine"), "CHANNELS");
            NotificationApi.getInstance().cancelSchedule(); // the unread counter of the last test's app
            // Retrofit hands its answers to the main thread only where it finds a device's VM, and
            // the app's callbacks are written for that thread: it is shown one when it first loads.
            String vm = System.getProperty("java.vm.name");
            // Class.forName initialises retrofit2.Platform, so its static choice is made while the
            // property reads Dalvik; the old value is restored at once. If Platform was already
            // loaded in this class loader, this changes nothing.
            System.setProperty("java.vm.name", "Dalvik");
            Class.forName("retrofit2.Platform");
            System.setProperty("java.vm.name", vm);
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("new device or stand-in server not set up", e);
        }
    }

    /**
     * Empties a static map in place through reflection; get(null) works only because the field is
     * static. A missing field, or one that is null or not a Map, throws, and startServer wraps
     * that in an IllegalStateException.
     */
    private static void clear(Class<?> type, String staticMap) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticMap);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(null)).clear();
    }

    /**
     * Starts the server and signs a new, non-guest user in on it and on the device, as a phone
     * login leaves them: the token and user id where the app reads them.
     */
    public static Store.User signIn(String name) {
        // startServer must come first: it destroys the Paper book, which would erase the token
        // written below.
        startServer();
        Store.User user = StubServer.store().newUser();
        user.guest = false;
        user.name = name;
        // Element 0 of the issued tokens is the one stored as the access token.
        Paper.book().write("access_token", StubServer.store().issueTokens(user)[0]);
        Paper.book().write("user_id", String.valueOf(user.id));
        return user;
    }

    /**
     * Runs the main looper until the condition holds: the app's network answers arrive on other
     * threads and are handed to the main looper. False when timeoutMs passes first.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // Each pass runs the messages now due on the main looper, tests the condition, then sleeps
        // 20 ms of real time so other threads can post more. waitFor(() -> false, 1500) serves as
        // a 1.5 s pause with the looper running: about 75 passes, and always false.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // A last idle and check after the deadline, so an answer posted during the final sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Waits with the device clock going on too, so that lists lay out and bind and the player runs. */
    public static boolean frames(BooleanSupplier condition) {
        // Each pass moves the device clock 50 ms, running the delayed messages and animation steps
        // due by then, and then waits 20 ms of real time. At most 200 passes, which is 10 s of
        // device clock.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            waitFor(() -> false, 20);
        }
        return condition.getAsBoolean();
    }

    /** The texts of the shown, non-empty TextViews (buttons and fields too) on the activity. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The shown TextView on the activity whose text is the given one; null if none. */
    public static TextView viewWithText(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text where the user would: the text's own view or the row that holds it. */
    public static void tap(Activity activity, String text) {
        View row = viewWithText(activity, text);
        // Climbs to the nearest view with a click listener, so a label in a list row clicks the
        // row; a text that is not shown leaves row null and fails here.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // No touch is dispatched, so unlike ScreenWalkTest.touch this does not check that the
        // control is reachable.
        row.performClick();
    }

    /** The launcher activity that the manifest names, started as the device's launcher starts it. */
    public static Activity launch() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** The activity that the given one started last, created and resumed; null if none. */
    public static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's record, so one start is not
        // returned twice; StartApp's loop ends when null comes back.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
