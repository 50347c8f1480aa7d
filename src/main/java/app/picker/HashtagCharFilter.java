/*
 * Input filter that lets only letters and digits into a text field, dropping every other character
 * from each insert.
 */
package app.picker;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public final class HashtagCharFilter implements InputFilter {

    public static final HashtagCharFilter INSTANCE = new HashtagCharFilter();

    @Override
    public final CharSequence filter(CharSequence source,
                                     int start, int end,
                                     Spanned spanned, int dstart, int dend) {

        StringBuilder builder = new StringBuilder(end - start);
        // Stays true only if no character was dropped; then null tells the framework to keep the
        // insert unchanged. For example, pasting "a b#c" yields "abc".
        boolean found = true;

        for (int i = start ; i < end; i++) {
            char curChar = source.charAt(i);
            if (Character.isLetterOrDigit(curChar)) {
                builder.append(curChar);
            } else {
                found = false;
            }
        }

        if (found) {
            return null;
        }

        try {
            // Styled source text keeps its spans on the replacement; if copying them fails, the
            // plain text is returned.
            if (source instanceof Spanned) {
                SpannableString sp = new SpannableString(builder);
                TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                return sp;
            }
            return builder;
        } catch (Exception e) {
            timber.log.Timber.tag("HashtagBottomFrag").e("filter:  %s", e.toString());
            return builder;
        }
    }
}
