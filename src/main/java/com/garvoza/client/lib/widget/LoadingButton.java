package com.garvoza.client.lib.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with two states: 1 is waiting (grey, can't be pressed), 2 is normal (blue).
 */
public class LoadingButton extends Button {
    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        // Every button starts in the normal state.
        setStatus(2);
    }

    public void setStatus(int status) {
        // Only status 1 disables the button and turns it grey; any other value shows it enabled
        // and blue.
        setEnabled(status != 1);
        setBackgroundColor(status == 1 ? Color.GRAY : 0xFF1976D2);
    }
}
