package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Click listener for a view in the {@link CurrentUserProfilePage} that acts on the page's drawer.
 */
public final class DrawerOpenClickListener implements View.OnClickListener {
  public final CurrentUserProfilePage page;

  public DrawerOpenClickListener(CurrentUserProfilePage page) {
    this.page = page;
  }

  /**
   * This only acts on the drawer at the end edge.
   */
  @Override public final void onClick(View view) {
    // 8388613 is Gravity.END
    page.drawer.openDrawer(8388613);
  }
}
