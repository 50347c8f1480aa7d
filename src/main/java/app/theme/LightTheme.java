/*
 * Singleton light Theme built like DarkTheme: each getter returns a public static field of this
 * class, so those fields are shared, mutable settings for the light colours.
 */
package app.theme;

/**
 * Light theme object.
 */
public final class LightTheme extends Theme {

    public static final LightTheme INSTANCE = new LightTheme();


        /**
         * Getters read the static fields at call time, so INSTANCE caches no value.
         */
        @Override
        public int getDivider() {
            return divider;
        }

        @Override
        public int getGreenAccent() {
            return greenAccent;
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
         * enabled is static, so setting it through INSTANCE changes it for the whole class; it
         * starts true.
         */
        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public static boolean enabled = true;
        public static int fallback =  -12303292;
        public static int background        = 15856113;
        /**
         * The cast keeps the low 32 bits: 4279374354 minus 2^32 gives -15592942.
         */
        public static int divider           = (int) 4279374354L;
        public static int darkGray          = (int) 4283321934L;
        public static int white             = (int) 4294046193L;
        public static int grayMedium        = (int) 3233462970L;
        /**
         * With no initializer this field holds 0 until assigned, so getGreenAccent returns 0 by
         * default.
         */
        public static int greenAccent;
        public static int grayLight         = (int) 4287137928L;
        /**
         * blueAccent and background start with the same value.
         */
        public static int blueAccent         = 15856113;
        public static int border = (int) 4289111718L;
        public static int surface = -1;
}
