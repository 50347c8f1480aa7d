/*
 * Turns a hashtag-suggestion response into choices for the user. It refills the page's mentions
 * list with each "hash_tag" value under "hash_data". It then shows the list either as a popup menu
 * anchored on the edit text or in the page's suggestion recycler. A pick is handled by
 * HashtagMenuItemClickListener or HashtagSelectListener. Both read the same mentions list by
 * index, so it must not change between display and pick.
 */
package app.landing;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.adapters.HashtagAdapter;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;
import app.util.json.JsonUtils;

public final class HashtagsResponseListener implements Response.Listener {

  public final LandingPage landingPage;
  public final boolean showAsPopup;
  public final EditText editText;

  public HashtagsResponseListener(LandingPage landingPage, boolean showAsPopup, EditText editText) {
    this.landingPage = landingPage;
    this.showAsPopup = showAsPopup;
    this.editText = editText;
  }

  @Override public final void onResponse(Object response) {
    LandingPage landingPage = this.landingPage;
    boolean showAsPopup = this.showAsPopup;
    EditText editText = this.editText;
    // The list is created once and cleared in place, so an adapter built on an earlier response
    // still holds the same list object.
    if (landingPage.mentions == null) {
      landingPage.mentions = new ArrayList<>();
    }
    landingPage.mentions.clear();

    // A malformed body leaves the list empty or partly filled. The display below still runs with
    // whatever entries were added.
    try {
      JSONArray hashData = new JSONObject((String) response).getJSONArray("hash_data");
      for (int i = 0; i < hashData.length(); i++) {
        JSONObject hashJson = hashData.getJSONObject(i);
        landingPage.mentions.add(JsonUtils.getJsonString(hashJson, "hash_tag"));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // showAsPopup is fixed when the listener is built, so one request always uses the same
    // display.
    if (showAsPopup) {
      PopupMenu popupMenu = new PopupMenu(landingPage, editText);
      for (String hashtag : landingPage.mentions) {
        popupMenu.getMenu().add(hashtag);
      }
      popupMenu.setOnMenuItemClickListener(new HashtagMenuItemClickListener(landingPage, editText, popupMenu));
      popupMenu.show();
    } else {
        landingPage.suggestionsRecycler.setVisibility(View.VISIBLE

        );
      // A fresh adapter is built on each response and given the shared mentions list.
      landingPage.hashtagAdapter=new HashtagAdapter(landingPage.mentions, landingPage);
        AppHelpers.setLinearLayoutManager(1,false,landingPage.suggestionsRecycler);
        landingPage.suggestionsRecycler.setHasFixedSize(true);
        landingPage.suggestionsRecycler.setAdapter(landingPage.hashtagAdapter
        );
        landingPage.hashtagAdapter.listener = new HashtagSelectListener(landingPage, editText);
    }
    // requestInFlight is cleared on every successful response, even when parsing failed.
    landingPage.requestInFlight = false;
  }
}
