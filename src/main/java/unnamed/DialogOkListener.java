/*
 * Click handler that forwards any click on its view to the dialog's positive action.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.sylalor.floattoucher.dialogs.BaseFmDialog;

public final class DialogOkListener implements OnClickListener {
	
	private BaseFmDialog dialog;
	
	public DialogOkListener(BaseFmDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.performPositive();
	}
}
