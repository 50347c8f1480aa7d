/*
 * Runnable whose only effect is a debug line, under the KichRuleAgoraBase2 logger, reporting a
 * successful channel join with the channel name and uid it was built with.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import logging.core.LogFactory;

public final class JoinSuccessTask implements Runnable {
    public final BaseActivity activity;
    public final String channel;
    public final int uid;

    public JoinSuccessTask(BaseActivity baseActivity, String str, int i) {
        this.activity = baseActivity;
        this.channel = str;
        this.uid = i;
    }

    @Override
    public final void run() {
        String str = this.channel;
        int i = this.uid;
        LogFactory.getLogger("KichRuleAgoraBase2").debug("onJoinChannelSuccess channel " + str + " || uid= " + i);
    }
}
