/*
 * Handles a pick from the hashtag suggestion menu. It rewrites the caption field, records the tag
 * in the fragment's hashtag list, and clears the pending mention suggestions.
 */
package app.feed;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.ArrayList;

public final class HashtagMenuItemClickListener2 implements PopupMenu.OnMenuItemClickListener {
    public final FollowingFeedFragment fragment;
    public final EditText input;
    public final PopupMenu menu;

    public HashtagMenuItemClickListener2(FollowingFeedFragment followingfeedfragment, EditText et, PopupMenu popupMenu) {
        this.fragment = followingfeedfragment;
        this.input = et;
        this.menu = popupMenu;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // replace the last typed word with the chosen hashtag
        StringBuilder builder = new StringBuilder();
        String[] words = input.getText().toString().split(" ");
        // Every word except the last is copied back with a trailing space, so "nice #fo" with the
        // pick "food" becomes "nice #food". Empty input splits into one empty word and gives just
        // "#food".
        for (int i = 0; i < words.length - 1; i++) {
            builder.append(words[i]);
            builder.append(" ");
        }
        StringBuilder result = builder.append("#").append(menuItem.toString());
        // The list is created on first use, and repeated picks add duplicates.
        if (fragment.hashtags == null) {
            fragment.hashtags = new ArrayList<>();
        }
        fragment.hashtags.add(new StringBuilder("#").append(menuItem.toString()).toString());
        input.setText(result.toString());
        // Moves the cursor to the end of the rewritten text.
        input.setSelection(input.getText().toString().length());
        fragment.mentions.clear();
        menu.dismiss();
        return true;
    }
}
