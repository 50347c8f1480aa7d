/*
 * Opens the upload video page from the hash fragment's context when the upload control is tapped.
 * With no context nothing happens, and any exception from starting the activity is caught and
 * printed.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadClickListener
        implements View.OnClickListener {
    public final HashFragment fragment;

    public UploadClickListener(HashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Context context = fragment.context;
        if (context != null) {
            try {
                context.startActivity(new Intent(fragment.context, UploadVideoPage.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
