/*
 * Closes the slots page by finishing its activity when the attached view is clicked.
 */
package app.bookings.ui;

import android.view.View;

import com.dorvovik.dorvovik.bookings.creators.MySlotsPage;

public final class BackClickListener implements View.OnClickListener {
    public final MySlotsPage page;

    public BackClickListener(MySlotsPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.page.finish();
    }

}
