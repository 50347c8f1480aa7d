/*
 * Forwards a click on a chat message row to the listener held by that row's adapter, passing the
 * message as payload; the mode decides whether that user is selected or removed.
 */
package unnamed;

import android.view.View;

import app.live.lanritor.adapter.LiveMessageAdapter;
import app.live.lanritor.model.LiveMessage;

public final class PresenterClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The listener is fetched from the adapter at click time and may be null, in which
                // case the click is ignored.
                LiveMessageAdapter.LanritorListener listener = ((LiveMessageAdapter.MessageViewHolder) target).getAdapter().getListener();
                if (listener != null) {
                    listener.onUserSelected((LiveMessage) payload);
                }
                return;
            }

            case 1: {
                LiveMessageAdapter.LanritorListener listener = ((LiveMessageAdapter.MessageViewHolder) target).getAdapter().getListener();
                if (listener != null) {
                    listener.onRemoveUser((LiveMessage) payload);
                }
                return;
            }

            default:
                throw null;

        }
    }

    /**
     * target must be a message view holder and payload a live message, as both are cast on click.
     */
    public PresenterClickListener(int mode, Object target, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }
}
