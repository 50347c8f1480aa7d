/*
 * Resets the notification page on a swipe refresh and loads the first page again. The list is
 * cleared and the offset is set to "0" before loadNotifications, so the response listener appends
 * onto an empty list.
 */
package app.notification.ui;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorvovik.dorvovik.notification.NotificationPage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NotificationPage activity;

    public RefreshListener(NotificationPage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        NotificationPage page = this.activity;
        page.offset = "0";
        page.loadingBar.setVisibility(View.VISIBLE);
        page.notifications.clear();
        // follow_user holds comma-separated ids, so "a,b" becomes [a, b]. When the key is absent
        // the existing list is kept, and the next check makes sure the list is not null.
        String followUsers = ((String)Paper.book().read("follow_user"));
        if(followUsers != null) {
            page.followedUsers = new ArrayList<>(Arrays.asList(followUsers.split(",")));
        }

        if(page.followedUsers == null) {
            page.followedUsers = new ArrayList<>();
        }

        NotificationAdapter adapter = page.adapter;
        adapter.followedIds = page.followedUsers;
        adapter.notifyDataSetChanged();
        page.noVideoCard.setVisibility(View.GONE);
        page.loadNotifications();
        // The swipe spinner stops at once; the page's loading bar shows progress instead.
        page.swipeRefresh.setRefreshing(false);
    }
}
