/*
 * A base fragment exposing a darkMode flag computed from the stored "dark_mode" setting in
 * onCreate, and letting subclasses swap fragments through the host activity.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvovik.dorvovik.base.BaseActivity;

import io.paperdb.Paper;

public abstract class ThemedFragment extends Fragment {
    public boolean darkMode;

    public ThemedFragment() {
        super();
        // Holds only until onCreate, which sets it true just when the stored value is exactly
        // "yes".
        this.darkMode = true;
    }

    /**
     * Does nothing when detached; the host must be a BaseActivity or the cast throws
     * ClassCastException.
     */
    public void openFragment(String fragmentTag, Fragment fragment, boolean addToBackStack, int containerViewId) {
        if(this.getActivity() != null) {
            ((BaseActivity)this.getActivity()).replaceFragment(fragmentTag, fragment, addToBackStack, containerViewId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String darkModeSetting = (String)Paper.book().read("dark_mode");
        if(darkModeSetting != null && !darkModeSetting.isEmpty() && darkModeSetting.equals("yes")) {
            this.darkMode = true;
        }
        else {
            this.darkMode = false;
        }
    }
}
