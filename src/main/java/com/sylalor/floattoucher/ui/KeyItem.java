package com.sylalor.floattoucher.ui;

import android.content.Context;
import android.widget.ImageView;

public class KeyItem extends ImageView {
    /**
     * 4 is KeyEvent.KEYCODE_BACK, which a key holds until setKeyCode is called.
     */
    public int keyCode = 4;
    public KeyItem(Context context) {
        super(context);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
