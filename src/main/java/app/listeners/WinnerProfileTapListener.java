package app.listeners;

import android.content.Intent;
import android.view.View;

import app.campaign.model.Message;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.WinnerPage;

/**
 * Click listener for a winner in the {@link WinnerPage}; opens the winner's {@link ProfilePage}.
 */
public final class WinnerProfileTapListener implements View.OnClickListener {
  public final WinnerPage page;

  public final Message item;

  public WinnerProfileTapListener(WinnerPage page, Message item) {
    this.page = page;
    this.item = item;
  }

  @Override public final void onClick(View view) {
    WinnerPage page = this.page;
    Message item = this.item;
    // Only the winner's user object is passed to the profile page.
    page.startActivity(new Intent(page, ProfilePage.class).putExtra("user", item.sender));
  }
}
