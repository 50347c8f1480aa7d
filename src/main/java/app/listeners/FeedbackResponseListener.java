/*
 * Volley success callback that shows a short thank-you toast placed by gravity 17 with no offsets.
 * It uses the application context.
 */
package app.listeners;

import android.widget.Toast;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ProfilePage;

public final class FeedbackResponseListener implements Response.Listener {
    public final ProfilePage page;

    public FeedbackResponseListener(ProfilePage profilePage) {
        this.page = profilePage;
    }

    @Override
    public final void onResponse(Object obj) {
        ProfilePage profilePage = this.page;
        // The cast throws ClassCastException if the request delivers anything but a String. The
        // body is not otherwise used.
        String str = (String) obj;
        Toast makeText = Toast.makeText(profilePage.getApplicationContext(), "Thank you for your feedback!", 0);
        makeText.setGravity(17, 0, 0);
        makeText.show();
    }
}
