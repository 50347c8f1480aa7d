/*
 * Runnable that logs a remote user's video state change with its uid, state and reason, then
 * updates the activity for two exact pairs. State 0 with reason 5 calls updateRemoteVideo with
 * false, and state 2 with reason 6 calls it with true.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import app.util.helpers.AppHelpers;
import logging.core.LogFactory;

public final class RemoteVideoStateTask implements Runnable {
    public final BaseActivity activity;
    public final int uid;
    public final int state;
    public final int reason;

    public RemoteVideoStateTask(BaseActivity baseActivity, int i, int i2, int i3) {
        this.activity = baseActivity;
        this.uid = i;
        this.state = i2;
        this.reason = i3;
    }

    @Override
    public final void run() {
        BaseActivity baseActivity = this.activity;
        int i = this.uid;
        int i2 = this.state;
        int i3 = this.reason;
        LogFactory.getLogger("KichRuleAgoraBase2").debug(AppHelpers.buildFiveMixed("onRemoteVideoStateChanged ", i, " ", i2, " ").append(i3).toString());
        // The flags are the reverse of those in the audio task for the same pairs; other
        // combinations are only logged.
        if (i2 == 0 && i3 == 5) {
            baseActivity.updateRemoteVideo(i, false);
        } else if (i2 == 2 && i3 == 6) {
            baseActivity.updateRemoteVideo(i, true);
        }
    }
}
