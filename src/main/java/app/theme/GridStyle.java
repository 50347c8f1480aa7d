package app.theme;

/**
 * Grid layout styles.
 */
public enum GridStyle {
    /**
     * Constant names are lower case; renaming them changes name() and valueOf() results.
     */
    waterfall,
    carousel
}
