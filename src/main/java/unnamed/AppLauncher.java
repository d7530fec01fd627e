package unnamed;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Finds how to start a saved drawer app.
 */
final class AppLauncher {

	public PackageManager packageManager;

	AppLauncher(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	/**
	 * The intent of the package's first MAIN activity, for a package without a launch intent; null
	 * when it has none.
	 */
	final Intent resolveLaunchIntent(String packageName) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.setPackage(packageName);
		List<ResolveInfo> activities = packageManager.queryIntentActivities(main, 0);
		if (activities == null || activities.isEmpty()) {
			return null;
		}
		ActivityInfo activity = activities.get(0).activityInfo;
		return new Intent(Intent.ACTION_MAIN).setClassName(activity.packageName, activity.name);
	}
}
