/*
 * Text watcher that, on every change, takes the last space-separated word of the field. It starts
 * a hashtag or mention search for that word through LandingPage's static helpers, passing the
 * EditText along.
 */
package app.landing;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

/**
 * Looks up suggestions when the last typed word starts with '#' or '@'.
 */
public class HashtagMentionWatcher implements TextWatcher {

    public final LandingPage page;

    public final EditText editText;

    public HashtagMentionWatcher(final LandingPage page, final EditText et) {
        this.page = page;
        this.editText = et;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // String.split drops trailing empty strings, so "hi #fun " still ends in "#fun". A field
        // of only spaces gives an empty array, which the length check below skips.
        String[] split = charSequence.toString().split(" ");
        // Both lists are created lazily here, so the contains checks below never see null.
        if (page.mentions == null) {
            page.mentions = new ArrayList<>();
        }
        if (page.hashtags == null) {
            page.hashtags = new ArrayList<>();
        }
        if (split.length > 0) {
            if (split[split.length - 1].startsWith("#") && !page.hashtags.contains(split[split.length - 1])) {
                LandingPage.searchHashtags(page, split[split.length - 1], this.editText, true);
            }
            if (split[split.length - 1].startsWith("@") && !page.hashtags.contains(split[split.length - 1])) {
                LandingPage.searchMentions(page, split[split.length - 1], this.editText, true);
            }
        }
    }
}
