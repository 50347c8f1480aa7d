/*
 * Turns a mention-users JSON response into the page's suggestions list of Label objects, leaving
 * out the signed-in user. It then shows them either as a popup menu anchored to the comment input
 * or in suggestionsRecycler through a new MentionAdapter. The suggestions list is shared page
 * state: it is created on first use and emptied on every response, so earlier results never
 * remain. requestInFlight is cleared at the end, after the views are updated.
 */
package app.landing;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.adapters.MentionAdapter;
import app.util.json.JsonUtils;
import app.model.Label;
import app.util.helpers.AppHelpers;
import com.android.volley.Response;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MentionUsersListener implements Response.Listener<String> {
    public final LandingPage landingPage;
    /**
     * True takes the popup-menu path; false shows the inline recycler list.
     */
    public final boolean showPopup;
    public final EditText commentInput;

    public MentionUsersListener(final LandingPage landingPage, final boolean showPopup, final EditText commentInput) {
        super();
        this.landingPage = landingPage;
        this.showPopup = showPopup;
        this.commentInput = commentInput;
    }

    @Override
    public final void onResponse(final String json) {
        final LandingPage landingPage = this.landingPage;
        final boolean showPopup = this.showPopup;
        final EditText commentInput = this.commentInput;
        timber.log.Timber.tag("popularVideoPl").d("onResponse: %s", json);
        if (landingPage.suggestions == null) {
            landingPage.suggestions = new ArrayList<Label>();
        }
        // The list is emptied before parsing, so a malformed response leaves it empty rather than
        // holding the previous results.
        landingPage.suggestions.clear();
        try {
            // Expects an object with a mention_users array. A JSONException ends the loop, and the
            // entries added before it are kept.
            final JSONArray jsonArray = new JSONObject(json).getJSONArray("mention_users");
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final Label e = new Label();
                // The Label fields are filled as follows: username goes into color, profile_pic
                // into icon and name into text. The popup below lists the color field, which holds
                // the username.
                e.color = JsonUtils.getJsonString(jsonObject, "username");
                e.icon = JsonUtils.getJsonString(jsonObject, "profile_pic");
                e.text = JsonUtils.getJsonString(jsonObject, "name");
                // Leave the current user out of the suggestions
                if (!JsonUtils.getJsonString(jsonObject, "id").equals(JsonUtils.getUserId(landingPage))) {
                    landingPage.suggestions.add(e);
                }
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        if (showPopup) {
            final PopupMenu popupMenu = new PopupMenu(landingPage, commentInput);
            final Iterator<Label> iterator = landingPage.suggestions.iterator();
            while (iterator.hasNext()) {
                // Each menu entry's title is the username held in color.
                popupMenu.getMenu().add(iterator.next().color);
            }
            popupMenu.setOnMenuItemClickListener(new MentionMenuItemListener(landingPage, commentInput, popupMenu));
            popupMenu.show();
        }
        else {
            landingPage.suggestionsRecycler.setVisibility(View.VISIBLE);
            // A new adapter is built for every response. Its selection listener is set after
            // setAdapter and receives the same EditText.
            landingPage.mentionAdapter = new MentionAdapter(landingPage.suggestions, landingPage);
            AppHelpers.setLinearLayoutManager(1, false, landingPage.suggestionsRecycler);
            landingPage.suggestionsRecycler.setHasFixedSize(true);
            landingPage.suggestionsRecycler.setAdapter(landingPage.mentionAdapter);
            landingPage.mentionAdapter.listener = new MentionSelectListener(landingPage, commentInput);
        }
        landingPage.requestInFlight = false;
    }
}
