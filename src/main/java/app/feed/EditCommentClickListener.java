/*
 * Builds and shows a dialog for editing the selected item's caption. The dialog is stored in the
 * fragment's loginDialog field, so the dismiss and submit listeners act on this instance.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvovik.bolo.R;

public final class EditCommentClickListener implements View.OnClickListener {
    public final FollowingFeedFragment fragment;

    public EditCommentClickListener(FollowingFeedFragment followingfeedfragment) {
        this.fragment = followingfeedfragment;
    }

    @Override
    public final void onClick(View view) {
        FollowingFeedFragment fragment = this.fragment;
        // Each click replaces the stored dialog with a new one.
        fragment.loginDialog = new Dialog(fragment.getActivity());
        fragment.loginDialog.requestWindowFeature(1);
        fragment.loginDialog.setContentView(R.layout.dialog_edit_comment);
        Button closeButton = (Button) fragment.loginDialog.findViewById(R.id.close);
        Button noButton = (Button) fragment.loginDialog.findViewById(R.id.no);
        Button yesButton = (Button) fragment.loginDialog.findViewById(R.id.yes);
        EditText text = (EditText) fragment.loginDialog.findViewById(R.id.title);
        // strip link tags but keep their text
        text.setText(fragment.selectedItem.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
        // Places the cursor at the end of the prefilled caption.
        text.setSelection(text.getText().length());
        // Adding the watcher after setText keeps the prefill from triggering mention handling.
        text.addTextChangedListener(new MentionTextWatcher(fragment, text));
        closeButton.setOnClickListener(new DialogDismissClickListener(fragment));
        // Close and No both only dismiss; Yes passes the edited field to CommentEditClick.
        noButton.setOnClickListener(new DialogDismissClickListener(fragment));
        yesButton.setOnClickListener(new CommentEditClick(fragment, text));
        fragment.loginDialog.show();
    }
}
