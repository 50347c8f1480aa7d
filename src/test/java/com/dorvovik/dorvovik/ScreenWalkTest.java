/*
 * Drives the first run with MotionEvents sent to each screen's decor view and checks each screen
 * on the way. touch runs checkControls first; checkControls lets the screen settle with frames,
 * then check walks the view tree and tests each shown clickable view for size, position and reach.
 * reached probes with a down and then a cancel, so probing clicks nothing.
 */
package com.dorvovik.dorvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import app.wallet.beans.BeansHistoryFragment;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * On a phone of 360 by 740 dp, a new user goes from the launcher through onboarding, language,
 * home, the phone login and the wallet by touch alone. On each screen every shown control that
 * takes taps has a size, lies on the screen and is the view that a touch on its middle reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    @Test
    public void everyControlOnTheWayInIsThereAndTouchable() throws Exception {
        AppHarness.startServer();
        Activity splash = AppHarness.launch();
        AppHarness.waitFor(() -> false, 1500);
        Activity onboarding = AppHarness.next(splash);
        touch(onboarding, onboarding.findViewById(R.id.tv_onboard_skip));
        Activity language = AppHarness.next(onboarding);
        touch(language, language.findViewById(R.id.relative_english));
        // Home is taken only once Paper holds an access token, or after 10 s.
        AppHarness.waitFor(() -> Paper.book().read("access_token") != null, 10000);
        TrendingFollowingPage home = (TrendingFollowingPage) AppHarness.next(language);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(home).contains("Comedy sketch #comedy"), 15000));

        // With no user signed in, the test expects this icon to open the login screen.
        touch(home, home.findViewById(R.id.iv_notification));
        Activity login = AppHarness.next(home);
        touch(login, login.findViewById(R.id.btn_login_phone));
        ((TextView) login.findViewById(R.id.phone_no)).setText("9876543210");
        touch(login, login.findViewById(R.id.continue_to_otp));
        AppHarness.waitFor(() -> login.findViewById(R.id.otp_view) != null, 9000);
        ((TextView) login.findViewById(R.id.otp_view)).setText(StubServer.store().lastOtp("+919876543210"));
        touch(login, login.findViewById(R.id.btn_verify_otp));
        AppHarness.waitFor(() -> login.findViewById(R.id.et_name) != null, 9000);
        ((TextView) login.findViewById(R.id.et_name)).setText("Asha");
        touch(login, login.findViewById(R.id.female));
        touch(login, login.findViewById(R.id.btn_save_profile));
        assertTrue(AppHarness.waitFor(login::isFinishing, 9000));
        // Robolectric delivers no activity result by itself: this takes the intent home started
        // for a result and hands login's result code to home, with no data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), null);

        touch(home, home.findViewById(R.id.iv_accounts));
        Activity wallet = AppHarness.next(home);
        // The Beans tab is found by its text; if it is not shown, touch fails on the null view.
        touch(wallet, AppHarness.viewWithText(wallet, "Beans"));
        touch(wallet, wallet.findViewById(R.id.tv_redemption));
        assertNotNull(((FragmentActivity) wallet).getSupportFragmentManager()
                .findFragmentByTag(BeansHistoryFragment.class.getSimpleName()));
        checkControls(wallet);
    }

    /** Checks the screen's controls, then touches the given one in its middle, down and up. */
    private static void touch(Activity screen, View control) {
        View root = checkControls(screen);
        assertTrue(screen.getClass().getSimpleName() + ": the control to touch is not shown",
                control.isShown() && control.getGlobalVisibleRect(new Rect()));
        // Window coordinates serve as the decor view's own, since the decor view fills the window
        // from 0, 0.
        int[] at = middle(control);
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        frames(root, 50);
        // Up comes 60 ms after down, well inside the long-press timeout, so the view sees a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, at[0], at[1], 0));
        frames(root, 1000); // a page slides in within 600 ms
    }

    /** Lets the screen settle, then asserts that none of its controls has a fault; its root view. */
    private static View checkControls(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // 300 ms of frames first, so animations started by the last touch have had time to end
        // before positions are read.
        frames(root, 300);
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        assertEquals(screen.getClass().getSimpleName() + ": " + faults, 0, faults.size());
        return root;
    }

    /** Each shown view with a click listener that is on the screen at all must be whole and reached. */
    private static void check(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect shown = new Rect();
        // Only views with a click listener and some part on screen are tested; the faults are
        // tried in order and at most one is recorded per view.
        if (view.hasOnClickListeners() && view.getGlobalVisibleRect(shown)) {
            String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId());
            int[] at = middle(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (at[0] < 0 || at[1] < 0 || at[0] >= root.getWidth() || at[1] >= root.getHeight()) {
                faults.add(name + " is off the screen");
            } else if (view.isEnabled() && shown.contains(at[0], at[1]) && !reached(root, view, at)) {
                faults.add(name + " is covered");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!underAPage(group, i)) {
                    check(root, group.getChildAt(i), faults);
                }
            }
        }
    }

    /** True when a later child with a background is shown over the whole of child i (a page on a page). */
    private static boolean underAPage(ViewGroup group, int i) {
        // Compares layout bounds in the parent's coordinates against each later child, drawn over
        // it in index order; a later child without a background, or covering only part, does not
        // count.
        View child = group.getChildAt(i);
        for (int j = i + 1; j < group.getChildCount(); j++) {
            View over = group.getChildAt(j);
            if (over.getVisibility() == View.VISIBLE && over.getBackground() != null
                    && over.getLeft() <= child.getLeft() && over.getTop() <= child.getTop()
                    && over.getRight() >= child.getRight() && over.getBottom() >= child.getBottom()) {
                return true;
            }
        }
        return false;
    }

    /** True when a finger put down on the point presses the view or the row that holds it (enabled views only press). */
    private static boolean reached(View root, View view, int[] at) {
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        // 150 ms of device clock lets a press that a scrolling parent delays past the tap timeout
        // take effect before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        boolean pressed = false;
        // Climbs through parents while they are Views, so a press landing on the row that holds
        // the control also counts.
        for (View v = view; v != null && !pressed; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            pressed = v.isPressed();
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_CANCEL, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        return pressed;
    }

    private static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Integer halves: a view at 10, 20 in the window, sized 101 by 40, gives 60, 40.
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Lets the clock go on with the screen drawn at each frame, as a device does: pages slide as drawn. */
    private static void frames(View root, long ms) {
        // createBitmap needs a width and height above 0, so the root must already be laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // One pass per 50 ms, rounded up: 50 gives one pass and 1000 gives twenty.
        for (long i = 0; i < ms; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            AppHarness.waitFor(() -> false, 10);
            root.draw(canvas);
        }
    }
}
