/*
 * Click handler that forwards any click on its view to the dialog's negative action.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.sylalor.floattoucher.dialogs.BaseFmDialog;

public final class DialogCancelListener implements OnClickListener {

	private BaseFmDialog dialog;
	
	public DialogCancelListener(BaseFmDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void onClick(View v) {
		dialog.performNegative();
	}
}
