/*
 * Shows the success dialog after the server accepts the event, and EventSubmitCallback posts it to
 * the main thread. It hides the submit area and inflates the congratulations layout into an
 * AlertDialog. It makes the dialog's OK button dismiss it, and passes the page's dateCallback to
 * FinishOnDismissListener.
 */
package app.events.ui.create;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.ui.dialog.DialogUtils;
import app.ui.dialog.DismissClickListener;
import app.ui.dialog.FinishOnDismissListener;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.util.Objects;

public final class SubmitSuccessTask implements Runnable {
    public final EventSubmitCallback owner;

    public SubmitSuccessTask(EventSubmitCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EventSubmitCallback callback = this.owner;
        Objects.requireNonNull(callback);
        timber.log.Timber.tag(CreateNewEventPage.TAG).i("submitEvent yayyyyyyy!!");
        callback.page.ll_submit.setVisibility(View.GONE);
        CreateNewEventPage page = callback.page;
        DialogUtils.MarkerListener closeListener = page.dateCallback;
        String tag = DialogUtils.TAG;
        ViewGroup root = (ViewGroup) page.findViewById(android.R.id.content);
        // Inflated against the content view only to resolve layout parameters. attachToRoot is
        // false because the dialog hosts the view.
        View view = LayoutInflater.from(page).inflate(R.layout.dialog_congratulations, root, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(page);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        ((Button) view.findViewById(R.id.buttonOk)).setOnClickListener(new DismissClickListener(dialog));
        // A dismiss listener fires however the dialog closes, so the OK button, the back action
        // and an outside tap all reach it.
        dialog.setOnDismissListener(new FinishOnDismissListener(closeListener));
    }
}
