package app.listeners;

import android.view.View;

import app.ui.dialog.ImageLoader;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

/**
 * Click listener for the empty cover area of the {@link CurrentUserProfilePage}: opens the picture
 * picker so a cover can be chosen; the picture comes back to the page's onActivityResult under
 * {@link #REQUEST_CODE}.
 */
public final class CoverPicClickListener implements View.OnClickListener {
    public static final int REQUEST_CODE = 1010;

    public final CurrentUserProfilePage page;

    public CoverPicClickListener(CurrentUserProfilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.pickImage(page, REQUEST_CODE);
    }
}
