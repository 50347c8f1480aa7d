/*
 * Maps a chosen theme mode to one of the two Theme singletons. Light and Dark ignore the context;
 * Automatic reads the context's uiMode and returns DarkTheme only when the masked value is 32.
 */
package app.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import kotlin.NoWhenBranchMatchedException;

public enum ThemeMode {
    Automatic,
    Light,
    Dark;

     public final Theme  resolveTheme(Context context) {
                Integer maskedNightMode = null;
                if (context != null) {
                    Resources resources = context.getResources();
                    Configuration configuration = resources.getConfiguration();
                    // Masking with 48 keeps two bits, so the result is 0, 16, 32 or 48; a null
                    // context leaves it null.
                    maskedNightMode = Integer.valueOf(configuration.uiMode & 48);
                }

                switch(this) {
                    case Automatic:
                        if (maskedNightMode != null) {
                            boolean matches = maskedNightMode == 16;
                            if (matches) {
                                return (Theme)LightTheme.INSTANCE;
                            }
                        }

                        if (maskedNightMode != null) {
                            boolean matches = maskedNightMode == 32;
                            if (matches) {
                                return (Theme)DarkTheme.INSTANCE;
                            }
                        }

                        // Masked 16 and 48 return LightTheme explicitly; 0 and a null context
                        // reach the final return, which also gives LightTheme.
                        if (maskedNightMode != null) {
                            boolean matches = maskedNightMode == 48;
                            if (matches) {
                                return (Theme)LightTheme.INSTANCE;
                            }
                        }

                        return (Theme)LightTheme.INSTANCE;
                    case Light:
                        return (Theme)LightTheme.INSTANCE;
                    case Dark:
                        return (Theme)DarkTheme.INSTANCE;
                    default:
                        // Each of the three constants has its own case, so no current constant
                        // reaches this branch.
                        throw new NoWhenBranchMatchedException();
                }
            }
}
