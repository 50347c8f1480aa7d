/*
 * Click handler for the comment send button in FollowingFeedFragment. A logged-out user gets
 * notifyFeedRefresh instead of a post, and a logged-in user posts only while isCommentPosted is
 * false.
 */
package app.feed;

import android.view.View;

import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import timber.log.Timber;

public final class CommentSubmitClick implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public CommentSubmitClick(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FollowingFeedFragment page = this.page;
        Timber.tag("Test_Player").i(AppHelpers.newBuilderWith("onSubmitClicked: isLoggedIn= ").append(page.isLoggedIn).append(" isCommentSubmitting= ").append(page.isCommentPosted).toString());
        if (page.isLoggedIn) {
            // While isCommentPosted is true the click is ignored, so repeated taps do nothing.
            if (!page.isCommentPosted) {
                // The posting label and the grey send icon are shown before postComment is called.
                page.postingText.setVisibility(View.VISIBLE);
                page.submitButton.setImageResource(R.drawable.ic_send_grey);
                page.postComment();
                return;
            }
            return;
        }
        page.notifyFeedRefresh();
    }
}
