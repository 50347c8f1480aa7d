/*
 * Handles a tap on a suggestion. The chosen tag is blocked from later results, the search is
 * reset, and the tag goes to the host without its '#'.
 */
package app.picker;

import app.widget.IndexSelectListener;

public final class HashtagItemClickListener implements IndexSelectListener {

    public final HashtagBottomFrag owner;

    public HashtagItemClickListener(HashtagBottomFrag host) {
        this.owner = host;
    }

    @Override
    public final void onPositionSelected(int position) {
        HashtagBottomFrag owner = this.owner;
        try {
            // position indexes searchResults, the same list the grid shows.
            String currentItem = owner.searchResults.get(position);
            owner.blockedHashes.add(currentItem);
            owner.hideKeyboard(owner.context, owner.getView());
            owner.searchResults.clear();
            owner.searchField.setText("");
            // pass this hashtag to listener without '#'
            if (currentItem.charAt(0) == '#') {
                currentItem = currentItem.substring(1);
            }
            owner.listener.onHashtagSelected(currentItem);
        } catch (Exception e) {
            timber.log.Timber.tag("HashtagBottomFrag").d("onItemClick: %s", e.toString());
            owner.dismiss();
        }
    }
}
