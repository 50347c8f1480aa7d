/*
 * Runnable that logs a connection state change with its state and reason codes, then passes both
 * to the activity's handleConnectionState only when the reason code is 3; every other reason is
 * only logged.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import logging.core.LogFactory;
import app.util.helpers.AppHelpers;

public final class ConnectionStateTask implements Runnable {
    public final BaseActivity activity;
    public final int state;
    public final int reason;

    public ConnectionStateTask(BaseActivity baseActivity, int i, int i2) {
        this.activity = baseActivity;
        this.state = i;
        this.reason = i2;
    }

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        int i = this.state;
        int i2 = this.reason;
        LogFactory.getLogger("KichRuleAgoraBase2").debug(AppHelpers.concatFour("onConnectionStateChanged ", i, " ", i2));
        if (i2 == 3) {
            baseActivity.handleConnectionState(i, i2);
        }
    }
}
