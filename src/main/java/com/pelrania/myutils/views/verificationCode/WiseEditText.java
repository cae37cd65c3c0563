/*
 * An EditText that keeps the cursor at the end of its text and drops a touch-down arriving within
 * 500 ms of the previous one.
 */
package com.pelrania.myutils.views.verificationCode;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WiseEditText extends AppCompatEditText {
    public WiseEditText(Context context) {
        super(context);
    }

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiseEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Moves every selection back to the end of the text, so input can only be added or deleted
        // at the end.
        setSelection(getText().length());
    }

    private long lastClickTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long curClickTime = System.currentTimeMillis();
            // Timestamps are saved even for dropped taps. With touch-downs at 0, 300 and 900 ms,
            // the second is consumed and the third passes, because 900 - 300 = 600.
            if (curClickTime - lastClickTime < 500) {
                lastClickTime = curClickTime;
                return true;
            } else {
                lastClickTime = curClickTime;
            }
        }
        return super.onTouchEvent(event);
    }
}
