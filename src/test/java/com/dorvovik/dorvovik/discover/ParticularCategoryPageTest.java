/*
 * Opens a category through BlankNotificationPage, with the extras of a category notification for
 * id 59, and toggles the category's follow button. After each click the button text must change,
 * and the followed-posts list must gain or lose the category's post. That list is queried directly
 * with the stored access token.
 */
package com.dorvovik.dorvovik.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BlankNotificationPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's page from its notification: followed, then unfollowed, the server keeping each. */
@RunWith(RobolectricTestRunner.class)
public class ParticularCategoryPageTest {
    /**
     * Fetches page 1 of the followed-post list with the signed-in user's token and returns the raw
     * body.
     */
    static String followedPosts() throws Exception {
        return ShowsHarness.call("GET", "https://www.shortvideo.example/api/v1/get_follow_post/?page=1",
                Paper.book().read("access_token"), null);
    }

    @Test
    public void followsAndUnfollows() throws Exception {
        AppHarness.signIn("Asha");
        Paper.book().write("language", "English");
        // 59 is not in this list, and the first click is expected to turn the button to Following.
        Paper.book().write("categories", "58,60,61");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankNotificationPage.class)
                .putExtra("type", "category").putExtra("id", "59").putExtra("notification_id", "1");
        // BlankNotificationPage hands off to another screen, and AppHarness.next yields that
        // screen.
        Activity page = AppHarness.next(Robolectric.buildActivity(BlankNotificationPage.class, intent).setup().get());
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains("Dance"), 10000));
        Button follow = page.findViewById(R.id.bt_category_follow);
        follow.performClick();
        assertTrue(AppHarness.waitFor(() -> "Following".contentEquals(follow.getText()), 10000));
        // The server side is read only after the button text has changed.
        assertTrue(followedPosts().contains("Learning to dance"));
        follow.performClick();
        assertTrue(AppHarness.waitFor(() -> "Follow".contentEquals(follow.getText()), 10000));
        assertFalse(followedPosts().contains("Learning to dance"));
    }
}
