/*
 * Turns a hashtag search reply into suggestions for the given EditText in FollowingFeedFragment.
 * The hash_tag strings from the hash_data array replace the contents of page.mentions. They are
 * then shown either as a PopupMenu anchored to the field or in the page's suggestion list through
 * a new HashtagAdapter. Picking an entry is handled by HashtagMenuItemClickListener2 or
 * HashtagSuggestionListener.
 */
package app.feed;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.HashtagAdapter;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;

public final class HashTagResponse implements Response.Listener {
    public final FollowingFeedFragment owner;
    public final boolean showAsPopup;
    public final EditText editText;

    public HashTagResponse(final FollowingFeedFragment owner, final boolean showAsPopup, EditText editText) {
        this.owner = owner;
        this.showAsPopup = showAsPopup;
        this.editText = editText;
    }

    @Override
    public void onResponse(Object response) {

        FollowingFeedFragment page = owner;
        boolean isPopup = showAsPopup;
        EditText editText = this.editText;
        String response1 = (String) response;
        {

            // The list is created on first use and cleared on every reply, so earlier results
            // never mix with this one.
            if (page.mentions == null) page.mentions = new ArrayList<>();
            page.mentions.clear();
            try {
                JSONObject jsonResponse = new JSONObject(response1);
                // If parsing fails partway, the tags read so far are kept and still shown below; a
                // missing hash_data key leaves the list empty.
                JSONArray hashArray = jsonResponse.getJSONArray("hash_data");
                for (int i = 0; i < hashArray.length(); i++) {
                    JSONObject object = hashArray.getJSONObject(i);
                    page.mentions.add(JsonUtils.getJsonString(object, "hash_tag"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (isPopup) {
                PopupMenu popupMenu = new PopupMenu(page.context.getApplicationContext(), editText);
                for (String mention : page.mentions) popupMenu.getMenu().add(mention);
                popupMenu.setOnMenuItemClickListener(new HashtagMenuItemClickListener2(page, editText, popupMenu));
                popupMenu.show();
            } else {
                // Every reply builds a fresh adapter over page.mentions and attaches it with a new
                // linear layout manager.
                page.suggestionList.setVisibility(View.VISIBLE);
                page.suggestionAdapter = new HashtagAdapter(page.mentions, page.context);
                page.suggestionList.setLayoutManager(new LinearLayoutManager(page.context));
                page.suggestionList.setHasFixedSize(true);
                page.suggestionList.setAdapter(page.suggestionAdapter);
                page.suggestionAdapter.listener = new HashtagSuggestionListener(page, editText);
            }
            // isRequestPending is cleared last, on both display paths and even after a parse
            // failure; an exception thrown earlier in this method would leave it set.
            page.isRequestPending = false;
        }
    }
}
