// Stand-in for the OtpView library, which no registry here serves: an edit field for the code's
// digits that calls its OnOtpCompletionListener once as many digits as the code has are typed.
package com.mukesh;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

public class OtpView extends AppCompatEditText {
    /**
     * Four digits are fixed here, unlike OtpView, which takes its digit count from a layout
     * attribute.
     */
    private static final int LENGTH = 4;
    private OnOtpCompletionListener listener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null && lengthAfter > lengthBefore && text.length() == LENGTH) {
            listener.onOtpCompleted(text.toString());
        }
    }
}
