package unnamed;

import android.os.AsyncTask;

import com.sylalor.floattoucher.activities.DrawerLayoutAddAppsActivity;

public final class LoadAppsTask extends AsyncTask {

	private DrawerLayoutAddAppsActivity activity;

	public LoadAppsTask(DrawerLayoutAddAppsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Loads the launchable apps off the main thread into activity.apps.
	 */
	protected final Object doInBackground(Object... paramArray) {
		this.activity.apps = AppRepository.getLaunchableApps(this.activity);
		return null;
	}

	protected final void onPostExecute(Object paramObject) {
		// Handed to the adapter on the main thread, then redrawn.
		this.activity.appAdapter.apps = this.activity.apps;
		this.activity.appAdapter.notifyDataSetChanged();
	}
}
