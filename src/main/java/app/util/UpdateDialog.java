/*
 * Shows an app-update prompt and decides when to show it. checkUpdate reads a Notice stored as
 * JSON under "app_version" and calls showDialog when both compared fields differ from a fixed
 * version string. showDialog limits non-forced prompts to one per day using a timestamp in Paper,
 * then builds the dialog once and reuses it. The update button opens the store page through
 * OpenStoreClickListener, and the later control dismisses through DismissUpdateListener, which
 * reads this object's updateDialog.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.Notice;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.google.gson.Gson;

import io.paperdb.Paper;

import java.util.Calendar;
import java.util.Date;

public class UpdateDialog {
    /**
     * Built on the first call that passes the daily check, then kept and reused.
     */
    public Dialog updateDialog;

    public void showDialog(Boolean forced, String title, String message, Context context) {
        Paper.init(context);
        // A non-forced prompt returns early unless AppUtils.isOlderThanOneDay accepts the
        // milliseconds since the last stored time.
        if (!forced) {
            Date currentTime = Calendar.getInstance().getTime();
            String lastUpdateTime = (String) Paper.book().read("last_update_time");

            if (lastUpdateTime != null && !lastUpdateTime.isEmpty()) {
                try {
                    long lastUpdateTimeLong = Long.parseLong(lastUpdateTime);
                    if (!AppUtils.isOlderThanOneDay(currentTime.getTime() - lastUpdateTimeLong)) return;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The time is saved before the dialog is built, so a failure while showing still
            // counts as today's prompt.
            Paper.book().write("last_update_time", String.valueOf(currentTime.getTime()));
        }

        try {
            // An existing dialog is shown again unchanged: new titles, messages or forced flags
            // are not applied.
            if (updateDialog != null) {
                if (!updateDialog.isShowing()) {
                    updateDialog.show();
                }
                return;
            }

            updateDialog = new Dialog(context);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(R.layout.dialog_update);
            // The window background is transparent, so only the layout's own drawing shows.
            updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView titleView = updateDialog.findViewById(R.id.title);
            TextView bodyView = updateDialog.findViewById(R.id.update_body);
            Button updateNowButton = updateDialog.findViewById(R.id.update_now);
            ImageView updateLaterView = updateDialog.findViewById(R.id.update_later);

            if (title != null && !title.isEmpty()) {
                titleView.setText(title);
            } else {
                titleView.setText("Dear Kathaa Fan,");
            }
            if (message != null && !message.isEmpty()) {
                bodyView.setText(message);
            } else {
                bodyView.setText("We have a new version for you, \nupdate for exciting features " +
                                         "now.");
            }

            updateNowButton.setOnClickListener(new OpenStoreClickListener(context));
            updateLaterView.setOnClickListener(new DismissUpdateListener(this));

            // A forced prompt cannot be dismissed with back or an outside touch and hides the
            // later control, leaving only the update button.
            if (forced) {
                updateDialog.setCancelable(false);
                updateLaterView.setVisibility(View.GONE);
            } else {
                updateDialog.setCancelable(true);
            }

            updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog only when the stored notice's title and message are both non-null and
     * differ from the fixed version string. unread becomes the forced flag, link the title and
     * icon the message.
     */
    public void checkUpdate(Context context) {
        String appVersionPaper = (String) AppHelpers.readPaperValue(context, "app_version");

        if (appVersionPaper != null && !appVersionPaper.isEmpty()) {
            Notice updateInfo = new Gson().fromJson(appVersionPaper, Notice.class);
            if (updateInfo.title != null && !updateInfo.title.equals("6.0.15")) {
                if (updateInfo.message != null && !updateInfo.message.equals("6.0.15")) {
                    showDialog(updateInfo.unread, updateInfo.link, updateInfo.icon, context);
                }
            }
        }
    }
}
