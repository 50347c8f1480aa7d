/*
 * Keeps the upload page's character counter in step with a text field by writing the field's full
 * length after every change.
 */
package app.picker;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

public class CharCountWatcher implements TextWatcher {

    public final UploadNewPage page;

    public CharCountWatcher(UploadNewPage owner) {
        page = owner;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Uses the whole text length, not the changed count; for example, typing the fifth letter
        // of "hello" shows 5.
        page.charCountText.setText(String.valueOf(sequence.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NOOP
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NOOP
    }
}
