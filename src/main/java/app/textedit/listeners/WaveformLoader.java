/*
 * A background thread that decodes the page's loaded file into waveform data and then hands
 * control back to the page. It stores the decoder and an AudioPlayerWrapper on shared page fields
 * and dismisses the progress dialog on every exit path. Follow-up work is posted through the
 * page's handler when one is set.
 */
package app.textedit.listeners;

import app.sound.AudioPlayerWrapper;
import app.sound.file.AudioProcessor;

import com.dorvovik.dorvovik.video_edit.AudioCropPage;

public class WaveformLoader extends Thread {

    public final AudioCropPage page;
    public final AudioProcessor.ProgressCallback listener;

    public WaveformLoader(AudioCropPage page, AudioProcessor.ProgressCallback listener) {
        this.page = page;
        this.listener = listener;
    }


    @Override
    public void run() {

        try {

            // A null decoder is handled as a failed load without any exception being thrown.
            page.waveformDecoder = AudioProcessor.create(page.loadedFile.getAbsolutePath(), listener);

            if (page.waveformDecoder == null) {
                page.progressDialog.dismiss();
                Runnable runnable = NoOpRunnable.instance;
                if (page.handler != null) {
                    page.handler.post(runnable);
                }
                return;
            }
            page.waveformData = new AudioPlayerWrapper(page.waveformDecoder);

        } catch (Exception e) {
            page.progressDialog.dismiss();
            e.printStackTrace();
            page.runOnUiThread(NoOpRunnable2.instance);
            Runnable runnable = NoOpRunnable3.instance;
            if (page.handler != null) {
                page.handler.post(runnable);
            }
            return;
        }

        page.progressDialog.dismiss();

        // After a successful load, AudioLoadedRunnable is posted only while audioLoading is set;
        // otherwise the page is finished if loadCancelled is set, and if neither is set nothing
        // more runs.
        if (page.audioLoading) {
            Runnable runnable = new AudioLoadedRunnable(this);
            if (page.handler != null) {
                page.handler.post(runnable);
            }
        } else if (page.loadCancelled) {
            page.finish();
        }

    }


}
