/*
 * Single callback through which CameraUiHandler applies the chosen filter.
 */
package app.video.capture.effects.filters;

/** The camera screen, as the filter controls see it. */
public interface CameraUiListener {
    void setFilter(FilterType filterType);
}
