/*
 * Callback that receives a dialog together with the result code it finished with.
 */
package unnamed;

import com.sylalor.floattoucher.dialogs.BaseFmDialog;

public interface DialogResultListener {

	void onDialogResult(final BaseFmDialog baseFmDialog, final int result);
}
