/*
 * Message dialog that adds a body text below BaseFmDialog's title and buttons; setMessage must be
 * called before the view is created.
 */
package com.sylalor.floattoucher.dialogs;

import android.view.View;
import android.widget.TextView;

import com.sylalor.floattoucher.R;

public class MessageFmDialog extends BaseFmDialog {

    private String message = null;

    private TextView messageView;

    @Override
    protected final void initViews(View view) {
        super.initViews(view);
        messageView = (TextView) view.findViewById(R.id.txt_message);
        // With a null message, the layout's own txt_message text stays.
        if (message != null) {
            messageView.setText(message);
        }
    }

    public final void setMessage(String message) {
        this.message = message;
    }

}
