package app.otp;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import easypay.actions.GAEventManager;

/**
 * Stand-in for the payment assist SDK's OTP helper, which can't be had here: it holds the state
 * that the app/otp tasks read and write, and reads no messages and runs no page actions itself.
 */
public class OtpFlow {
    public Activity activity;
    public OtpAssistFragment fragment;
    public GAEventManager eventManager;
    public final Map<String, String> actions = new HashMap<>();
    public String otpValue;
    public String pendingText;
    public boolean otpDetected;
    public boolean otpHandled;
    public boolean messagesRead;

    public OtpFlow(Activity activity, OtpAssistFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /** Marks the inbox as read; this stand-in has no messages to look through. */
    public void readExistingMessages(Activity activity) {
        messagesRead = true;
    }

    /** Runs the page action of that name, when one was given; this stand-in has none. */
    public void performAction(String action) {
        if (actions.get(action) != null) {
            otpHandled = true;
        }
    }

    public void onOtpNotDetected() {
        if (fragment != null) {
            fragment.setStatusText("OTP not detected");
        }
    }
}
