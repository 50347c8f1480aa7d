package app.otp;

import android.webkit.ValueCallback;

/**
 * Used where a script result callback is needed; the value is discarded.
 */
public class ScriptResultCallback implements ValueCallback<String> {

    public ScriptResultCallback(OtpFlow otpFlow) {
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(String str) {
        // The script result is ignored.
    }
}
