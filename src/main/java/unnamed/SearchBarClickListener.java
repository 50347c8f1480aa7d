/*
 * Handles the two buttons of a search bar: one clears the input, the other passes the input's
 * current text to the bar's search action.
 */
package unnamed;

import android.view.View;

import com.giphy.sdk.ui.views.GiphySearchBar;

public final class SearchBarClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ((GiphySearchBar) target).getSearchInput().setText((CharSequence) null);
                return;
            }

            case 1:
                ((GiphySearchBar) target).getOnSearchClickAction().q(((GiphySearchBar) target).getSearchInput().getText().toString());
                // s runs only when the bar's hide-keyboard-on-search setting is true, after the
                // text has been handed to the search action.
                if (((GiphySearchBar) target).getHideKeyboardOnSearch()) {
                    ((GiphySearchBar) target).s();
                }
                return;

            default:
                throw null;

        }
    }

    public SearchBarClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
