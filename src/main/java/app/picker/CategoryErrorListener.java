/*
 * Volley error callback for the category sheet's request. It logs the error under a fixed tag and
 * shows a generic failure message in the sheet's message view.
 */
package app.picker;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.R;

public final class CategoryErrorListener implements Response.ErrorListener {

    public final CategoryBottomSheet owner;

    public CategoryErrorListener(CategoryBottomSheet frag) {
        owner = frag;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        AppUtils.logVolleyResponse(error, "CategBottomFrag");
        // The category list is not touched here, so any entries already shown stay visible.
        owner.messageView.setText(
                owner.context.getResources()
                        .getString(R.string.oops_looks_like_something_went_wrong));
    }
}
