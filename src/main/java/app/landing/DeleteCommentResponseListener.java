/*
 * Handles a successful comment deletion. It records an event carrying the selected comment's
 * likeCount value, removes that comment from the list and the adapter, and lowers the count shown
 * on the active video holder. It then clears the selection through hideSelectedComment.
 * selectedPosition must still be valid when the response arrives, because it is used for both the
 * lookup and the removal.
 */
package app.landing;

import app.model.Video;
import app.player.listener.PlayerAdapter;
import app.util.JarvisUtils;
import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class DeleteCommentResponseListener implements Response.Listener<String> {
    public final LandingPage landingPage;

    public DeleteCommentResponseListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onResponse(final String response) {
        final LandingPage landingPage = this.landingPage;
        JarvisUtils.getUserActions(landingPage).recordEvent(landingPage.comments.get(landingPage.selectedPosition).likeCount + "");
        // The removal follows the event call, which reads the entry at the same index.
        landingPage.comments.remove(landingPage.selectedPosition);
        landingPage.commentAdapter.notifyItemRemoved(landingPage.selectedPosition);
        try {
            // Runs only when a video holder is active and the current item reports position 102,
            // which is what permits the cast to Video. Errors here are logged and do not stop
            // hideSelectedComment.
            if (landingPage.adapter.activeHolder != null && landingPage.items.get(landingPage.currentIndex).getPosition() == 102) {
                final Video video = (Video) landingPage.items.get(landingPage.currentIndex);
                // duration holds the count as a string: "5" is parsed, decremented to 4, and
                // written back as "4". A non-numeric value throws, and the outer catch handles it.
                final String count = video.duration = Integer.parseInt(video.duration) - 1 + "";
                final PlayerAdapter.VideoHolder holder = landingPage.adapter.activeHolder;
                try {
                    holder.commentCountView.setText(count);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        landingPage.hideSelectedComment();
    }
}
