package com.sylalor.floattoucher.preference;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylalor.floattoucher.R;

import unnamed.RestartServiceCallback;

/**
 * Slider preference: shows the title, a SeekBar and the value. Letting go of the slider stores the
 * value as an int under the key, after the change listener has accepted it, and tells the callback.
 */
public class MySeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener
{
    public RestartServiceCallback callback;
    private int maxValue = 100;
    private int currentValue;
    private TextView valueView;

    public MySeekBarPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setLayoutResource(R.layout.preference_seekbar);
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
        notifyChanged();
    }

    public void setCurrentValue(int currentValue)
    {
        this.currentValue = currentValue;
        notifyChanged();
    }

    public void setInitialValue(int initialValue)
    {
        setCurrentValue(initialValue);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
        valueView = (TextView) holder.findViewById(R.id.seekbar_value);
        valueView.setText(String.valueOf(currentValue));
        SeekBar seekBar = (SeekBar) holder.findViewById(R.id.seekbar);
        // The listener is set after the progress, so binding does not count as a move.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(maxValue);
        seekBar.setProgress(currentValue);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        valueView.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        int value = seekBar.getProgress();
        if (!callChangeListener(value))
        {
            seekBar.setProgress(currentValue);
            return;
        }
        currentValue = value;
        persistInt(value);
        if (callback != null)
            callback.restartService();
    }
}
