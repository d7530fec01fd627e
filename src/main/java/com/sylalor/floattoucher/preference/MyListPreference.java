/*
 * A list preference that behaves like the standard ListPreference, since its constructor and view
 * binding only pass through to the superclass.
 */
package com.sylalor.floattoucher.preference;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

/**
 * Custom list preference class.
 */
public class MyListPreference extends ListPreference
{
    public MyListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder)
    {
        super.onBindViewHolder(holder);
    }

}
