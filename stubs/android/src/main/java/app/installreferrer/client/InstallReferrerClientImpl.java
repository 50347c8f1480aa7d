package app.installreferrer.client;

import android.content.Context;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's install referrer service, which can't be had here: a connection
 * always finishes with FEATURE_NOT_SUPPORTED, and no referrer can be read.
 */
final class InstallReferrerClientImpl extends InstallReferrerClient {
    static final int FEATURE_NOT_SUPPORTED = 2;

    private final Context context;

    InstallReferrerClientImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void startConnection(InstallReferrerStateListener installReferrerStateListener) {
        // Answers before returning; the Play library first binds to the Play Store service.
        installReferrerStateListener.onInstallReferrerSetupFinished(FEATURE_NOT_SUPPORTED);
    }

    @Override
    public void endConnection() {
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        throw new RemoteException("No install referrer service on this device.");
    }
}
