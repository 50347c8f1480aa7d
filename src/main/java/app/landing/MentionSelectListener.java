/*
 * Applies a user mention chosen from the suggestion list. It replaces the last typed word with "@"
 * plus the color field of the page's suggestions entry at that position. It records the same "@"
 * string in the page's hashtags list, clears mentions and hides the list.
 */
package app.landing;

import android.view.View;
import android.widget.EditText;

import app.util.helpers.AppHelpers;

import app.widget.IndexSelectListener;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class MentionSelectListener implements IndexSelectListener {

  public final LandingPage landingPage;
  public final EditText editText;

  public MentionSelectListener(LandingPage landingPage, EditText editText) {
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
      // Here the position indexes landingPage.suggestions, not mentions as in the hashtag
      // listener. A position past its end throws before the edit text changes.
      StringBuilder withMention = prefix.append("@").append(landingPage.suggestions.get(position).color);
    if (landingPage.hashtags == null) {
      landingPage.hashtags = new ArrayList<>();
    }
    landingPage.hashtags.add(
        AppHelpers.newBuilderWith("@").append(landingPage.suggestions.get(position).color).toString());
    // The trailing space ends the mention. The cursor, set to the text length next, then starts a
    // new word.
    editText.setText(withMention + " ");
    editText.setSelection(editText.getText().toString().length());
    landingPage.mentions.clear();

    landingPage.suggestionsRecycler.setVisibility(View.GONE);
  }
}
