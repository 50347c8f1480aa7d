/*
 * Declares abstract accessors only, with no state or defaults of its own. A subclass supplies
 * every colour and stores the enabled flag itself.
 */
package app.theme;

/**
 * The colours of one theme, as packed ARGB ints, and whether it is switched on; LightTheme and
 * DarkTheme give the values.
 */
public abstract class Theme {
    public abstract int getDivider();

    public abstract int getGreenAccent();

    public abstract int getWhite();

    public abstract int getBlueAccent();

    public abstract int getDarkGray();

    public abstract int getGrayLight();

    public abstract int getGrayMedium();

    public abstract int getSurface();

    public abstract int getFallback();

    public abstract int getBackground();

    public abstract int getBorder();

    /**
     * The flag is read and written through this pair, so how it is stored is up to the subclass.
     */
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);
}
