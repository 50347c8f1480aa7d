package com.mukesh;

/** Stand-in for the OTP view library's completion listener, which can't be had here. */
public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
