package unnamed;

import android.os.AsyncTask;

import com.sylalor.floattoucher.service.DrawerLayoutService;

public final class LoadMobileStateTask extends AsyncTask {
	
	private DrawerLayoutService service;

	public LoadMobileStateTask(DrawerLayoutService service) {
		this.service = service;
	}
	
	/**
	 * Loads the saved apps off the main thread into service.keyItems.
	 */
	protected final Object doInBackground(Object... paramArray) {
		this.service.keyItems = AppRepository.getDrawerApps(this.service.getApplicationContext());
		return null;
	}
	
	protected final void onPostExecute (Object paramObject) {
		Void result = (Void) paramObject;
		// Assigned on the main thread, where getView reads the list, and then redrawn.
		this.service.adapter.apps = this.service.keyItems;
		this.service.adapter.notifyDataSetChanged();
		super.onPostExecute(result);
	}
}
