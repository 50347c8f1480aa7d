/*
 * Click handler that toggles the discover page's bottom bar and then shows the picture-selection
 * dialog, passing the page in both arguments along with request code 1008.
 */
package app.discover;

import android.view.View;

import app.ui.dialog.DialogUtils;
import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class UploadClickListener2 implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View view) {
        this.page.toggleBottomBar();
        DiscoverPage discoverPage = this.page;
        DialogUtils.showPictureSelectDialog(discoverPage, discoverPage, 1008);
    }

    public UploadClickListener2(DiscoverPage discoverPage) {
        this.page = discoverPage;
    }
}
