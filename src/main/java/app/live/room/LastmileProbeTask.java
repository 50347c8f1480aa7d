/*
 * Runnable whose only effect is writing the fixed debug line "onLastmileProbeResult" to the
 * KichRuleAgoraBase2 logger; it carries no probe data.
 */
package app.live.room;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

import logging.core.LogFactory;

public final class LastmileProbeTask implements Runnable {
    public final BaseActivity activity;

    public LastmileProbeTask(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        LogFactory.getLogger("KichRuleAgoraBase2").debug("onLastmileProbeResult");
    }
}
