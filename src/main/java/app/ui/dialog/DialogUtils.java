/*
 * Builds and shows the app's dialogs: a general confirm dialog, picture select and upload dialogs,
 * a date picker, a three-button alert and a coupon dialog. Each dialog wires its buttons to small
 * listener classes that carry the dialog, a request code and the caller's listener interface, so a
 * caller can tell which dialog produced a result. The custom-layout dialogs get a transparent
 * window, so only the layout's own background shows.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.Cache;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.bolo_new.ui.helper_views.TextViewWithImages;

import timber.log.Timber;

import java.io.File;
import java.util.Calendar;

public class DialogUtils {
    public static final String TAG = "h0";

    /**
     * Declares no methods; showAlertDialog passes it on to CameraExitListener and
     * CameraDialogListener.
     */
    public interface AlertButtonListener {
    }

    /**
     * Both methods receive the request code the dialog was built with.
     */
    public interface ConfirmListener {
        void onNegativeClicked(int i);

        void onPositiveClicked(int i);
    }

    /**
     * Declares no methods; showDatePicker passes it with the calendar and flag to
     * DatePickerListener.
     */
    public interface DateSelectListener {
    }

    /**
     * Declares no methods; FinishOnDismissListener casts it to an activity class in order to
     * finish it.
     */
    public interface MarkerListener {
    }

    public interface OptionListener {
        void onItemClicked(int i);

        void onItemTextChanged(int i, String str);
    }

    public interface ResultListener {
        void onResult(String str, String str2);
    }

    public interface SubmitListener {
        void onSubmit(String str, String str2);
    }

    /**
     * The profile-picture button calls onUpload with no file and an empty string.
     */
    public interface UploadListener {
        void onCancelled(int i);

        void onUpload(int i, File file, String str);
    }

    /**
     * Parameters in order: request code, host activity, listener, title (must be non-null; empty
     * hides it), message, negative text (null hides the button), positive text, cancelable flag,
     * note text (null hides it), a flag handed to CancelListener, and an image (null hides it).
     */
    public static void showGeneralDialog(int i, Activity activity, ConfirmListener confirmListener, String str, String str2, String str3, String str4, boolean z, String str5, boolean z2, Drawable drawable) {
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_general, viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        // ColorDrawable(0) is a fully transparent colour.
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        create.setCancelable(z);
        try {
            // The dialog is shown only while the activity is neither finishing nor destroyed, and
            // any exception from show is logged instead of thrown.
            if (!(activity.isFinishing() || activity.isDestroyed())) {
                create.show();
            }
        } catch (Exception e) {
            Timber.tag(TAG).e("alertshow %s", e.toString());
        }
        // The views are filled after show. They belong to the inflated layout already set as the
        // dialog's view, so the changes still appear.
        TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
        TextView textView2 = (TextViewWithImages) inflate.findViewById(R.id.tv_message);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_notif);
        Button button = (Button) inflate.findViewById(R.id.btn_positive);
        Button button2 = (Button) inflate.findViewById(R.id.btn_negative);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_image);
        if (str.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
        textView2.setText(str2);
        button.setText(str4);
        // ItemSelectListener receives the same listener, request code and dialog that the negative
        // button's ButtonClickListener gets.
        button.setOnClickListener(new ItemSelectListener(confirmListener, i, create));
        if (drawable != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (str3 != null) {
            button2.setText(str3);
            button2.setOnClickListener(new ButtonClickListener(confirmListener, i, create));
        } else {
            button2.setVisibility(View.GONE);
        }
        if (str5 != null) {
            textView3.setVisibility(View.VISIBLE);
            textView3.setText(str5);
        } else {
            textView3.setVisibility(View.GONE);
        }
        // A cancel through back or an outside touch can happen only when the cancelable flag is
        // true. It goes to CancelListener with the listener, the extra flag and the request code.
        create.setOnCancelListener(new CancelListener(confirmListener, z2, i));
    }

    public static void showPictureSelectDialog(Activity activity, UploadListener uploadListener, int i) {
        Activity activity2 = activity;
        UploadListener uploadListener2 = uploadListener;
        int i2 = i;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_picture_select, (ViewGroup) activity2.findViewById(android.R.id.content), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog is shown only while the activity is not finishing, and the buttons are wired
        // in either case.
        if (!activity.isFinishing()) {
            create.show();
        }
        ((Button) inflate.findViewById(R.id.btn_select_picture)).setOnClickListener(new ActivityClickListener(activity2, i2, create));
        ((ImageButton) inflate.findViewById(R.id.btn_cross)).setOnClickListener(new CloseClickListener(create));
        Button button = (Button) inflate.findViewById(R.id.btn_profile);
        Cache.Companion companion = Cache.Companion;
        String profilePicture = companion.getProfilePicture(activity2);
        // The profile button appears only when the cache holds a non-empty profile picture value.
        if (profilePicture == null || profilePicture.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new UploadClickListener(uploadListener2, i2, create));
        }
    }

    public static void showDatePicker(boolean flag, Activity activity, DateSelectListener dateSelectListener, long date, long date2, Calendar calendar) {
        DatePickerListener dateSetListener = new DatePickerListener(calendar, dateSelectListener, flag);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The month is zero-based,
        // which is what DatePickerDialog expects.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.AppCompatAlertDialogStyleDate, dateSetListener, calendar.get(1), calendar.get(2), calendar.get(5));
        // Both bounds are epoch milliseconds: date is the earliest day offered and date2 the
        // latest.
        datePickerDialog.getDatePicker().setMinDate(date);
        datePickerDialog.getDatePicker().setMaxDate(date2);
        datePickerDialog.show();
    }

    public static void showAlertDialog(int i, Context context, AlertButtonListener alertButtonListener, String str, String str2, String str3, String str4, String str5) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(str);
        builder.setMessage(str2);
        builder.setCancelable(true);
        // The positive and neutral clicks carry the request code to their listeners. The negative
        // button has no listener, so a click on it only closes the dialog.
        builder.setPositiveButton(str4, new CameraExitListener(alertButtonListener, i));
        builder.setNegativeButton(str3, null);
        builder.setNeutralButton(str5, new CameraDialogListener(alertButtonListener, i));
        builder.show();
    }

    public static void showPictureUploadDialog(Activity activity, UploadListener uploadListener, int i, Bitmap bitmap) {
        Activity activity2 = activity;
        UploadListener uploadListener2 = uploadListener;
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_picture_upload, (ViewGroup) activity2.findViewById(android.R.id.content), false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);
        builder.setView(inflate);
        AlertDialog create = builder.create();
        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!activity.isFinishing()) {
            create.show();
        }
        ((ImageView) inflate.findViewById(R.id.iv_picture)).setImageBitmap(bitmap);
        ((Button) inflate.findViewById(R.id.btn_confirm)).setOnClickListener(new SaveImageListener(bitmap, uploadListener2, i, create));
        ((Button) inflate.findViewById(R.id.btn_upload_new)).setOnClickListener(new OptionSelectListener(uploadListener2, i, create));
        ((ImageButton) inflate.findViewById(R.id.btn_cross)).setOnClickListener(new DismissListener(create));
    }

    /**
     * Offers the partner coupon won at signup: the coupon text, its code to copy and its validity.
     * Copying goes to OptionListener.onItemTextChanged and closing to onItemClicked, both with
     * request code 101.
     */
    public static void showGaanaCoupon(app.coupon.CouponResponse response, Activity activity) {
        // A null code becomes empty, so neither the message nor the copied text reads "null".
        String code = response.getCoupon() == null ? "" : response.getCoupon();
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity)
                .setTitle(response.getText())
                .setMessage(code + "\n" + (response.getValidity() == null ? "" : response.getValidity()))
                .setCancelable(!(activity instanceof OptionListener));
        if (activity instanceof OptionListener) {
            OptionListener listener = (OptionListener) activity;
            builder.setNeutralButton("Copy", (dialog, which) -> {
                // The text change is reported before the click, in that order.
                listener.onItemTextChanged(101, code);
                listener.onItemClicked(101);
            });
            builder.setPositiveButton("Continue", (dialog, which) -> listener.onItemClicked(101));
        }
        builder.show();
    }
}
