/*
 * Replaces each "[img src=name/]" tag in text given to setText with an inline image of the
 * drawable of that name, sized to the line height and tinted with the current text color, then
 * hands the spanned result to the normal TextView. A tag whose name matches no drawable stays as
 * plain text.
 */
package com.dorvovik.dorvovik.bolo_new.ui.helper_views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.content.res.ResourcesCompat;

public class TextViewWithImages extends AppCompatTextView {

    public TextViewWithImages(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithImages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImages(Context context) {
        super(context);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        Context c = getContext();

        // The line height becomes both sides of each square image, so every icon fits one text
        // row.
        final int textHeight = (int) getLineHeight();

        final int textColor = getCurrentTextColor();

        Spannable spannable = Spannable.Factory.getInstance()
                .newSpannable(text);

        // The quoted literals match the tag text exactly, and the group captures the name, e.g.
        // "coin" in "Pay [img src=coin/] now".
        Matcher m = Pattern.compile("\\Q[img src=\\E([a-zA-Z0-9_]+?)\\Q/]\\E")
                .matcher(spannable);

        while (m.find()) {

            boolean allowedToReplace = true;

            // ImageSpans lying wholly inside the tag are removed so a new one can take their
            // place; one reaching outside the tag blocks the replacement, though spans removed
            // before it was found stay removed.
            for (ImageSpan span : spannable.getSpans(m.start(), m.end(),
                    ImageSpan.class)) {

                if (spannable.getSpanStart(span) < m.start()
                        || spannable.getSpanEnd(span) > m.end()) {
                    allowedToReplace = false;
                    break;
                }

                spannable.removeSpan(span);
            }

            String resourceName = spannable
                    .subSequence(m.start(1), m.end(1))
                    .toString().trim();

            // getIdentifier returns 0 when no drawable has that name, which leaves the tag as
            // text.
            int id = c.getResources().getIdentifier(resourceName, "drawable",
                    c.getPackageName());

            if (allowedToReplace && id != 0) {

                Drawable image = ResourcesCompat.getDrawable(c.getResources(), id, c.getTheme());
                // Mutating keeps the color filter off other users of the same drawable resource.
                image.mutate();

                image.setColorFilter(textColor, PorterDuff.Mode.MULTIPLY);

                image.setBounds(0, 0, textHeight, textHeight);

                spannable.setSpan(new ImageSpan(image,
                                ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        super.setText(spannable, TextView.BufferType.SPANNABLE);
    }
}
