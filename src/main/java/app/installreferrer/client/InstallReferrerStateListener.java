package app.installreferrer.client;

/**
 * Listener interface for clients that want to be notified of the
 * currently executing install referrer setup.
 *
 */
public interface InstallReferrerStateListener {
    /**
     * Called to notify that setup is complete.
     */
    void onInstallReferrerSetupFinished(int responseCode);

    /**
     * Called to notify that connection to Install Referrer service has been lost.
     */
    void onInstallReferrerServiceDisconnected();
}
