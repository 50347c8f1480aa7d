/*
 * Shows a terms-and-conditions screen: inflates fragment_terms, sets the heading, colors the body
 * text by the inherited darkMode flag and renders terms as HTML with tappable links. The back
 * arrow uses BackClickListener to go back in the host activity. Set terms before the view is
 * created, since it is read only in onCreateView.
 */
package app.brand.details;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ThemedFragment;

import com.dorvovik.dorvovik.R;

public class TermsFragment extends ThemedFragment {
    public final String TAG = TermsFragment.class.getSimpleName();
    public String terms = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_terms, container, false);
        TextView textview = (TextView) layout.findViewById(R.id.tv_terms);
        TextView textViewHeading = (TextView) layout.findViewById(R.id.tv_heading_edit_prof);
        ImageView back = (ImageView) layout.findViewById(R.id.iv_back);
        timber.log.Timber.tag(TAG).i("onCreateView: terms = %s",terms);
        back.setOnClickListener(new BackClickListener(this));
        if (darkMode) {
            textview.setTextColor(getResources().getColor(com.dorvovik.dorvovik.R.color.white));


        } else {
            textview.setTextColor(getResources().getColor(com.dorvovik.dorvovik.R.color.black));
        }
        textViewHeading.setText(R.string.terms_and_conditions);
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        textview.setMovementMethod(new LinkMovementMethod());
        // A null terms falls back to the default_tnc string resource.
        if (terms != null) {
            textview.setText(Html.fromHtml(terms));
        } else {
            textview.setText(R.string.default_tnc);
        }
        return layout;
    }
}
