/*
 * On click, starts image picking for the stored request code through ImageLoader, then closes the
 * dialog that held the button.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int requestCode;
    public final AlertDialog dialog;

    public ActivityClickListener(Activity activity, int i, AlertDialog alertDialog) {
        this.activity = activity;
        this.requestCode = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.pickImage(this.activity, this.requestCode);
        this.dialog.dismiss();
    }
}
