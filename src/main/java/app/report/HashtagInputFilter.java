/*
 * Restricts typed or pasted text in the hashtag field to letters and digits.
 */
package app.report;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public final class HashtagInputFilter implements InputFilter {

    /**
     * Holds no state, so one shared instance serves every field.
     */
    public final static HashtagInputFilter INSTANCE = new HashtagInputFilter();

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int defaultFlag = HashtagBottomSheet.defaultFlag;

        StringBuilder builder = new StringBuilder(end - start);
        boolean allAccepted = true;
        // Keeps the letters and digits of the inserted range and drops everything else: inserting
        // "a#b c" yields "ab".
        for (int index = start; index < end; ++index) {
            char cd = source.charAt(index);
            if (Character.isLetterOrDigit(cd)) {
                builder.append(cd);
            } else {
                allAccepted = false;
            }
        }

        CharSequence returnValue = builder;
        if (allAccepted) {
            returnValue = null; // If all the characters are valid, replacement isn't required
        } else {
            try {
                // Spans from the source range are copied onto the shorter text at offset 0. If
                // that copy throws, the plain filtered text is returned instead.
                if (source instanceof Spanned) {
                    SpannableString spannableString = new SpannableString(returnValue);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, spannableString, 0);
                    returnValue = spannableString;
                }
            } catch (Exception ex) {
                timber.log.Timber.tag(HashtagBottomSheet.TAG).e(ex, "filter: ");
            }
        }
        return returnValue;
    }
}
