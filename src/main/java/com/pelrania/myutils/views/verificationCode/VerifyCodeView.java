/*
 * Shows a verification code as six TextViews fed from one EditText with its cursor hidden. After
 * each edit, the watcher stores the full text and tells the listener whether at least six
 * characters are present. It then copies each character into its box and blanks the boxes past the
 * end of the text.
 */
package com.pelrania.myutils.views.verificationCode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.R;

public class VerifyCodeView extends RelativeLayout {
    /**
     * Must match the six boxes bound in the constructor, because the watcher loop indexes
     * textViews up to this length.
     */
    private static int codeLength = 6;
    private String content;
    private TextView[] textViews;
    private EditText editText;
    private OnInputCompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before findViewById can find the boxes and
        // the EditText.
        View.inflate(context, R.layout.view_verify_code, this);
        textViews = new TextView[codeLength];
        textViews[0] = (TextView) findViewById(R.id.tv_0);
        textViews[1] = (TextView) findViewById(R.id.tv_1);
        textViews[2] = (TextView) findViewById(R.id.tv_2);
        textViews[3] = (TextView) findViewById(R.id.tv_3);
        textViews[4] = (TextView) findViewById(R.id.tv_4);
        textViews[5] = (TextView) findViewById(R.id.tv_5);
        editText = (EditText) findViewById(R.id.edit_text_view);
        editText.setCursorVisible(false);

        setupTextWatcher();
    }

    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved before the listener runs, so getEditContent already returns the new text
                // inside the callbacks.
                content = editText.getText().toString();
                if (listener != null) {
                    // Complete fires at six or more characters; for example, "123" gives
                    // onInputIncomplete.
                    if (content.length() >= codeLength) {
                        listener.onInputComplete();
                    } else {
                        listener.onInputIncomplete();
                    }
                }
                // For "123", boxes 0 to 2 show 1, 2 and 3 and boxes 3 to 5 are blank. Characters
                // past the sixth stay in content but are not shown.
                for (int i = 0; i < codeLength; i++) {
                    if (i < content.length()) {
                        textViews[i].setText(String.valueOf(content.charAt(i)));
                    } else {
                        textViews[i].setText("");
                    }
                }
            }
        });
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Null until the first text change.
     */
    public String getEditContent() {
        return content;
    }

    public interface OnInputCompleteListener {
        void onInputComplete();

        void onInputIncomplete();
    }
}
