/*
 * Handles a tap on a suggestion in the grid by passing the chosen tag, with one leading '#'
 * removed, to the host listener.
 */
package app.report;

import app.widget.IndexSelectListener;

public final class HashtagClickListener implements IndexSelectListener {

    public final HashtagBottomSheet sheet;

    public HashtagClickListener(HashtagBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onPositionSelected(int index) {
        try {
            String hashtagSelectedText = this.sheet.hashtagResults.get(index);
            // Adding the tag to blockedHashtags keeps it out of later suggestion lists while this
            // sheet exists.
            this.sheet.blockedHashtags.add(hashtagSelectedText);
            String textToSend = hashtagSelectedText;
            this.sheet.hideKeyboard(this.sheet.context, this.sheet.getView());
            this.sheet.hashtagResults.clear();
            // Clearing the input runs the sheet's TextWatcher. An empty tag, or an index outside
            // the list, throws in this block and lands in the catch, which dismisses the sheet.
            this.sheet.searchInput.setText("");
            if (textToSend.charAt(0) == '#') {
                textToSend = textToSend.substring(1);
            }
            this.sheet.listener.onHashtagSelected(textToSend);
        } catch (Exception e) {
            timber.log.Timber.tag(HashtagBottomSheet.TAG).d("onItemClick: %s", e.toString());
            this.sheet.dismiss();
        }
    }
}
