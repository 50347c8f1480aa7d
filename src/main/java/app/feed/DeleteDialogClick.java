/*
 * Opens a title-less confirmation dialog for deleting a comment, built from dialog_delete_comment.
 * The dialog is kept in page.optionsDialog so both button listeners can reach it: "no" gets
 * DialogDismissClickListener2 and "yes" gets DeleteReplyClick.
 */
package app.feed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorvovik.bolo.R;

public final class DeleteDialogClick implements View.OnClickListener {
    public final FollowingFeedFragment page;

    public DeleteDialogClick(FollowingFeedFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        FollowingFeedFragment page = this.page;
        {
            // Each click builds a new dialog and replaces whatever optionsDialog held before.
            page.optionsDialog = new Dialog(page.getActivity());
            // Android requires requestWindowFeature before setContentView and throws otherwise.
            page.optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            page.optionsDialog.setContentView(R.layout.dialog_delete_comment);
            Button no = page.optionsDialog.findViewById(R.id.no);
            Button yes = page.optionsDialog.findViewById(R.id.yes);
            no.setOnClickListener(new DialogDismissClickListener2(page));
            yes.setOnClickListener(new DeleteReplyClick(page));
            page.optionsDialog.show();
        }
    }
}
