/*
 * Restarts the user search from page 1 when retry is tapped. It hides the error card and clears
 * isLoading, undoing the end-of-paging flag, before fetchUsers runs again.
 */
package app.match.search;

import android.view.View;

public final class UserRetryClickListener implements View.OnClickListener {
    public final SearchUserFragment fragment;

    @Override
    public final void onClick(View view) {
        SearchUserFragment searchUserFragment = this.fragment;
        searchUserFragment.errorCard.setVisibility(View.GONE);
        searchUserFragment.page = 1;
        searchUserFragment.isLoading = false;
        searchUserFragment.fetchUsers();
    }

    public UserRetryClickListener(SearchUserFragment searchUserFragment) {
        this.fragment = searchUserFragment;
    }
}
