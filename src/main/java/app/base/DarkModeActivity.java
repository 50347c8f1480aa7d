/*
 * A bottom-sheet dialog fragment base whose onCreate calls the superclass, then reads the stored
 * "dark_mode" string from the default Paper book and compares it with "yes" when non-empty.
 */
package app.base;

import android.os.Bundle;

import io.paperdb.Paper;

public abstract class DarkModeActivity extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String darkModeSetting = (String)Paper.book().read("dark_mode");
        if(darkModeSetting != null && !darkModeSetting.isEmpty()) {
            darkModeSetting.equals("yes");
        }
    }
}
