/*
 * onCreate fetches remote config and hands the result to UpdateCheckCompleteListener, which
 * receives this activity and the config. That listener decides between Play's update flows and
 * checkAppVersion. The Play manager and install listener are made only on first request through
 * their getters, and onDestroy unregisters them together. The request code is static, so all
 * subclasses share one value.
 */
package com.dorvovik.dorvovik.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.base.ActivityHolder;
import app.base.InstallStateListener;
import app.base.UpdateCheckCompleteListener;
import app.base.UpdateClickListener;
import app.util.UpdateDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * An activity that checks for an app update when it is created: the remote config's install_type
 * chooses Play's immediate (103) or flexible (102) in-app update; otherwise, or when Play offers
 * none, the app's own version check runs.
 */
public abstract class BaseUpdateCheckActivity extends AppCompatActivity implements ActivityHolder {
    /**
     * Shared by every instance; it is set and read through the static accessors rather than per
     * activity.
     */
    private static long updateRequestCode;

    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener installStateListener;

    public static void setUpdateRequestCode(long code) {
        updateRequestCode = code;
    }

    public static long getUpdateRequestCode() {
        return updateRequestCode;
    }

    /** Offers to restart into a flexible update that has finished downloading. */
    public static void showUpdateDownloadedSnackbar(BaseUpdateCheckActivity activity) {
        // Stays until the user acts on it or dismisses it, since LENGTH_INDEFINITE never times
        // out; RESTART goes through UpdateClickListener.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content),
                "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new UpdateClickListener(activity));
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A zero minimum interval asks the server for values rather than using the cache. The
        // activity-scoped listener is removed when the activity stops, so a late result does not
        // reach a stopped screen.
        remoteConfig.fetch(0L).addOnCompleteListener(this, new UpdateCheckCompleteListener(this, remoteConfig));
    }

    @Override
    public void onDestroy() {
        // Unregisters only if both were created, since both are made only on demand.
        if (appUpdateManager != null && installStateListener != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    public AppUpdateManager getAppUpdateManager() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
        }
        return appUpdateManager;
    }

    public InstallStateUpdatedListener getInstallStateListener() {
        if (installStateListener == null) {
            installStateListener = new InstallStateListener(this);
        }
        return installStateListener;
    }

    public String getLogTag() {
        return getClass().getSimpleName();
    }

    /** The app's own check against the latest version the server announced. */
    public void checkAppVersion() {
        new UpdateDialog().checkUpdate(this);
    }

    @Override
    public BaseUpdateCheckActivity getActivity() {
        return this;
    }
}
