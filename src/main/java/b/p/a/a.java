/*
 * Builds a time-range picker dialog in code: a row of two equal tabs above two TimePickers, with
 * only one picker visible at a time. Each tab calls showTab, which swaps which picker is visible
 * and which tab has the highlighted text colour. OK reads both pickers and passes the values to
 * the hosting activity, but only if it implements c. The public fields are read once in
 * onCreateDialog, so they must be set before the dialog is created to take effect.
 */
package b.p.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Dialog that picks a time range: a "Start" and an "End" tab over one clock each. OK hands the
 * start hour and minute and the end hour and minute to the activity, which implements {@link c}.
 */
public class a extends DialogFragment {

    /** Told the chosen range: start hour, start minute, end hour, end minute. */
    public interface c {
        void u1(int startHour, int startMinute, int endHour, int endMinute);
    }

    /** Corner radius of the dialog, in pixels. */
    public int B = 0;
    /** Whether the clocks show 24 hours instead of AM/PM. */
    public boolean v = true;
    /** Colour resource behind the tabs. */
    public int t = android.R.color.darker_gray;
    /** Colour resource of the tab that is not shown. */
    public int s = android.R.color.black;
    /** Colour resource of the tab that is shown. */
    public int u = android.R.color.white;
    /** Colour resource of the OK and Cancel texts. */
    public int l = android.R.color.black;

    /**
     * Kept as fields because showTab and the OK listener both reach the pickers after
     * onCreateDialog returns.
     */
    private TimePicker startPicker;
    private TimePicker endPicker;
    /**
     * showTab recolours these tabs on every switch.
     */
    private TextView startTab;
    private TextView endTab;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // 16dp in pixels, used as padding on all four sides of each tab; at density 2.0 it is 32
        // px.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setBackgroundColor(activity.getResources().getColor(t));
        startTab = tab(activity, "Start", padding);
        endTab = tab(activity, "End", padding);
        // Width 0 with weight 1 on both tabs splits the row evenly between them.
        tabs.addView(startTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(endTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        startPicker = new TimePicker(activity);
        startPicker.setIs24HourView(v);
        endPicker = new TimePicker(activity);
        endPicker.setIs24HourView(v);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(tabs);
        content.addView(startPicker);
        content.addView(endPicker);

        // showTab reads all four view fields, so these listeners and the call below must follow
        // their assignment.
        startTab.setOnClickListener(view -> showTab(true));
        endTab.setOnClickListener(view -> showTab(false));
        // The dialog opens on the Start tab, with the End picker gone.
        showTab(true);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton("OK", (d, which) -> {
                    // If the activity does not implement c, OK just closes the dialog and reports
                    // nothing.
                    if (getActivity() instanceof c) {
                        ((c) getActivity()).u1(startPicker.getHour(), startPicker.getMinute(),
                                endPicker.getHour(), endPicker.getMinute());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        // The button colours are set in the show listener, once the dialog has been shown and its
        // buttons exist.
        dialog.setOnShowListener(d -> {
            int textColor = activity.getResources().getColor(l);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(textColor);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(textColor);
        });
        // A radius of 0 or less keeps the default window background; otherwise a white rounded
        // shape replaces it, so B = 24 rounds each corner by 24 px.
        if (B > 0 && dialog.getWindow() != null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFFFFFFF);
            background.setCornerRadius(B);
            dialog.getWindow().setBackgroundDrawable(background);
        }
        return dialog;
    }

    private static TextView tab(Activity activity, String text, int padding) {
        TextView tab = new TextView(activity);
        tab.setText(text);
        tab.setGravity(android.view.Gravity.CENTER);
        tab.setPadding(padding, padding, padding, padding);
        return tab;
    }

    /**
     * true shows the start picker and gives its tab colour u, with the end tab in s; false does
     * the reverse. GONE frees the hidden picker's space, so the dialog holds one clock at a time.
     */
    private void showTab(boolean start) {
        startPicker.setVisibility(start ? View.VISIBLE : View.GONE);
        endPicker.setVisibility(start ? View.GONE : View.VISIBLE);
        startTab.setTextColor(getActivity().getResources().getColor(start ? u : s));
        endTab.setTextColor(getActivity().getResources().getColor(start ? s : u));
    }
}
