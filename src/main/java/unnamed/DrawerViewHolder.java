/*
 * Cached views of a drawer row, including the edit-mode remove mark.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class DrawerViewHolder {
	ImageView icon;
	TextView title;
	ImageView removeIcon;
}
