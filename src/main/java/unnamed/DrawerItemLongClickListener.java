/*
 * A long press on any row flips the adapter's edit mode and redraws every row, so the remove marks
 * appear or disappear.
 */
package unnamed;

import android.view.View;
import android.view.View.OnLongClickListener;

final class DrawerItemLongClickListener implements OnLongClickListener {

	private DrawerAdapter adapter;
	
	DrawerItemLongClickListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}
	public final boolean onLongClick(View v) {
		adapter.editMode = !adapter.editMode;
		adapter.notifyDataSetChanged();
		return true;
	}
}
