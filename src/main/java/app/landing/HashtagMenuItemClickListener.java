/*
 * Applies a hashtag chosen from the popup menu. The last word in the edit text is replaced by "#"
 * plus the menu item's title, and the same tag is added to the page's hashtags list. The page's
 * suggestion list is then cleared and the popup dismissed.
 */
package app.landing;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.landing.LandingPage;

import java.util.ArrayList;

public final class HashtagMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

  public final LandingPage landingPage;
  public final EditText editText;
  public final PopupMenu popupMenu;

  public HashtagMenuItemClickListener(
      LandingPage landingPage, EditText editText, PopupMenu popupMenu) {
    this.landingPage = landingPage;
    this.editText = editText;
    this.popupMenu = popupMenu;
  }

  @Override public final boolean onMenuItemClick(MenuItem menuItem) {
    LandingPage landingPage = this.landingPage;
    EditText editText = this.editText;
    PopupMenu popupMenu = this.popupMenu;
    // Keep every word but the last one being typed, then append the chosen hashtag
    StringBuilder prefix = new StringBuilder();
    String[] splitText = AppHelpers.splitText(editText, " ");
    // The loop has an empty body. Its update step passes the current word, a space, the index and
    // 1 to appendAndSum and takes the return value as the next index. The loop stops before the
    // last word.
    for (int i = 0; i < splitText.length -1; i=AppHelpers.appendAndSum(prefix, splitText[i], " ", i, 1 )) {
    }
    StringBuilder withHashtag = prefix.append("#").append(menuItem.toString());
    // The hashtags list is created on first use, so it may be null until a first pick.
    if (landingPage.hashtags == null) {
      landingPage.hashtags = new ArrayList<>();
    }
    landingPage.hashtags.add(AppHelpers.newBuilderWith("#").append(menuItem.toString()).toString());
    // Unlike a pick from the suggestion list, no trailing space follows the tag.
    editText.setText(withHashtag.toString());
    editText.setSelection(editText.getText().toString().length());
    // Clears the mentions list that HashtagsResponseListener filled and the menu was built from.
    landingPage.mentions.clear();

    popupMenu.dismiss();
    return true;
  }
}
