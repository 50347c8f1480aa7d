/*
 * Opens the leaderboard from the match-questions page, but only when an active network is
 * connected. Otherwise it shows the slow-connection message in a custom toast layout near the
 * bottom of the screen and stays on the page.
 */
package app.lanlato;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;
import com.dorvovik.dorvovik.match_prediction.LeaderBoardPage;

public final class MatchPageLeaderBoardListener implements View.OnClickListener {
    public final AllMatchQuestionPage page;

    public MatchPageLeaderBoardListener(AllMatchQuestionPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        AllMatchQuestionPage page = this.page;
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager = (ConnectivityManager) page.getSystemService("connectivity");
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean connected = true;
        // A null NetworkInfo means there is no active network, which counts as offline.
        if (networkInfo == null || !networkInfo.isConnected()) {
            connected = false;
        }

        if (connected) {
            Intent intent = new Intent(page, LeaderBoardPage.class);
            page.startActivity(intent);
        } else {
            String message = page.getResources()
                    .getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app);
            LayoutInflater inflater = page.getLayoutInflater();
            View toastView = inflater.inflate(R.layout.custom_toast_layout, (ViewGroup) page.findViewById(R.id.toast_root));
            TextView text = (TextView) toastView.findViewById(com.dorvovik.dorvovik.R.id.text);
            text.setText(message);
            // The new toast is stored in page.toast, replacing the reference to any earlier toast.
            page.toast = new Toast(page);
            // 80 is Gravity.BOTTOM and 200 is the vertical offset in pixels; duration 0 is
            // Toast.LENGTH_SHORT.
            page.toast.setGravity(80, 0, 200);
            page.toast.setDuration(0);
            page.toast.setView(toastView);
            page.toast.show();
        }

    }
}
