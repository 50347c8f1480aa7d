/*
 * Runnable that logs a remote user's audio state change with its uid, state and reason, then
 * updates the activity for two exact pairs. State 0 with reason 5 calls updateRemoteAudio with
 * true, and state 2 with reason 6 calls it with false.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import app.util.helpers.AppHelpers;
import logging.core.LogFactory;

public final class RemoteAudioStateTask implements Runnable {
    public final BaseActivity activity;
    public final int uid;
    public final int state;
    public final int reason;

    public RemoteAudioStateTask(BaseActivity baseActivity, int i, int i2, int i3) {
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
        LogFactory.getLogger("KichRuleAgoraBase2").debug(AppHelpers.buildFiveMixed("onRemoteAudioStateChanged ", i, " ", i2, " ").append(i3).toString());
        // Both codes must match a pair; any other combination is only logged.
        if (i2 == 0 && i3 == 5) {
            baseActivity.updateRemoteAudio(i, true);
        } else if (i2 == 2 && i3 == 6) {
            baseActivity.updateRemoteAudio(i, false);
        }
    }
}
