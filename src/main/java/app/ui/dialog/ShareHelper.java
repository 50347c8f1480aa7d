/*
 * Share utilities. saveBitmapToUri stores a bitmap as a PNG in the public Downloads folder and
 * exposes it as a FileProvider content Uri. shareToApp sends text and an optional image to one app
 * package through a chooser, and showShareDialog builds a dialog whose buttons each get a per-app
 * listener sharing the same dialog and callback. shareImageView chains these steps: it turns an
 * ImageView's bitmap into a Uri, or null when the drawable is not a BitmapDrawable, and then opens
 * the dialog.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.util.AppUtils;

import com.dorvovik.bolo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Handles Share Related Functionality
 */
public class ShareHelper {
    public static final String TAG = "k0";

    /**
     * Returns null if writing fails with an IOException; str becomes part of the file name, so
     * "42" gives demoapp_42.png.
     */
    public static Uri saveBitmapToUri(Bitmap bitmap, String str, Context context) {
        Uri fromFile;
        try {

            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "demoapp_" + str + ".png");
            // Creates Downloads if it is missing; mkdirs does nothing when the folder already
            // exists.
            file.getParentFile().mkdirs();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
            fileOutputStream.close();
            // The authority is the package name plus ".fileprovider"; getUriForFile throws
            // IllegalArgumentException if no provider with that authority covers the file, and
            // because that is not an IOException it leaves this method.
            fromFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        } catch (IOException e2) {
            e2.printStackTrace();
            fromFile = null;
        }
        return fromFile;
    }

    /**
     * str is the text, str2 the target package, and str3 the toast text shown when no activity
     * takes the intent.
     */
    public static void shareToApp(String str, Context context, Uri uri, String str2, String str3) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        // setPackage limits matching to that one app, so the chooser offers only its share
        // targets.
        intent.setPackage(str2);

        intent.putExtra(Intent.EXTRA_TEXT, str);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app open
            // the content Uri.
            intent.addFlags(1);
            intent.setType("image/*");
        } else {
            intent.setType("text/plain");
        }

        try {
            context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException unused) {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, str3, 0).show();
        }
    }

    public static void shareToWhatsApp(String str, Context context, Uri uri) {
        shareToApp(str, context, uri, "com.whatsapp", "WhatsApp have not been installed.");
    }

    public static void showShareDialog(final Activity activity, final String str, final Uri uri, final ShareCallback shareCallback) {
        final Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, and color 0 makes the window background
        // transparent so that only the layout itself is drawn.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_share);

        RelativeLayout rlayout = (RelativeLayout) dialog.findViewById(R.id.whatsapp_layout);
        // The WhatsApp row is made visible without checking whether that app is installed.
        rlayout.setVisibility(View.VISIBLE);

        ((Button) dialog.findViewById(R.id.whatsapp)).setOnClickListener(new WhatsAppShareListener(str, activity, uri, shareCallback, dialog));
        ((Button) dialog.findViewById(R.id.facebook)).setOnClickListener(new FacebookShareListener(str, activity, uri, shareCallback, dialog));
        ((Button) dialog.findViewById(R.id.twitter)).setOnClickListener(new TwitterShareListener(str, activity, uri, shareCallback, dialog));
        ((Button) dialog.findViewById(R.id.linkedin)).setOnClickListener(new LinkedInShareListener(str, activity, uri, shareCallback, dialog));
        ((Button) dialog.findViewById(R.id.share_on_time_line)).setOnClickListener(new ClipboardShareListener(str, activity, shareCallback, dialog));

        ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_insta);
        imageView.setOnClickListener(new InstagramShareListener(str, activity, uri, shareCallback, dialog));

        ImageView imageView1 = (ImageView) dialog.findViewById(R.id.iv_telegram);
        imageView1.setOnClickListener(new TelegramShareListener(str, activity, uri, shareCallback, dialog));

        // Only Instagram and Telegram are checked against installed packages; a missing app hides
        // its icon, and the other buttons stay visible.
        if (!AppUtils.isPackageInstalled("com.instagram.android", activity.getPackageManager())) {
            imageView.setVisibility(View.GONE);
            LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) imageView1.getLayoutParams();
            imageView1.setLayoutParams(param);
        }
        if (!AppUtils.isPackageInstalled("org.telegram.messenger", activity.getPackageManager())) {

            imageView1.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * str is the share text and str2 the file name part; any exception along the way is logged,
     * and no dialog is shown.
     */
    public static void shareImageView(final Activity activity, String str, ImageView imageView, String str2, ShareCallback shareCallback) {
        try {
            Uri uri;
            // Only a BitmapDrawable yields a Bitmap directly; any other drawable leads to a
            // text-only share with a null uri.
            if (imageView.getDrawable() instanceof BitmapDrawable) {
                uri = saveBitmapToUri(((BitmapDrawable) imageView.getDrawable()).getBitmap(), str2, activity);
            }else {
                uri = null;
            }

            timber.log.Timber.tag(TAG).d("showShareDialog URI created: %s", uri);

            showShareDialog(activity, str, uri, shareCallback);
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("showShareDialog : e=%s", e.getMessage());
        }
    }

    /**
     * Receives the name of the chosen target, for example "Clipboard" or "Facebook".
     */
    public interface ShareCallback {
        void onShareTarget(String str);
    }
}
