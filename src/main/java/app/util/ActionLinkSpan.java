/*
 * Clickable text span: a tap calls the stored Callback2's onCallback, and the covered text is
 * drawn in the paint's link color without an underline.
 */
package app.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ActionLinkSpan extends ClickableSpan {
    public final Callback2 action;

    public ActionLinkSpan(Callback2 action) {
        this.action = action;
    }

    @Override
    public void onClick(View widget) {
        action.onCallback();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
