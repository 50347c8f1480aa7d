/*
 * Runnable whose only effect is writing the fixed debug line "onUserJoined" to the
 * KichRuleAgoraBase2 logger.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import logging.core.LogFactory;

public final class UserJoinedTask implements Runnable {
    public final BaseActivity activity;

    public UserJoinedTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        LogFactory.getLogger("KichRuleAgoraBase2").debug("onUserJoined");
    }
}
