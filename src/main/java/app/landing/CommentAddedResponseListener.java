/*
 * Handles a successful comment post on the landing page. It parses the returned comment and puts
 * it at the head of the page's comment list, then resets the comment input and posting state. It
 * also raises the comment count shown on the active video. Every step reads or writes fields owned
 * by the landing page, and Volley delivers this callback on the main thread, where those views may
 * be changed.
 */
package app.landing;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

import app.model.Post;
import app.model.Video;
import app.player.listener.PlayerAdapter;
import app.util.JarvisUtils;

import timber.log.Timber;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import app.util.json.JsonUtils;

public final class CommentAddedResponseListener implements Response.Listener {

  public final LandingPage
      landingPage;

  public CommentAddedResponseListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override
  public final void onResponse(Object response) {
    LandingPage landingPage = this.landingPage;
    Timber.tag("popularVideoPl").i("addCommentToVB: onResponse : %s", (String) response);
    try {
      // The body is a JSON string whose "comment" object is parsed. If parsing fails, nothing is
      // added, but the UI reset below still runs.
      Post comment = JsonUtils.parseComment(new JSONObject((String) response).getJSONObject("comment"));
      JarvisUtils.getUserActions(landingPage).recordEvent("" + comment.likeCount);
      // Index 0 makes the newest comment the first one shown.
      landingPage.comments.add(0, comment);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    landingPage.commentAdapter.notifyDataSetChanged();
    landingPage.firstCommentHint.setVisibility(View.GONE);
    landingPage.commentTitle.setText("Comments");
    landingPage.commentInput.setText("");
    landingPage.commentPosting = false;
    landingPage.postingText.setVisibility(View.GONE);
    landingPage.submitIcon.setImageResource(R.drawable.ic_send);
    try {
      if (landingPage.adapter.activeHolder != null) {
        // Only an item whose getPosition returns 102 is cast to Video. Its duration string holds
        // the count shown in commentCountView, so "4" becomes "5". A non-numeric value throws here
        // and lands in the outer catch.
        if (landingPage.items.get(landingPage.currentIndex).getPosition() == 102) {
                Video video = (Video) landingPage.items.get(landingPage.currentIndex);
          video.duration = "" + (Integer.parseInt(video.duration) + 1);
                PlayerAdapter.VideoHolder fullScreenHolder = landingPage.adapter.activeHolder;
          try {
            fullScreenHolder.commentCountView.setText(video.duration);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e2) {
      e2.printStackTrace();
    }


  }
}
