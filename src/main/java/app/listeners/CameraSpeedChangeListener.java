/*
 * Reacts to the camera speed radio group. It highlights the checked speed button in black and
 * resets the other four to white. It then rescales the activity's recording time limit so that the
 * time still left to record fits the new speed. Speed settings are stored as integers from -2
 * (slowest) to 2 (fastest). The new limit is derived from the old setting, so each branch must
 * compute the limit before it overwrites speedSetting.
 */
package app.listeners;

import android.widget.RadioGroup;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.R;

public final class CameraSpeedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final BaseCameraActivity activity;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

        // Every branch tests its own button rather than using checkedId. Each branch that finds
        // its button checked recolours all five buttons.
        if (activity.radioSpeedSlowest.isChecked()) {

            AppHelpers.setRadioTextColor(activity, R.color.black, activity.radioSpeedSlowest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedNormal);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFast);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFastest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlow);

            // The remaining time (limit minus recordedTime) is scaled by 0.3 and divided by the
            // old setting's playback speed, then added back to recordedTime. For example, take
            // recordedTime 10000, limit 40000 and an old speed of 1: 10000 + 30000 * 0.3 / 1 =
            // 19000.
            activity.recordingLimitMs = activity.recordedTime + (long) ((activity.recordingLimitMs - activity.recordedTime) * 0.3 / activity.getPlaybackSpeed(activity.speedSetting));
            // This is updated only after the limit is computed, because the formula above must
            // divide by the previous setting's speed.
            activity.speedSetting = -2;
        }
        if (activity.radioSpeedSlow.isChecked()) {

            AppHelpers.setRadioTextColor(activity, R.color.black, activity.radioSpeedSlow);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedNormal);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFast);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFastest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlowest);

            // Same rescaling with a factor of 0.5. With the same numbers (10000, 40000, old speed
            // 1) the new limit is 10000 + 15000 = 25000.
            activity.recordingLimitMs = activity.recordedTime + (long) ((activity.recordingLimitMs - activity.recordedTime) * 0.5 / activity.getPlaybackSpeed(activity.speedSetting));
            activity.speedSetting = -1;
        }

        if (activity.radioSpeedNormal.isChecked()) {

            AppHelpers.setRadioTextColor(activity, R.color.black, activity.radioSpeedNormal);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlowest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFast);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFastest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlow);

            // No factor is applied here, so the remaining time is only divided by the old speed.
            // With an old speed of 1 the limit is unchanged.
            activity.recordingLimitMs = activity.recordedTime + (long) ((activity.recordingLimitMs - activity.recordedTime) / activity.getPlaybackSpeed(activity.speedSetting));
            activity.speedSetting = 0;
        }

        if (activity.radioSpeedFast.isChecked()) {

            AppHelpers.setRadioTextColor(activity, R.color.black, activity.radioSpeedFast);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedNormal);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlowest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFastest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlow);

            // The remaining time is doubled before dividing by the old speed. With 10000, 40000
            // and old speed 1 this gives 10000 + 60000 = 70000.
            activity.recordingLimitMs = activity.recordedTime + (long) ((activity.recordingLimitMs - activity.recordedTime) * 2L / activity.getPlaybackSpeed(activity.speedSetting));
            activity.speedSetting = 1;
        }

        if (activity.radioSpeedFastest.isChecked()) {

            AppHelpers.setRadioTextColor(activity, R.color.black, activity.radioSpeedFastest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedNormal);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedFast);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlowest);
            AppHelpers.setRadioTextColor(activity, R.color.white, activity.radioSpeedSlow);

            // The remaining time is tripled. With the same numbers the limit becomes 10000 + 90000
            // = 100000.
            activity.recordingLimitMs = activity.recordedTime + (long) ((activity.recordingLimitMs - activity.recordedTime) * 3L / activity.getPlaybackSpeed(activity.speedSetting));
            activity.speedSetting = 2;
        }
    }

    public CameraSpeedChangeListener(BaseCameraActivity activity) {
        this.activity = activity;
    }
}
