package easypay.actions;

import timber.log.Timber;

/** Stand-in for the payment assist SDK's analytics event manager, which can't be had here. */
public class GAEventManager {
    public boolean otpAutoFilled;

    /** Records whether the OTP was filled in for the user. */
    public void otpAutoFilled(boolean filled) {
        otpAutoFilled = filled;
        Timber.tag("GAEventManager").d("otpAutoFilled %s", filled);
    }
}
