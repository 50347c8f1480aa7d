/*
 * Popup-menu handler that rebuilds the comment text from every word except the last, adds "@" with
 * the picked item's title and a space, and records that token in page.hashtags.
 */
package app.landing;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

/**
 * Replaces the "@" word being typed with the chosen user name and records the mention.
 */
public final class MentionMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final LandingPage landingPage;
    public final EditText editText;
    public final PopupMenu popupMenu;

    public MentionMenuItemListener(LandingPage landingPage, EditText editText, PopupMenu popupMenu) {
        this.landingPage = landingPage;
        this.editText = editText;
        this.popupMenu = popupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        LandingPage landingPage = this.landingPage;
        StringBuilder prefix = new StringBuilder();
        String[] splitText = AppHelpers.splitText(editText, " ");
        // The loop body is empty. Each step calls AppHelpers.appendAndSum with prefix, the word at
        // i, a space, i and 1, and its result becomes the next i. The bound splitText.length - 1
        // leaves out the last word, which is the partial mention being replaced.
        for (int i = 0; i < splitText.length - 1; i = AppHelpers.appendAndSum(prefix, splitText[i], " ", i, 1)) {
        }
        StringBuilder withMention = prefix.append("@").append(menuItem.toString());
        if (landingPage.hashtags == null) {
            landingPage.hashtags = new ArrayList<>();
        }
        // The token goes into hashtags before setText runs. MentionTextWatcher checks the last
        // word against hashtags, so the new text starts no fresh search, and afterTextChanged
        // gives the token bold colour.
        landingPage.hashtags.add(AppHelpers.newBuilderWith("@").append(menuItem.toString()).toString());
        editText.setText(withMention + " ");
        // Moving the cursor to the end lets typing continue after the trailing space.
        editText.setSelection(editText.getText().toString().length());
        landingPage.suggestions.clear();
        popupMenu.dismiss();
        return true;
    }
}
