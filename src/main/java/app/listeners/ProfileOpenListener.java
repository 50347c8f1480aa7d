/*
 * Click listener that opens ProfilePage for the sender of the Message it was built with. It passes
 * message.sender as the "user" extra. Each instance holds one message, so every message row needs
 * its own listener.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.campaign.model.Message;

import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.WinnerPage;

import java.util.Objects;

public final class ProfileOpenListener implements View.OnClickListener {
    public final WinnerPage page;
    public final Message message;

    public ProfileOpenListener(WinnerPage winnerPage, Message message) {
        this.page = winnerPage;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        WinnerPage winnerPage = this.page;
        Message message = this.message;
        Objects.requireNonNull(winnerPage);
        winnerPage.startActivity(new Intent(winnerPage, ProfilePage.class).putExtra("user", message.sender));
    }
}
