package com.pelrania.myutils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that tells its Listener, with the EditText, each time that EditText's text has
 * changed.
 */
public class InputWatcher implements TextWatcher {

    public interface Listener {
        void onListener(EditText editText);
    }

    private final EditText editText;
    private Listener listener;

    public InputWatcher(EditText editText) {
        this.editText = editText;
    }

    /**
     * Returns this watcher, so it can be passed straight to addTextChangedListener.
     */
    public InputWatcher setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            listener.onListener(editText);
        }
    }
}
