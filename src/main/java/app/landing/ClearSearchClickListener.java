/*
 * Click handler that undoes the open state of the comment panel in one step: it hides the selected
 * comment, shows the overlays again, clears commentsVisible and removes both comment layouts from
 * the layout.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Back arrow of the comment panel: closes the panel and shows the video's overlays again, as the
 * back key does while comments are open.
 */
public final class ClearSearchClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public ClearSearchClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View view) {
        LandingPage landingPage = this.landingPage;
        landingPage.selectedCommentLayout.setVisibility(View.INVISIBLE);
        // The adapter may not exist yet, so the overlays come back only when it does; the other
        // steps run either way.
        if (landingPage.adapter != null) {
            landingPage.adapter.showOverlays();
        }
        landingPage.commentsVisible = false;
        landingPage.userCommentLayout.setVisibility(View.GONE);
        landingPage.commentPanel.setVisibility(View.GONE);
    }
}
