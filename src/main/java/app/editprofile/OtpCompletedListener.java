/*
 * Runs when the OTP field is fully entered: it stores the code on the phone edit page as otpValue,
 * which VerifyOtpClickListener later reads, and logs the event.
 */
package app.editprofile;

import com.dorvovik.dorvovik.edit_profile.EditPhoneNumPage;

public final class OtpCompletedListener implements com.mukesh.OnOtpCompletionListener {
    public final EditPhoneNumPage page;

    @Override
    public final void onOtpCompleted(String str) {
        this.page.otpValue = str;
        timber.log.Timber.tag("EditPhoneNumAct").d("onOtpCompleted");
    }

    public OtpCompletedListener(EditPhoneNumPage editPhoneNumPage) {
        this.page = editPhoneNumPage;
    }
}
