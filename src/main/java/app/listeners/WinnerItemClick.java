/*
 * Opens the landing screen for a tapped winner entry.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.campaign.model.Message;

import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class WinnerItemClick implements View.OnClickListener {
    public final WinnerPage page;
    /**
     * Each list item gets its own listener holding its own message.
     */
    public final Message message;

    public WinnerItemClick(WinnerPage winnerPage, Message message) {
        this.page = winnerPage;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(page.getApplicationContext(), LandingPage.class);
        // The message's mediaUrl is sent under the "id" key, so the landing screen reads that key
        // to load the entry.
        intent.putExtra("id", message.mediaUrl);
        page.startActivity(intent);
    }
}
