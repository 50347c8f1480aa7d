/*
 * Removes one selected language when its close control is tapped, using the position captured at
 * bind time. The index is checked against the hashtag adapter's list. The same index is then
 * removed from both languages and languageIds, which keeps the two lists parallel, and the
 * language list is refreshed.
 */
package app.events.ui.create;

import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.util.Objects;

public final class LanguageRemoveClickListener implements View.OnClickListener {
    public final HashtagAdapter.HashtagViewHolder holder;
    public final int position;

    public LanguageRemoveClickListener(HashtagAdapter.HashtagViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HashtagAdapter.HashtagViewHolder holderV = this.holder;
        int positionV = this.position;
        Objects.requireNonNull(holderV);
        if (positionV != -1 && positionV < holderV.adapter.hashtags.size()) {
            CreateNewEventPage page = (CreateNewEventPage) holderV.adapter.removeListener;
            Objects.requireNonNull(page);
            timber.log.Timber.tag(CreateNewEventPage.TAG).i("language check onLanguageRemoved %s", positionV);
            // Guards that the index also exists in languages. For example, with three languages,
            // position 2 removes the third name and its id, while position 3 does nothing.
            if (page.languages.size() >= positionV + 1) {
                page.languages.remove(positionV);
                page.languageIds.remove(positionV);
                page.languageAdapter.notifyDataSetChanged();
            }
        }
    }
}
