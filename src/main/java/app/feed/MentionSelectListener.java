/*
 * Applies a chosen mention suggestion to the comment field. Every token typed so far except the
 * last is kept, and the last token is replaced by "@" plus the chosen suggestion's color value.
 * The mention is also recorded in page.hashtags, and the suggestion list is cleared and hidden.
 */
package app.feed;

import android.view.View;
import android.widget.EditText;

import app.util.helpers.AppHelpers;

import app.widget.IndexSelectListener;

import java.util.ArrayList;

public final class MentionSelectListener implements IndexSelectListener {
    public final FollowingFeedFragment page;
    public final EditText editText;

    public MentionSelectListener(FollowingFeedFragment page, EditText editText) {
        this.page = page;
        this.editText = editText;
    }

    @Override
    public void onPositionSelected(int position) {
        FollowingFeedFragment page = this.page;
        EditText editText = this.editText;
        {
            StringBuilder searchText = new StringBuilder();
            String[] tempText = AppHelpers.splitText(editText, " ");
            // The loop visits every token but the last. Its update step calls appendAndSum with
            // searchText, the token, a space and i, and the value it returns becomes the next i,
            // so the body stays empty.
            for (int i = 0; i < tempText.length - 1; i = AppHelpers.appendAndSum(searchText, tempText[i], " ", i, 1)) {
            }
            searchText.append("@").append(page.mentionSuggestions.get(position).color);
            if (page.hashtags == null) page.hashtags = new ArrayList<>();
            page.hashtags.add(AppHelpers.newBuilderWith("@").append(page.mentionSuggestions.get(position).color).toString());
            editText.setText(searchText + " ");
            // Moves the cursor to the end of the field, after the trailing space.
            editText.setSelection(editText.getText().toString().length());
            // Clearing page.mentions and hiding the list stops the same suggestions from being
            // offered again.
            page.mentions.clear();
            page.suggestionList.setVisibility(View.GONE);
        }
    }
}
