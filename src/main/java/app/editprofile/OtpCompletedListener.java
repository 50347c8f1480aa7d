package app.editprofile;

import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

/**
 * Stores the entered OTP on the page once the input reports completion.
 */
public final class OtpCompletedListener implements b.r.b_2 {
    public final EditPhoneNumPage page;

    @Override
    public final void a(String str) {
        this.page.otp = str;
        timber.log.Timber.tag("EditPhoneNumAct").d("onOtpCompleted");
    }

    public OtpCompletedListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
