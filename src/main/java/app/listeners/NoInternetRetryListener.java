/*
 * On retry, checks the active network through ConnectivityManager. When connected, it starts the
 * trending page with fixed intent flags. Otherwise it inflates the custom toast layout, sets its
 * text to "No Internet Connection." and shows it, storing the toast on the page.
 */
package app.listeners;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.NoInternetPage;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

/**
 * Click listener for the retry view in the {@link NoInternetPage}. When a connection is available
 * it opens the {@link TrendingFollowingPage}, otherwise it shows a custom toast.
 */
public final class NoInternetRetryListener implements View.OnClickListener {
  public final NoInternetPage page;

  public NoInternetRetryListener(NoInternetPage page) {
    this.page = page;
  }

  @Override public final void onClick(View view) {
    NoInternetPage page = this.page;
    // getActiveNetworkInfo returns null when no network is active. That case is handled as
    // offline, the same as a network that exists but is not connected.
    NetworkInfo activeNetworkInfo = ((ConnectivityManager) page.getSystemService("connectivity"))
        .getActiveNetworkInfo();
    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
      Intent intent = new Intent(page, TrendingFollowingPage.class);
      intent.setFlags(335577088);
      page.startActivity(intent);
    } else {
      View toastView = page.getLayoutInflater()
          .inflate(R.layout.custom_toast_layout, (ViewGroup) page.findViewById(R.id.toast_root));
      ((TextView) toastView.findViewById(R.id.text)).setText("No Internet Connection.");
      (page.toast = new Toast(page)).setGravity(80, 0, 200);
      page.toast.setDuration(0);
      page.toast.setView(toastView);
      page.toast.show();
    }
  }
}
