/*
 * Base DialogFragment for popup dialogs: it inflates dialog_msg, fills the title and two buttons
 * from values stored by the setters, sizes the window to nearly the screen width, and reports
 * outcomes to one DialogResultListener. The setters only store values, so they must be called
 * before the view is created for initViews to apply them. Clicks are wired to DialogOkListener and
 * DialogCancelListener built from this dialog; performPositive and performNegative report
 * BUTTON_POSITIVE or BUTTON_NEGATIVE and record that a button was used, and onDismiss then reports
 * one of two sentinel codes.
 */
package com.sylalor.floattoucher.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylalor.floattoucher.R;

import unnamed.DialogCancelListener;
import unnamed.DialogOkListener;
import unnamed.DialogResultListener;

public abstract class BaseFmDialog extends DialogFragment {

    /**
     * Sentinel codes that onDismiss passes to the listener: dismissResult when the dialog closes
     * without performPositive or performNegative having run, buttonDismissResult when one of them
     * did. Both differ from BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2).
     */
    public static int dismissResult = -10101;
    private static int buttonDismissResult = -10111;

    private CharSequence title, positiveText, negativeText;

    private DialogResultListener listener;
    private TextView titleView;
    private Button positiveButton, negativeButton;

    private boolean cancelableOnTouchOutside = true;
    private boolean negativeButtonShown = true;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);

        // cancelableOnTouchOutside starts true and is read only here, when the dialog is built.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        return dialog;
    }

    /**
     * Set by performPositive and performNegative and not reset in this class, so any later dismiss
     * reports buttonDismissResult.
     */
    private boolean buttonClicked = false;

    /**
     * -1 means use the default drawable: bg_btn_popup_1 for the negative button, bg_btn_popup_2
     * for the positive one.
     */
    private int positiveBackgroundRes = -1, negativeBackgroundRes = -1;

    public final void performPositive() {
        buttonClicked = true;
        if (listener != null) {
            listener.onDialogResult(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    public final void setPositiveBackgroundRes(int positiveBackgroundRes) {
        this.positiveBackgroundRes = positiveBackgroundRes;
    }

    public final void setNegativeBackgroundRes(int negativeBackgroundRes) {
        this.negativeBackgroundRes = negativeBackgroundRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    protected void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.txt_title);

        // With no title set, the layout's own text is kept and stored back into title.
        if (title == null) {
            title = titleView.getText();
        }

        titleView.setText(title);

        negativeButton = (Button) view.findViewById(R.id.bt_negative);
        positiveButton = (Button) view.findViewById(R.id.bt_positive);

        if (negativeButton != null) {
            if (negativeText == null) {
                negativeText = negativeButton.getText();
            }
            negativeButton.setText(negativeText);

            int negativeRes = negativeBackgroundRes == -1 ? R.drawable.bg_btn_popup_1 : negativeBackgroundRes;
            if (negativeButton != null) {
                negativeButton.setTextColor(Color.WHITE);
                negativeButton.setBackgroundResource(negativeRes);
            }

            // Hiding the negative button also clears the positive button's left and right margins;
            // the cast requires the positive button's parent to be a LinearLayout.
            if (!negativeButtonShown) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton
                        .getLayoutParams();
                params.leftMargin = 0;
                params.rightMargin = 0;

                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setOnClickListener(new DialogCancelListener(this));
            }
        }

        if (positiveButton != null) {
            if (positiveText == null) {
                positiveText = positiveButton.getText();
            }

            int positiveRes = positiveBackgroundRes == -1 ? R.drawable.bg_btn_popup_2 : positiveBackgroundRes;
            if (positiveButton != null) {
                positiveButton.setTextColor(Color.WHITE);
                positiveButton.setBackgroundResource(positiveRes);
            }
            positiveButton.setText(positiveText);

            positiveButton.setOnClickListener(new DialogOkListener(this));
        }
    }

    public final void setListener(DialogResultListener listener) {
        this.listener = listener;
    }

    public final void setNegativeButtonShown(boolean negativeButtonShown) {
        this.negativeButtonShown = negativeButtonShown;
    }

    public final void setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
    }

    public final void setPositiveText(CharSequence positiveText) {
        this.positiveText = positiveText;
    }

    public final void performNegative() {
        buttonClicked = true;
        if (listener != null) {
            listener.onDialogResult(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // This runs on every dismissal, so if the dialog is dismissed after performPositive,
            // the listener gets BUTTON_POSITIVE and then buttonDismissResult.
            listener.onDialogResult(this, buttonClicked ? buttonDismissResult : dismissResult);
        }
    }

    @Override
    public void onResume() {
        // Resizes the window on each resume: the width is the screen width in pixels minus the d10
        // dimension, e.g. 1080 - 20 = 1060 where d10 resolves to 20 px, and the height wraps the
        // content. The attributes object is cast back to WindowManager.LayoutParams, its actual
        // type.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();

        Context context = getContext();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        params.width = metrics.widthPixels - getResources().getDimensionPixelOffset(R.dimen.d10);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow()
                .setAttributes((WindowManager.LayoutParams) params);
        super.onResume();
    }

    public final void setTitle(CharSequence title) {
        this.title = title;
    }

}
