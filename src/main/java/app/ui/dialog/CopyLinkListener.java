/*
 * Marks a coupon row as copied when it is tapped. It swaps the row background for the selected
 * drawable, changes the button text to "Copied", and passes the row position and the coupon's code
 * to the OptionListener if one is set. Nothing is written to the clipboard here; that is left to
 * whatever the listener does with the code.
 */
package app.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.coupon.CouponResponse;

import com.dorvovik.bolo.R;

public final class CopyLinkListener implements View.OnClickListener {
    public final RelativeLayout relativeLayout;
    public final Activity activity;
    public final Button button;
    public final DialogUtils.OptionListener copyListener;
    public final int position;
    public final CouponResponse item;

    public CopyLinkListener(RelativeLayout relativeLayout, Activity activity, Button button, DialogUtils.OptionListener copyListener, int i, CouponResponse couponResponse) {
        this.relativeLayout = relativeLayout;
        this.activity = activity;
        this.button = button;
        this.copyListener = copyListener;
        this.position = i;
        this.item = couponResponse;
    }

    @Override
    public final void onClick(View view) {
        RelativeLayout relativeLayout = this.relativeLayout;
        Activity activity = this.activity;
        Button button = this.button;
        DialogUtils.OptionListener copyListener = this.copyListener;
        int i = this.position;
        CouponResponse item = this.item;

        // The activity's theme is passed so that any theme attributes inside the drawable resolve
        // against it.
        relativeLayout.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(activity.getResources(), R.drawable.border_curved_report_dialog_selected, activity.getTheme()));
        button.setText("Copied");
        // The background and button changes happen even with no listener; only the callback is
        // skipped.
        if (copyListener != null) {
            // item must be non-null because getCoupon is called on it unguarded.
            copyListener.onItemTextChanged(i, item.getCoupon());
        }

    }
}
