/*
 * Item tap handler for the app picker: each tap inserts one row, then the picker ends.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sylalor.floattoucher.activities.DrawerLayoutAddAppsActivity;

/**
 * Saves the tapped app to the drawer's "app" table and closes the screen.
 */
public final class AppItemClickListener implements AdapterView.OnItemClickListener {

	private DrawerLayoutAddAppsActivity activity;

	public AppItemClickListener(DrawerLayoutAddAppsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.apps, so that list must be the one the adapter is showing.
		AppInfo appInfo = (AppInfo) activity.apps.get(position);
		// The values go in as bound arguments, so quotes in a label cannot break the statement.
		AppDatabaseHelper.getInstance(activity.getApplicationContext()).getWritableDatabase().execSQL(
				"INSERT INTO app (app_name, package_name) VALUES (?, ?)",
				new Object[]{appInfo.label, appInfo.packageName});
		activity.finish();
	}
}
