/*
 * Hides the soft keyboard on click using the comment adapter's context, which must be an Activity
 * or the cast throws.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;

import app.util.AppUtils;

public final class ActivityClickListener implements View.OnClickListener {
    public final CommentAdapter adapter;

    public ActivityClickListener(CommentAdapter mentionAdapter) {
        this.adapter = mentionAdapter;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.hideKeyboard((Activity) this.adapter.context);
    }
}
