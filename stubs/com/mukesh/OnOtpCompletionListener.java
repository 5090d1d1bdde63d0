// Stand-in for the OtpView library, which no registry here serves: the listener told when a code
// has been typed in full.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
