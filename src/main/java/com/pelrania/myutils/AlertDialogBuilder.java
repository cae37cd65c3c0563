package com.pelrania.myutils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirm dialog with a message and two buttons, set up in a chain:
 * new AlertDialogBuilder(activity).builder().setMsg(..).setPositiveButton(..).setNegativeButton(..).show().
 * Either button runs its listener, if it has one, and closes the dialog.
 */
public class AlertDialogBuilder {

    private final Context context;
    private AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * Starts a new dialog. Must come first in the chain.
     */
    public AlertDialogBuilder builder() {
        builder = new AlertDialog.Builder(context).setCancelable(true);
        return this;
    }

    /**
     * Same as builder().
     */
    public AlertDialogBuilder init() {
        return builder();
    }

    public AlertDialogBuilder setMsg(String msg) {
        builder.setMessage(msg);
        return this;
    }

    public AlertDialogBuilder setMessage(String msg) {
        return setMsg(msg);
    }

    public AlertDialogBuilder setPositiveButton(String text, final View.OnClickListener listener) {
        builder.setPositiveButton(text, new ButtonClick(listener));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(String text, final View.OnClickListener listener) {
        builder.setNegativeButton(text, new ButtonClick(listener));
        return this;
    }

    public void show() {
        builder.show();
    }

    /**
     * Hands a button click to the caller's View.OnClickListener with the button as its view. The
     * dialog closes by itself after the click.
     */
    private static class ButtonClick implements DialogInterface.OnClickListener {
        private final View.OnClickListener listener;

        ButtonClick(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        }
    }
}
