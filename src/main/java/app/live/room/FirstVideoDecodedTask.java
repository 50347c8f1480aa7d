/*
 * Runnable whose only effect is a debug line, under the shared KichRuleAgoraBase2 logger, naming
 * the uid whose first remote video frame was decoded.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import logging.core.LogFactory;

public final class FirstVideoDecodedTask implements Runnable {
    public final BaseActivity activity;
    public final int uid;

    public FirstVideoDecodedTask(BaseActivity baseActivity, int i) {
        this.activity = baseActivity;
        this.uid = i;
    }

    @Override
    public final void run() {
        int i = this.uid;
        LogFactory.getLogger("KichRuleAgoraBase2").debug("onFirstRemoteVideoDecoded channel || uid= %s", i);
    }
}
