/*
 * Click listener that reads the checked radio button in the activity's speedGroup and acts on its
 * tag. It sets a pending countdown of 3 or 10 seconds, shows a toast confirming it and toggles the
 * filters panel.
 */
package app.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.BaseCameraActivity;

public final class TimerOptionListener implements View.OnClickListener {
    public final BaseCameraActivity activity;

    public TimerOptionListener(BaseCameraActivity baseCameraActivity) {
        this.activity = baseCameraActivity;
    }

    @Override
    public final void onClick(View view) {
        BaseCameraActivity baseCameraActivity = this.activity;
        // A button must be checked and carry a tag. With none checked the id is -1, findViewById
        // returns null and getTag() throws.
        RadioButton radioButton = (RadioButton) baseCameraActivity.findViewById(baseCameraActivity.speedGroup.getCheckedRadioButtonId());
        if (radioButton.getTag().equals("3s")) {
            baseCameraActivity.pendingCountdownSeconds = 3;
            // e.g. the "3s" button gives the toast "Timer set to 3s".
            Toast.makeText(baseCameraActivity, AppHelpers.newBuilderWith("Timer set to ").append(baseCameraActivity.pendingCountdownSeconds).append("s").toString(), 0).show();
            baseCameraActivity.toggleFiltersPanel();
        } else if (radioButton.getTag().equals("10s")) {
            baseCameraActivity.pendingCountdownSeconds = 10;
            Toast.makeText(baseCameraActivity, AppHelpers.newBuilderWith("Timer set to ").append(baseCameraActivity.pendingCountdownSeconds).append("s").toString(), 0).show();
            baseCameraActivity.toggleFiltersPanel();
        }
    }
}
