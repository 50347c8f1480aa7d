/*
 * Opens the video upload screen from the fragment's context when the create button is tapped.
 * mContext is assigned in the fragment's onCreateView; while it is null, the tap does nothing, and
 * launch errors are printed rather than thrown.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public final class UploadVideoClickListener implements View.OnClickListener {
    public final CategoryFragment fragment;

    @Override
    public final void onClick(View v) {
        Context context = this.fragment.mContext;
        if (context != null) {
            try {
                context.startActivity(new Intent(this.fragment.mContext, UploadVideoPage.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public UploadVideoClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}
