/*
 * Wraps a Bundle and reads the install referrer string stored under "install_referrer".
 */
package app.installreferrer.client;

import android.os.Bundle;

public class ReferrerDetails {
    public final Bundle bundle;

    public String getInstallReferrerUrl() {
        return bundle.getString("install_referrer");
    }

    public ReferrerDetails(Bundle bundle) {
        this.bundle = bundle;
    }
}
