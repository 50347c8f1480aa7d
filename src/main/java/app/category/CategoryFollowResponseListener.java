/*
 * Success handler for the request that sends a ParticularCategoryPage's followed categories: it
 * logs the reply, saves the page's followed-id list, ends loading, and re-enables and redraws the
 * follow button.
 */
package app.category;

import com.android.volley.Response;
import com.dorvovik.dorvovik.particular_category.ParticularCategoryPage;

import io.paperdb.Paper;

import java.util.Objects;

import timber.log.Timber;

public final class CategoryFollowResponseListener implements Response.Listener {
    public final ParticularCategoryPage page;

    public CategoryFollowResponseListener(ParticularCategoryPage page2) {
        this.page = page2;
    }

    @Override
    public final void onResponse(Object obj) {
        ParticularCategoryPage page2 = this.page;
        String s = (String) obj;
        Objects.requireNonNull(page2);
        Timber.tag("ParticCatAct").d("onResponse: update category: %s", s);
        // Saved under the same "categories" key that CategoryDetailsResponseListener splits on
        // commas, so the next details load sees this list.
        Paper.book().write("categories", page2.followedIdsCsv);
        page2.loading = false;
        page2.followButton.setEnabled(true);
        page2.updateFollowButton(page2.following);
    }
}
