/*
 * Opens the developer's listing in the store app, or in the browser when no store app is present,
 * when the preference is clicked.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.support.v7.preference.Preference.OnPreferenceClickListener;

import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

public final class DeveloperHomeClickListener implements OnPreferenceClickListener {

	private static final String DEVELOPER = "Sylalor";

	private MainPreferenceFragment fragment;

	public DeveloperHomeClickListener(MainPreferenceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		// Tries the store app first and falls back to the web page when no activity handles the
		// market link.
		try {
			// Tried first; startActivity throws ActivityNotFoundException when no installed app
			// handles market: links, which sends control to the web link.
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DEVELOPER)));
		} catch (ActivityNotFoundException e) {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + DEVELOPER)));
		}
		// false lets the preference go on with its own click handling, such as starting an intent
		// set on it.
		return false;
	}
}
