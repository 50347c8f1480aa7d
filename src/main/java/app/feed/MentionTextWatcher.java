/*
 * Text watcher that checks the last space-separated word on every edit and asks the fragment for
 * hashtag or mention suggestions when that word starts with "#" or "@". Both fragment lists are
 * created on first use.
 */
package app.feed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class MentionTextWatcher implements TextWatcher {
    public final FollowingFeedFragment page;
    public final EditText editText;

    public MentionTextWatcher(FollowingFeedFragment page, EditText editText) {
        this.page=page;
        this.editText=editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // String.split drops trailing empty strings, so "hi #fo " still yields "#fo" as the last
        // word and triggers another lookup.
        String[] words = s.toString().split(" ");
        int wordCount = words.length;
        if (page.mentions== null) {
            page.mentions= new ArrayList();
        }

        if (page.hashtags == null) {
            page.hashtags = new ArrayList();
        }

        // A word already in hashtags, which HashtagMenuItemClickListener fills, is not looked up
        // again.
        if (wordCount > 0 && words[words.length - 1].startsWith("#") && !page.hashtags.contains(words[words.length - 1])) {
            FollowingFeedFragment.requestHashtags(page,words[words.length - 1], editText, true);
        }

        if (wordCount > 0 && words[words.length - 1].startsWith("@") && !page.hashtags.contains(words[words.length - 1])) {
            FollowingFeedFragment.requestMentions(page,words[words.length - 1], editText, true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
