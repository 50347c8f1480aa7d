/*
 * Response handler for the mention lookup. It rebuilds mentionSuggestions from the "mention_users"
 * array, then either shows a popup menu anchored to the input or fills suggestionList with a new
 * MentionAdapter. isRequestPending is cleared at the end whether parsing succeeded or not, so the
 * next lookup or page load can go ahead.
 */
package app.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.MentionAdapter;
import app.model.Label;

import com.android.volley.Response;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class MentionUsersResponseListener implements Response.Listener {
  public final FollowingFeedFragment page;
  public final boolean useMenu;
  public final EditText input;

  public MentionUsersResponseListener(FollowingFeedFragment page, boolean useMenu, EditText input) {
    this.page = page;
    this.useMenu = useMenu;
    this.input = input;
  }

  @Override
  public final void onResponse(Object response) {
    FollowingFeedFragment fragment = this.page;
    boolean showMenu = this.useMenu;
    EditText text = this.input;
    String body = (String) response;
    Objects.requireNonNull(fragment);
    Timber.tag("Test_Player").d("onResponse: %s", body);
    if (fragment.mentionSuggestions == null) {
      fragment.mentionSuggestions = new ArrayList();
    }

    // Clearing before parsing makes each response replace the earlier suggestions instead of
    // adding to them.
    fragment.mentionSuggestions.clear();

    try {
      JSONArray users = (new JSONObject(body)).getJSONArray("mention_users");

      for (int i = 0; i < users.length(); ++i) {
        JSONObject user = users.getJSONObject(i);
        // The Label fields are used as they stand: color holds the username, icon the picture and
        // text the display name.
        Label label = new Label();
        label.color = JsonUtils.getJsonString(user, "username");
        label.icon = JsonUtils.getJsonString(user, "profile_pic");
        label.text = JsonUtils.getJsonString(user, "name");
        // Entries whose id equals the fragment's userId are left out. A JSONException stops the
        // loop but keeps the labels already added.
        if (!JsonUtils.getJsonString(user, "id").equals(fragment.userId)) {
          fragment.mentionSuggestions.add(label);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The popup is filled from fragment.mentions, and a pick is handled by
    // HashtagMenuItemClickListener.
    if (showMenu) {
      PopupMenu menu = new PopupMenu(fragment.context.getApplicationContext(), text);
      Iterator iterator = fragment.mentions.iterator();

      while (iterator.hasNext()) {
        body = (String) iterator.next();
        menu.getMenu().add(body);
      }

      menu.setOnMenuItemClickListener(new HashtagMenuItemClickListener(fragment, text, menu));
      menu.show();
    } else {
      fragment.suggestionList.setVisibility(View.VISIBLE);
      // A new adapter is built on every response, and its listener is attached afterwards so that
      // picks reach MentionSelectListener with the same input.
      fragment.commentAdapter = new MentionAdapter(fragment.mentionSuggestions, fragment.context);
      fragment.suggestionList.setLayoutManager(new LinearLayoutManager(fragment.context));
      fragment.suggestionList.setHasFixedSize(true);
      fragment.suggestionList.setAdapter(fragment.commentAdapter);
      fragment.commentAdapter.listener = new MentionSelectListener(fragment, text);
    }
    fragment.isRequestPending = false;
  }
}
