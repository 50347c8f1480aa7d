/*
 * Clickable span that toggles a TextView's text by restoring the full text and reapplying
 * JsonUtils.makeTextViewResizable with settings for the other state.
 */
package app.util;

import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.util.json.JsonUtils;

public class ExpandToggleSpan extends ClickableSpan {
    public final boolean expanded;
    public final String text;
    public final TextView textView;

    public ExpandToggleSpan(TextView textView2, boolean expanded2, String text2) {
        this.textView = textView2;
        this.expanded = expanded2;
        this.text = text2;
    }

    @Override
    public void onClick(View widget) {
        this.textView.setLayoutParams(this.textView.getLayoutParams());
        // The view's tag must hold the full text; a null tag throws a NullPointerException here.
        this.textView.setText(this.textView.getTag().toString(), TextView.BufferType.SPANNABLE);
        this.textView.invalidate();
        // When expanded it passes -1 and "View Less" with false; otherwise it passes 3 and the
        // stored text with true.
        if (this.expanded) {
            JsonUtils.makeTextViewResizable(this.textView, -1, "View Less", false, this.text);
        } else {
            JsonUtils.makeTextViewResizable(this.textView, 3, this.text, true, this.text);
        }
    }
}
