/*
 * A Toast subclass that forwards show, setView, getView, setDuration and setGravity to an inner
 * Toast, which makeText builds from the same arguments.
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A Toast that shows through the toast it wraps.
 */
public class ToastCompat extends Toast {
    /**
     * The toast that is actually shown; the outer instance only passes calls on, and methods not
     * overridden here act on the outer one.
     */
    private final Toast toast;

    public ToastCompat(Context context, Toast toast) {
        super(context);
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    @Override
    public void show() {
        toast.show();
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public View getView() {
        return toast.getView();
    }

    @Override
    public void setDuration(int duration) {
        toast.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }
}
