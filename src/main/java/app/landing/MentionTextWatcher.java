/*
 * TextWatcher on page.commentInput. onTextChanged swaps the buttons and starts suggestion searches
 * based on the last space-separated word, then afterTextChanged colours every word found in
 * page.hashtags. MentionMenuItemListener adds picked mentions to the same hashtags list, so both
 * watchers depend on it.
 */
package app.landing;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.util.AppUtils;
import app.util.json.JsonUtils;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

/**
 * Watches the comment box: swaps the send and GIF buttons as text comes and goes, asks the server
 * for suggestions while a "#" or "@" word is typed, and shows the chosen hashtags and mentions in
 * bold colour.
 */
public class MentionTextWatcher implements TextWatcher {
    public final LandingPage page;

    public MentionTextWatcher(LandingPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onMentionClicked sets replyMode before it fills the box, so that text asks for nothing.
        if (page.replyMode) {
            page.replyMode = false;
            return;
        }
        if (s.length() == 0) {
            page.submitIcon.setVisibility(View.GONE);
            page.gifIcon.setVisibility(View.VISIBLE);
            page.suggestionsRecycler.setVisibility(View.GONE);
        } else {
            page.submitIcon.setVisibility(View.VISIBLE);
            page.gifIcon.setVisibility(View.GONE);
        }
        // Only the last word is examined, so "hi #fu" searches for "#fu". Text made only of spaces
        // splits into an empty array, which the length check skips. Empty text splits into one
        // empty word, which starts with neither sign.
        String[] words = s.toString().split(" ");
        if (page.mentions == null) {
            page.mentions = new ArrayList<>();
        }
        if (page.hashtags == null) {
            page.hashtags = new ArrayList<>();
        }
        if (words.length > 0) {
            String last = words[words.length - 1];
            // A word already in hashtags is a finished pick and starts no search.
            if (last.startsWith("#") && !page.hashtags.contains(last)) {
                LandingPage.searchHashtags(page, last, page.commentInput, false);
            }
            // Mentions are also checked against hashtags, because picked mentions are stored
            // there.
            if (last.startsWith("@") && !page.hashtags.contains(last)) {
                LandingPage.searchMentions(page, last, page.commentInput, false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        Spannable spannable = page.commentInput.getText();
        // This returns when the list was never created, for example when the only change so far
        // went through the replyMode path, which returns before creating it.
        if (page.hashtags == null) {
            return;
        }
        Typeface bold = ResourcesCompat.getFont(page, R.font.proxima_nova_bold);
        int at = 0;
        // Offsets assume one space after each word. For "hi #fun", "hi" covers 0 to 2, at becomes
        // 3, and "#fun" gets spans from 3 to 7. Repeated spaces produce empty words that still add
        // 1 each, so the offsets stay aligned.
        for (String word : spannable.toString().split(" ")) {
            if (page.hashtags.contains(word)) {
                // The colour is chosen for each match: white in dark mode, red otherwise.
                int colour = JsonUtils.isDarkModeEnabled(page) ? R.color.white : R.color.red;
                spannable.setSpan(new ForegroundColorSpan(page.getResources().getColor(colour)), at, at + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AppUtils.CustomTypefaceSpan(bold), at, at + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            at += word.length() + 1;
        }
    }
}
