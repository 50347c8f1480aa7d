/*
 * Opens CategoryPage from home's drawer menu, waits until the server's list has a row at position
 * 2, taps the first three rows and confirms with the tick. The page must finish, and the
 * StubServer store must then record exactly three followed categories for the signed-in user.
 */
package com.dorvovik.dorvovik.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CategoryAdapter;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.CategoryPage;
import com.dorvovik.dorvovik.ShowsHarness;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** Category settings from home's drawer: the server's categories; three picked are saved for the user. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {
    @Test
    public void threeCategoriesPickedAreSaved() {
        Store.User user = AppHarness.signIn("Asha");
        TrendingFollowingPage home = Robolectric.buildActivity(TrendingFollowingPage.class).setup().get();
        // performIdentifierAction runs the menu item's action without opening the drawer.
        home.navigationView.getMenu().performIdentifierAction(R.id.category_settings, 0);
        CategoryPage page = (CategoryPage) AppHarness.next(home);
        RecyclerView list = page.categoryRecycler;
        // Waiting for row 2 means positions 0 to 2 are laid out before the loop casts their view
        // holders.
        assertTrue(AppHarness.waitFor(() -> ShowsHarness.row(list, 2) != null, 10000));
        for (int i = 0; i < 3; i++) {
            ((CategoryAdapter.CategoryViewHolder) list.findViewHolderForAdapterPosition(i)).container.performClick();
        }
        page.tickButton.performClick();
        // The store is read only after the page is finishing.
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        assertEquals(3, StubServer.store().followedCategories(user).size());
    }
}
