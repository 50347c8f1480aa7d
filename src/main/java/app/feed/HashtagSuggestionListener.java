package app.feed;

import android.view.View;
import android.widget.EditText;

import app.util.helpers.AppHelpers;
import app.widget.IndexSelectListener;

import java.util.ArrayList;
import java.util.Objects;

// Listener for hashtag suggestion selection.
// Replaces the last partial hashtag, stores it for upload,
// and updates caption input cursor position too.
public final class HashtagSuggestionListener implements IndexSelectListener {
    public final FollowingFeedFragment owner;
    public final EditText input;

    public HashtagSuggestionListener(FollowingFeedFragment owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    /**
     * Selecting a suggestion replaces the last word with the chosen tag.
     */
    @Override // app.widget.IndexSelectListener
    public final void onPositionSelected(int position) {
        FollowingFeedFragment owner = this.owner;
        EditText input = this.input;
        Objects.requireNonNull(owner);
        // Prefix is all whitespace-separated words up to the last one.
        StringBuilder sb = new StringBuilder();
        String[] split = AppHelpers.splitText(input, " ");
        int i = 0;
        // Every word except the last is kept. With only one word, just the tag remains.
        while (i < split.length - 1) {
            i = AppHelpers.appendAndSum(sb, split[i], " ", i, 1);
        }
        // Replace the last token with the chosen hashtag.
        sb.append("#").append(owner.mentions.get(position));
        if (owner.hashtags == null) {
            owner.hashtags = new ArrayList<>();
        }
        // Every selection adds the tag to the upload list, so picking the same tag twice stores it
        // twice.
        owner.hashtags.add(AppHelpers.newBuilderWith("#").append(owner.mentions.get(position)).toString());
        input.setText(sb + " ");
        // Moves the cursor to the end of the new text, after the trailing space.
        input.setSelection(input.getText().toString().length());
        // The list is cleared after the tag has been read from it at this position.
        owner.mentions.clear();
        owner.suggestionList.setVisibility(View.GONE);
    }
}
