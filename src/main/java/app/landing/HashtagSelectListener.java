/*
 * Applies a hashtag chosen by position from the suggestion list. It replaces the last typed word
 * with "#" plus the entry at that position in the page's mentions list, records the same tag in
 * hashtags, and adds a trailing space. It then moves the cursor to the end and hides the list.
 */
package app.landing;

import android.view.View;
import android.widget.EditText;

import app.util.helpers.AppHelpers;

import app.widget.IndexSelectListener;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class HashtagSelectListener implements IndexSelectListener {

  public final LandingPage landingPage;
  public final EditText editText;

  public HashtagSelectListener(LandingPage landingPage, EditText editText) {
    this.landingPage = landingPage;
    this.editText = editText;
  }

  @Override public final void onPositionSelected(int position) {
    LandingPage landingPage = this.landingPage;
    EditText editText = this.editText;
    StringBuilder prefix = new StringBuilder();
      String[] splitText = AppHelpers.splitText(editText, " ");
    for (int i = 0; i < splitText.length -1; i=AppHelpers.appendAndSum(prefix, splitText[i], " ", i, 1 )) {
    }
    // The position indexes landingPage.mentions, so it must be read before mentions is cleared
    // below. A position past the list's end throws.
    StringBuilder withHashtag = prefix.append("#").append(landingPage.mentions.get(position));
    if (landingPage.hashtags == null) {
      landingPage.hashtags = new ArrayList<>();
    }
    landingPage.hashtags.add(
        AppHelpers.newBuilderWith("#").append(landingPage.mentions.get(position)).toString());
    editText.setText(withHashtag + " ");
    // The selection is set to the text length, which puts the cursor after the trailing space,
    // ready for the next word.
    editText.setSelection(editText.getText().toString().length());
    landingPage.mentions.clear();

      // Hides the suggestion list after a pick.
      landingPage.suggestionsRecycler.setVisibility(View.GONE);

  }
}
