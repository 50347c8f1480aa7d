package app.discover;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvovik.dorvovik.landing.LandingPage;

import app.campaign.model.Message;

/**
 * Opens the landing page for a winner row. It passes the message's media URL as "id" when one is
 * present, and otherwise passes the sender's user id.
 */
public final class ProfileClickListener
implements View.OnClickListener {
    public final WinnersAdapter holder;
    public final Message topic;

    @Override
    public final void onClick(View view) {
        WinnersAdapter holder = this.holder;
        Message message = this.topic;
        String mediaUrl = message.mediaUrl;
        WinnersAdapter.WinnersListener listener = holder.listener;
        int userId = message.sender.userId;
        // The adapter's listener is cast to WinnersFragment, so this listener only works when that
        // fragment is the listener. The fragment's activity serves as the intent context.
        Fragment fragment = (WinnersFragment) listener;
        // An empty mediaUrl means the sender's profile is opened by "user_id" instead of a
        // specific item by "id".
        if (!mediaUrl.equals("")) {
            Intent intent = new Intent(fragment.getActivity(), LandingPage.class);
            intent.putExtra("id", mediaUrl);
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent(fragment.getActivity(), LandingPage.class);
            intent.putExtra("user_id", userId);
            fragment.startActivity(intent);
        }
    }

    public ProfileClickListener(WinnersAdapter winnersAdapter, Message message) {
        this.holder = winnersAdapter;
        this.topic = message;
    }
}
