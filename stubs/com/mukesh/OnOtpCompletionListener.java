/*
 * Replacement for the PIN entry library's listener, which no registry here serves (see README).
 */
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
