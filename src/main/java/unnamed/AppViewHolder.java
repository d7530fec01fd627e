/*
 * Caches a list row's icon and title views to avoid repeated lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
	ImageView icon;
	TextView title;
}
