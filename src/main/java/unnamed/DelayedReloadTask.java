/*
 * Reapplies the app language, then closes and reopens the main settings screen through the
 * listener's fragment.
 */
package unnamed;

import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.fragments.MainPreferenceFragment;

final class DelayedReloadTask implements Runnable {

	private DelayedChangeListener listener;
	
	DelayedReloadTask(DelayedChangeListener listener) {
		this.listener = listener;
	}
	
	public final void run() {
		// The language is applied first, so the reopened screen is built with it.
		App.applyLanguage(this.listener.fragment.getActivity());
		
		MainPreferenceFragment.finishActivity(this.listener.fragment);
		this.listener.fragment.reopenMainActivity();
	}

}
