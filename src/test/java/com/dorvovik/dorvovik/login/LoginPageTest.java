/*
 * Starts home as a guest and opens the login page from the profile button. It enters a phone
 * number and requests an OTP from the stub server. A wrong code must show the error view. The real
 * code leads on to the profile form, and saving that form finishes the login page. Its result is
 * handed back to home by hand, after which home must be logged in and the stored token must belong
 * to a user with the entered name. view waits for each view, since later steps appear only after
 * server replies.
 */
package com.dorvovik.dorvovik.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** A guest on home logs in with phone and OTP (a wrong one refused with a message). */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    @Test
    public void phoneAndOtpLogIn() {
        AppHarness.startServer();
        // A guest token and guest flag in Paper make home start as a guest.
        Paper.book().write("access_token", "guest");
        Paper.book().write("guest_user", "1");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        home.findViewById(R.id.rl_profile_self).performClick();
        Activity login = AppHarness.next(home);
        view(login, R.id.btn_login_phone).performClick();
        ((TextView) view(login, R.id.phone_no)).setText("9876543210");
        view(login, R.id.continue_to_otp).performClick();
        TextView otpView = (TextView) view(login, R.id.otp_view);
        // The store is queried with the +91-prefixed form of the entered number.
        String otp = StubServer.store().lastOtp("+919876543210");
        // The wrong code always differs from the real one in its first digit. For example, a real
        // 123456 gives 222222, and a real 456789 gives 111111.
        otpView.setText(otp.startsWith("1") ? "222222" : "111111");
        view(login, R.id.btn_verify_otp).performClick();
        assertTrue(AppHarness.waitFor(() -> login.findViewById(R.id.tv_otp_error).isShown(), 9000));

        otpView.setText(otp);
        view(login, R.id.btn_verify_otp).performClick();
        ((TextView) view(login, R.id.et_name)).setText("Asha");
        view(login, R.id.female).performClick();
        view(login, R.id.btn_save_profile).performClick();
        assertTrue(AppHarness.waitFor(login::isFinishing, 9000));
        // Robolectric does not deliver an activity result on its own, so the login page's result
        // code is passed to home with the intent that home started.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(login).getResultCode(), null);
        assertTrue(home.isLoggedIn);
        assertEquals("Asha", StubServer.store().userOf(Paper.book().read("access_token")).name);
    }

    /**
     * Waits up to 9000 ms and then returns the lookup even if it is still absent, so a missing
     * view surfaces as null at the caller.
     */
    static View view(Activity activity, int id) {
        AppHarness.waitFor(() -> activity.findViewById(id) != null, 9000);
        return activity.findViewById(id);
    }
}
