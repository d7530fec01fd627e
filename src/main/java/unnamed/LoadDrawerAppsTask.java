/*
 * Loads the saved drawer apps in the background, then on the UI thread hands the list to the
 * service's adapter and redraws it.
 */
package unnamed;

import android.os.AsyncTask;

import com.sylalor.floattoucher.service.DrawerLayoutService;

public final class LoadDrawerAppsTask extends AsyncTask {
	
	private DrawerLayoutService service;

	public LoadDrawerAppsTask(DrawerLayoutService service) {
		this.service = service;
	}
	
	/**
	 * Loads the saved apps off the main thread into service.savedApps.
	 */
	protected final Object doInBackground(Object... paramArray) {
		this.service.savedApps = AppRepository.getDrawerApps(this.service.getApplicationContext());
		return null;
	}
	
	protected final void onPostExecute (Object paramObject) {
		// The service's adapter must already exist by the time loading finishes.
		this.service.adapter.apps = this.service.savedApps;
		this.service.adapter.notifyDataSetChanged();
		super.onPostExecute(paramObject);
	}
}
