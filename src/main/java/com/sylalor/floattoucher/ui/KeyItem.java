/*
 * An image view that also carries an integer key code, readable through the public field and
 * replaced by setKeyCode.
 */
package com.sylalor.floattoucher.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.ImageView;

public class KeyItem extends ImageView {
    /**
     * A key holds KEYCODE_BACK until setKeyCode is called.
     */
    public int keyCode = KeyEvent.KEYCODE_BACK;
    public KeyItem(Context context) {
        super(context);
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }
}
