/*
 * Shared progress listener that only logs upload progress. It logs finish when bytes sent reach
 * the total and a percentage otherwise: 512 of 2048 bytes logs 25.
 */
package app.editprofile;

import app.upload.ProgressRequestBody;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    public static final UploadProgressListener INSTANCE = new UploadProgressListener();

    @Override
    public final void onProgress(long j, long j2) {
        int noAction = EditProfileNewPage.NO_ACTION;
        if (j >= j2) {
            timber.log.Timber.tag("EditProfNew").d("onRequestProgress finish: ");
        } else if (j2 > 0) {
            int i = (int) ((((double) j) / ((double) j2)) * 100.0d);
            if (i >= 100) {
                timber.log.Timber.tag("EditProfNew").d("onRequestProgress finish: ");
            }
            timber.log.Timber.tag("EditProfNew").d("uploadProgress called%s", i);
        }
    }
}
