/*
 * Runs when the Firebase instance-id task finishes. On success it stores the new token on the
 * splash page and compares it with the last token saved after a successful registration. When no
 * token was saved, or the two differ, it posts a DeviceRegisterRequest whose success handler saves
 * the token. A failed registration therefore leaves the saved token unchanged and is attempted
 * again the next time this listener runs.
 */
package app.onboarding;

import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.splash_screen.SplashPage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.paperdb.Paper;

public final class FcmTokenCompleteListener implements OnCompleteListener {
    public final SplashPage page;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            ((com.google.firebase.iid.InstanceIdResult) task.getResult()).getToken();
            page.firebaseId = ((com.google.firebase.iid.InstanceIdResult) task.getResult()).getToken();
            // Defaults to empty, so a first run always registers.
            String savedToken = Paper.book().read("fb_token_new", "");
            timber.log.Timber.tag("MainActivity").i(AppHelpers.appendThreeAndBuild(AppHelpers.newBuilderWith("token "), page.firebaseId,
                    " || fbtoken ", savedToken));
            // Registers the device only when the token is new or has changed.
            if (savedToken.isEmpty() || !page.firebaseId.equals(savedToken)) {
                RequestQueue queue = Volley.newRequestQueue(page);
                // Method 1 is Volley's POST.
                Request<String> request = new DeviceRegisterRequest(page, 1,
                        "https://www.service.example/api/v1/register_device/",
                        new SaveFbTokenListener(page), AppUtils::logVolleyError);
                try {
                    // Sets a 10 s timeout with zero retries, so the backoff multiplier has no
                    // effect.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0F));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                queue.add(request);
            }
        }
    }

    public FcmTokenCompleteListener(SplashPage page) {
        this.page = page;
    }
}
