/*
 * Opens a file by path and keeps its file descriptor for a scale pipeline to read. If opening the
 * file or reading its descriptor fails, it logs the error, passes it to the pipeline's error
 * callback when one is set, and shuts down the pipeline's executor. In that case fileDescriptor is
 * left null.
 */
package app.filesource;

import app.logging.LogcatLogger;
import app.logging.Logger;
import app.image.scale.pipeline.PipelineConfig;
import app.image.scale.pipeline.SourceConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDataSource implements DataSource {
    public static final String TAG = "b";

    /**
     * Stays null if either step in the constructor failed.
     */
    public FileDescriptor fileDescriptor;

    /**
     * The logger must be a LogcatLogger and the listener a SourceConfig, because both are cast on
     * the failure paths; any other type throws ClassCastException there.
     */
    public FileDataSource(String path, Logger logger, Listener listener) {
        File file = new File(path);
        FileInputStream fis;

        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            ((LogcatLogger) logger).logError(TAG, "Unable to find file ", e);

            PipelineConfig.Callback2 callback2 = ((SourceConfig) listener).pipeline.listener;
            if (callback2 != null) {
                callback2.onError(e);
            }
            PipelineConfig pipelineConfig = ((SourceConfig) listener).pipeline;
            if (pipelineConfig.executor != null) {
                pipelineConfig.executor.shutdown();
            }
            // Returns early because there is no stream to take a descriptor from.
            return;
        }

        try {
            fileDescriptor = fis.getFD();
        } catch (IOException e) {
            ((LogcatLogger) logger).logError(TAG, "Unable to read input file ", e);

            PipelineConfig.Callback2 callback2 = ((SourceConfig) listener).pipeline.listener;
            if (callback2 != null) {
                callback2.onError(e);
            }
            PipelineConfig pipelineConfig = ((SourceConfig) listener).pipeline;
            if (pipelineConfig.executor != null) {
                pipelineConfig.executor.shutdown();
            }
        }

    }
}
