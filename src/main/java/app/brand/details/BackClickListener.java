/*
 * Click handler that calls the host activity's onBackPressed, and does nothing when the fragment
 * has no activity attached.
 */
package app.brand.details;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {

    public final TermsFragment fragment;

    @Override
    public final void onClick(View view) {
        TermsFragment f = this.fragment;
        if (f.getActivity() != null) {
            f.getActivity().onBackPressed();
        }
    }

    public BackClickListener(TermsFragment f) {
        this.fragment = f;
    }


}
