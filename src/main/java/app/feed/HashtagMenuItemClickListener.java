/*
 * Handles a pick from the suggestion popup. It rebuilds the input so that the word being typed
 * becomes the chosen tag, records that tag in the fragment's hashtags list and dismisses the
 * popup. MentionTextWatcher checks that list, so a finished tag is not looked up again.
 */
package app.feed;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.util.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.Objects;

public final class HashtagMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final FollowingFeedFragment page;
    public final EditText input;
    public final PopupMenu menu;

    public HashtagMenuItemClickListener(FollowingFeedFragment page, EditText input, PopupMenu menu) {
        this.page = page;
        this.input = input;
        this.menu = menu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FollowingFeedFragment fragment = this.page;
        EditText text = this.input;
        PopupMenu popup = this.menu;
        Objects.requireNonNull(fragment);
        StringBuilder builder = new StringBuilder();
        String[] words = AppHelpers.splitText(text, " ");

        // Keep every word except the last one, which gets replaced by the chosen hashtag
        for(int sub_part=0; sub_part<words.length-1;sub_part++){
             builder.append(words[sub_part]).append(" ");
        }

        // Example: if the input splits into "nice" and "#fo" and the item is "food", the text
        // becomes "nice #food".
        builder.append("#").append(item.toString());
        if (fragment.hashtags == null) {
            fragment.hashtags = new ArrayList();
        }

        fragment.hashtags.add(AppHelpers.newBuilderWith("#").append(item.toString()).toString());
        text.setText(builder.toString());
        // Setting the text resets the caret, so it is moved to the end; mentions is emptied after
        // every pick.
        text.setSelection(text.getText().toString().length());
        fragment.mentions.clear();
        popup.dismiss();
        return true;
    }

}
