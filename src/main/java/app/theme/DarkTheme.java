/*
 * Singleton dark Theme whose getters return the class's public static fields, so assigning one of
 * those fields changes what every later getter call returns.
 */
package app.theme;

/**
 * Dark theme object.
 */
public final class DarkTheme extends Theme {

    public static final DarkTheme INSTANCE = new DarkTheme();

        /**
         * Each getter is a plain read of the matching static field at call time, so it sees values
         * set before or after INSTANCE was created.
         */
        @Override
        public int getDivider() {
          return   divider;
        }

        @Override
        public int getGreenAccent() {
            return  greenAccent;
        }

        @Override
        public int getWhite() {
            return white;
        }

        @Override
        public int getBlueAccent() {
            return blueAccent;
        }

        @Override
        public int getDarkGray() {
            return darkGray;
        }

        @Override
        public int getGrayLight() {
            return grayLight;
        }

        @Override
        public int getGrayMedium() {
            return grayMedium;
        }

        @Override
        public int getSurface() {
            return surface;
        }

        @Override
        public int getFallback() {
            return fallback;
        }

        @Override
        public int getBackground() {
            return background;
        }

        @Override
        public int getBorder() {
            return border;
        }



        @Override
        public boolean isEnabled() {
            return enabled;
        }

        /**
         * enabled is static, so calling this on INSTANCE changes the flag for the whole class; it
         * starts true.
         */
        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public static boolean enabled  = true;


        public static int fallback          = -12303292;
        /**
         * Long literals above Integer.MAX_VALUE keep their low 32 bits when cast to int, so they
         * become negative: 4278255513 minus 2^32 gives -16711783.
         */
        public static int divider           = (int) 4278255513L;
        public static int darkGray          = (int) 4292401368L;
    public static int background        = 2171169;
    public static int white             = (int) 4279374354L;
    public static int grayLight         = (int) 4287137928L;
    public static int grayMedium        = (int) 3231357594L;
    public static int blueAccent        = -1;
    public static int border            = (int) 4289111718L;
    public static int surface            = -1;
    public static int greenAccent        = 16777215;

}
