/*
 * Plain holder for an app's display label and package name.
 */
package unnamed;

public final class AppInfo {
	public String label;
	public String packageName;
}
