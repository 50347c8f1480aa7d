/*
 * Declares the abstract install-referrer client that callers obtain through newBuilder and
 * Builder.build, which hands back an InstallReferrerClientImpl bound to the given Context.
 * Subclasses supply starting a connection with a listener, ending it, and fetching the referrer
 * details.
 */
package app.installreferrer.client;

import android.content.Context;
import android.os.RemoteException;

public abstract class InstallReferrerClient {

    public static final class Builder {
        public final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            // A null context is rejected here at build time; newBuilder itself accepts any value.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new InstallReferrerClientImpl(context);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(InstallReferrerStateListener installReferrerStateListener);

    public abstract void endConnection();

    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

}
