package app.image.scale.pipeline;

import app.filesource.DataSource;

/** Stand-in for the video compositor's input settings, which can't be had here: the run that an input belongs to. */
public class SourceConfig implements DataSource.Listener {
    public final PipelineConfig pipeline;

    public SourceConfig(PipelineConfig pipeline) {
        this.pipeline = pipeline;
    }
}
