/*
 * Any preference change schedules a DelayedReloadTask a quarter second later and accepts the new
 * value.
 */
package unnamed;

import android.os.Handler;
import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceChangeListener;

import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

/**
 * Reloads the settings screen shortly after a preference changes.
 */
public final class DelayedChangeListener implements OnPreferenceChangeListener
{
	final MainPreferenceFragment fragment;

	public DelayedChangeListener(MainPreferenceFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// A handler created with no arguments posts to the current thread's looper, which is the
		// main thread for settings UI callbacks.
		Handler handler = new Handler();
		handler.postDelayed(new DelayedReloadTask(this), 250);
		return true;
	}

}
