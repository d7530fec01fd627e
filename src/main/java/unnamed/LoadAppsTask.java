package unnamed;

import android.os.AsyncTask;

import com.sylalor.floattoucher.activities.DrawerLayoutAddAppsActivity;

public final class LoadAppsTask extends AsyncTask {

	private DrawerLayoutAddAppsActivity activity;

	private LoadAppsTask(DrawerLayoutAddAppsActivity activity) {
		this.activity = activity;
	}

	public LoadAppsTask(DrawerLayoutAddAppsActivity activity, byte b) {
		this(activity);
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
