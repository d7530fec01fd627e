/*
 * Replacement for the colour picker library, which is not served here: a preference that stores a
 * colour as an int under its key. A tap opens a hex entry; an entry that is not a colour is
 * refused and nothing is stored.
 */
package net.margaritov.preference.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.sylalor.floattoucher.R;

public class ColorPickerPreference extends Preference {

    /** Whether the alpha part may be chosen; without it every colour is stored opaque. */
    private boolean alphaSliderEnabled = true;

    private int defaultColor = Color.BLACK;

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray array, int index) {
        return array.getInt(index, Color.BLACK);
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof Integer) {
            defaultColor = (Integer) defaultValue;
        }
    }

    public void setAlphaSliderEnabled(boolean enable) {
        alphaSliderEnabled = enable;
    }

    public int getColor() {
        return getPersistedInt(defaultColor);
    }

    @Override
    protected void onClick() {
        final EditText input = new EditText(getContext());
        input.setText(String.format("%08X", getColor()));
        new AlertDialog.Builder(getContext())
                .setTitle(getTitle())
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Stores the colour written as RRGGBB or AARRGGBB, with or without a leading #. */
    public boolean pick(String hex) {
        int color;
        try {
            color = Color.parseColor(hex.startsWith("#") ? hex : "#" + hex);
        } catch (IllegalArgumentException e) {
            Toast.makeText(getContext(), R.string.color_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!alphaSliderEnabled) {
            color |= 0xFF000000;
        }
        if (!callChangeListener(color)) {
            return false;
        }
        persistInt(color);
        notifyChanged();
        return true;
    }
}
