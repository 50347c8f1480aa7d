/*
 * Signs in through ShowsHarness, fills only the description and submits, expecting a toast that
 * asks for an email. It then adds an email and a mobile number, submits again and waits for the
 * page to finish.
 */
package com.dorvovik.dorvovik.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.feedback_form.FeedbackPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback from the drawer: refused without an email, then posted, and the page closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {
    @Test
    public void feedbackIsPostedOnceComplete() throws Exception {
        ShowsHarness.login();
        FeedbackPage page = Robolectric.buildActivity(FeedbackPage.class).setup().get();
        ((EditText) page.findViewById(R.id.et_description)).setText("The music list is great");
        page.findViewById(R.id.btn_submit).performClick();
        // The refusal is checked right after the click, so the missing email must be caught before
        // any request is made.
        assertEquals("Please provide Email Address", ShowsHarness.toast());

        ((EditText) page.findViewById(R.id.et_email)).setText("asha@mail.example");
        ((EditText) page.findViewById(R.id.et_mobile)).setText("9876543210");
        page.findViewById(R.id.btn_submit).performClick();
        // The page finishing within ten seconds is the sign that the complete form was posted.
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
    }
}
