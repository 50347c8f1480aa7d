package app.listeners;

import android.content.Intent;
import android.view.View;

import app.campaign.model.Message;

import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Click listener for a winner in the {@link WinnerPage}; opens the {@link LandingPage} for the
 * winner's id.
 */
public final class WinnerLandingClickListener implements View.OnClickListener {
  public final WinnerPage page;

  public final Message item;

  public WinnerLandingClickListener(WinnerPage page, Message item) {
    this.page = page;
    this.item = item;
  }

  @Override public final void onClick(View view) {
    WinnerPage page = this.page;
    Message item = this.item;
    // The application context starts the activity, with the winner's id as the "id" extra.
    Intent intent = new Intent(page.getApplicationContext(), LandingPage.class);
    intent.putExtra("id", item.mediaUrl);
    page.startActivity(intent);
  }
}
