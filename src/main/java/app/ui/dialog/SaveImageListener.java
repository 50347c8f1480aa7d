/*
 * Writes a bitmap as a JPEG into a saved_images folder under external storage when clicked. It
 * then hands the file and its name to the UploadListener and closes the dialog. On any write
 * failure the stack trace is printed and the method returns, so the dialog stays open and no
 * callback is made.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveImageListener implements View.OnClickListener {
    public final Bitmap bitmap;
    public final DialogUtils.UploadListener saveListener;
    public final int position;
    public final AlertDialog alertDialog;

    public SaveImageListener(Bitmap bitmap, DialogUtils.UploadListener saveListener, int i, AlertDialog alertDialog) {
        this.bitmap = bitmap;
        this.saveListener = saveListener;
        this.position = i;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {

        Bitmap bitmap = this.bitmap;
        DialogUtils.UploadListener saveListener = this.saveListener;
        int i = this.position;
        AlertDialog alertDialog = this.alertDialog;
        FileOutputStream fileOutputStream;

        // The current time in milliseconds keeps names distinct across saves, giving
        // live_thumbnail_<millis>.jpg.
        String fname = new StringBuilder("live_thumbnail_").append(System.currentTimeMillis()).append(".jpg").toString();
        String file_path1 = Environment.getExternalStorageDirectory().toString();
        File file = new File(file_path1 + "/saved_images");
        // If the folder cannot be created, the FileOutputStream below throws and the catch ends
        // the method.
        file.mkdirs();
        File file2 = new File(file, fname);
        // A file can already exist only if two saves fall in the same millisecond; it is removed
        // so it can be written fresh.
        if (file2.exists()) {
            file2.delete();
        }
        try {
            fileOutputStream = new FileOutputStream(file2);
            // Quality 70 is on the 0 to 100 scale; compress returns false when encoding fails.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The result is checked after close, so the stream is closed before a failed encode is
            // turned into an exception for the catch.
            if (!written) {
                throw new IOException("JPEG compression failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Runs only when the file was written completely.
        saveListener.onUpload(i, file2, fname);
        alertDialog.dismiss();

    }
}
