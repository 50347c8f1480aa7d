/*
 * Base screen for the app's activities. On creation it picks the dark or light theme from the
 * stored "dark_mode" value, makes the window full screen with no title or action bar, saves the
 * screen size into AppConfig and starts a remote-config fetch handled by ConfigFetchListener.
 * refreshTestUserFlag updates AppConfig.superuser from the cached user id, and replaceFragment
 * swaps fragments in the container_body view with one of four animation modes.
 */
package com.dorvovik.dorvovik.base;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.ConfigFetchListener;
import app.model.AppConfig;
import app.cache.Cache;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;
import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from the stored preference, so the initial true is replaced before any
     * subclass code runs after super.onCreate.
     */
    public boolean darkModeEnabled=true;

    public void refreshTestUserFlag() {
        String userId=Cache.Companion.getUserId(this);
        // An empty id leaves AppConfig.superuser at whatever value it already had instead of
        // clearing it.
        if (!userId.isEmpty()) {
            AppConfig.superuser = AppConfig.superusers.contains(userId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag("Base").i("onCreate");

        Paper.init(this);
        String dark_mode = Paper.book().read("dark_mode");
        // Only the exact stored value "yes" selects the dark theme; a missing, empty or any other
        // value falls back to AppTheme.
        if (dark_mode != null && !dark_mode.isEmpty() && dark_mode.equals("yes")) {
            darkModeEnabled = true;
            setTheme(R.style.darkTheme);
        } else {
            darkModeEnabled = false;
            setTheme(R.style.AppTheme);
        }

        try {
            // requestWindowFeature only works before content is set, so subclasses must call
            // setContentView after super.onCreate; if it throws, the error is logged and the
            // screen still opens.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        } catch (Exception exp) {
            Timber.tag("Base").e("Base onCreate: %s", exp.toString());
        }

        // store screen size
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // Stored in pixels in the static AppConfig so other code can size views without a
            // Context.
            AppConfig.screenHeight = displayMetrics.heightPixels;
            AppConfig.screenWidth = displayMetrics.widthPixels;
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // fetch remote config
        FirebaseRemoteConfig mFirebaseRemoteConfig=FirebaseRemoteConfig.getInstance();
        // A zero interval asks Firebase for fresh values on every activity creation instead of
        // reusing cached ones; passing the activity ties the completion listener to this screen's
        // lifecycle.
        mFirebaseRemoteConfig.fetch(0L)
                .addOnCompleteListener(this, new ConfigFetchListener(this, mFirebaseRemoteConfig));
    }

    @Override
    public void onPause() {
        Timber.tag("Base").i("onPause");
        super.onPause();

    }

    public abstract void setupLayout();


    public void replaceFragment(String fragmentTag, Fragment fragment, boolean addTobackStack, int animationType) {
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            // Type 0 or any unknown value replaces with no animation; 1 adds with a fade; 2
            // replaces and 3 adds, both with a left slide. Adding keeps the previous fragment in
            // the container underneath the new one.
            switch (animationType) {
                case 0:
                default:
                    ft.replace(R.id.container_body, fragment, fragmentTag);
                    break;
                case 1:
                    ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    ft.add(R.id.container_body, fragment, fragmentTag);
                    break;
                case 2:
                    ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    ft.replace(R.id.container_body, fragment, fragmentTag);
                    break;
                case 3:
                    ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    ft.add(R.id.container_body, fragment, fragmentTag);
                    break;
            }
            // The back stack entry is named with the same tag as the fragment, so a later pop by
            // name can use that tag.
            if (addTobackStack) {
                if (!ft.isAddToBackStackAllowed()) {
                    throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                }
                ft.addToBackStack(
                        fragmentTag);
            }
            // commit is asynchronous and throws if called after the activity has saved its state.
            ft.commit();
        }
    }

}
