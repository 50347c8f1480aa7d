/*
 * Opens the page's navigation drawer from the END edge, which is the right side in left-to-right
 * layouts, each time the bound view is tapped.
 */
package app.feed;

import android.view.Gravity;
import android.view.View;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class OpenDrawerClickListener implements View.OnClickListener {
  public final TrendingFollowingPage page;

  @Override public final void onClick(View v) {
    page.drawerLayout.openDrawer(Gravity.END);
  }

  public OpenDrawerClickListener(TrendingFollowingPage page) {
    this.page = page;
  }
}
