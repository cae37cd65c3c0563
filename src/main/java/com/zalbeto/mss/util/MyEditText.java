/*
 * Adds nothing to AppCompatEditText: each constructor hands its arguments unchanged to the
 * matching super constructor, so it inflates and behaves as a plain EditText.
 */
package com.zalbeto.mss.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The phone number field of the top-up screen.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
