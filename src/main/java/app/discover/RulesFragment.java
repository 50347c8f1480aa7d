/*
 * Shows a campaign's rules, held as HTML in the rules field, in a text view whose colour follows
 * the theme's dark mode.
 */
package app.discover;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvovik.bolo.R;

import app.base.ThemedFragment;

public class RulesFragment extends ThemedFragment {

    public final String TAG = RulesFragment.class.getSimpleName();

    /**
     * This is parsed as HTML when the view is created, so it must be set before onCreateView runs.
     * The default empty string renders nothing.
     */
    public String rules = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rules, container, false);
        TextView rulesTV = (TextView) view.findViewById(R.id.tv_rules);

        timber.log.Timber.tag(TAG).i("onCreateView: rules = %s", rules);

        if (darkMode)
            rulesTV.setTextColor(getResources().getColor(R.color.white));
        else
            rulesTV.setTextColor(getResources().getColor(R.color.black));
        // The link movement method lets links in the rendered HTML respond to taps.
        rulesTV.setMovementMethod(new LinkMovementMethod());
        rulesTV.setText(Html.fromHtml(rules));
        return view;
    }

}
