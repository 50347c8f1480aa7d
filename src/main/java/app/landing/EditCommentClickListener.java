/*
 * Opens an edit dialog for the selected comment and stores it in landingPage.preparingDialog,
 * where the save and dismiss listeners can reach it. The text field is prefilled with the comment
 * caption, the cursor goes to the end, and a hashtag/mention watcher is attached. Close and no
 * both dismiss the dialog, while yes passes the field to SaveCommentClickListener.
 */
package app.landing;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;

public final class EditCommentClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public EditCommentClickListener(final LandingPage landingPage) {
        super();
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(final View view) {
        final LandingPage landingPage = this.landingPage;
        landingPage.preparingDialog = new Dialog(landingPage);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView, or
        // Android throws.
        landingPage.preparingDialog.requestWindowFeature(1);
        landingPage.preparingDialog.setContentView(R.layout.dialog_edit_comment);
        final Button closeButton = (Button) landingPage.preparingDialog.findViewById(R.id.close);
        final Button noButton = (Button) landingPage.preparingDialog.findViewById(R.id.no);
        final Button yesButton = (Button) landingPage.preparingDialog.findViewById(R.id.yes);
        final EditText editText = (EditText) landingPage.preparingDialog.findViewById(R.id.title);
        // Strip anchor tags, keeping their text
        editText.setText(landingPage.selectedComment.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new HashtagMentionWatcher(landingPage, editText));
        closeButton.setOnClickListener(new DismissDialogClickListener(landingPage));
        noButton.setOnClickListener(new DismissDialogClickListener(landingPage));
        // The save listener gets the EditText itself, so it reads whatever text the field holds
        // when yes is tapped.
        yesButton.setOnClickListener(new SaveCommentClickListener(landingPage, editText));
        landingPage.preparingDialog.show();
    }
}
