/*
 * Click handler on a user row that opens that user's profile and then records the visit in the
 * UserActions object returned by JarvisUtils.getUserActions.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.util.JarvisUtils;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.ProfilePage;
import com.dorvovik.dorvovik.data.UserActions;

import java.util.ArrayList;

public final class ProfileOpenListener implements View.OnClickListener {
    public final UserListAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        UserListAdapter userListAdapter = this.adapter;
        int i = this.position;
        // The viewer's id is compared as a string, so the row's int id is turned into text first.
        // A match opens CurrentUserProfilePage with the extra "current_user"; any other user opens
        // ProfilePage with the extra "user".
        if (userListAdapter.userId.equals("" + userListAdapter.users.get(i).userId)) {
            userListAdapter.context.startActivity(new Intent(userListAdapter.context, CurrentUserProfilePage.class).putExtra("current_user", userListAdapter.users.get(i)));
        } else {
            userListAdapter.context.startActivity(new Intent(userListAdapter.context, ProfilePage.class).putExtra("user", userListAdapter.users.get(i)));
        }
        UserActions userActions = JarvisUtils.getUserActions(userListAdapter.context);
        String num = Integer.toString(userListAdapter.users.get(i).userId);
        // uploads can be null, so the list is created on first use before appending.
        if (userActions.uploads == null) {
            userActions.uploads = new ArrayList<>();
        }
        // Each entry is a three-string record: the user id, the source label, and the click time
        // in epoch milliseconds.
        userActions.uploads.add(new String[]{num, "From_organic_user_search", Long.toString(System.currentTimeMillis())});
    }

    public ProfileOpenListener(UserListAdapter userListAdapter, int i) {
        this.adapter = userListAdapter;
        this.position = i;
    }
}
