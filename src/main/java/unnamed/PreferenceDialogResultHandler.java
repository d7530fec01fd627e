package unnamed;

import android.content.DialogInterface;

import com.sylalor.floattoucher.dialogs.BaseFmDialog;
import com.sylalor.floattoucher.fragments.BasePreferenceFragment;

public final class PreferenceDialogResultHandler implements DialogResultListener {

	private BasePreferenceFragment fragment;
	private int requestCode;
	
	public PreferenceDialogResultHandler(BasePreferenceFragment fragment, int requestCode) {
		this.fragment = fragment;
		this.requestCode = requestCode;
	}
	
	/**
	 * Dismisses first, then routes BUTTON_POSITIVE and BUTTON_NEGATIVE to the positive and negative
	 * callbacks and dismissResult to onDialogResult. Any other code is only dismissed.
	 */
	public final void onDialogResult(BaseFmDialog dialog, int result) {
		dialog.dismiss();
		if (result == DialogInterface.BUTTON_POSITIVE)
			this.fragment.onDialogPositive(this.requestCode);
		else if (result == DialogInterface.BUTTON_NEGATIVE)
			this.fragment.onDialogNegative(this.requestCode);
		else if (result == BaseFmDialog.dismissResult)
			this.fragment.onDialogResult(result, this.requestCode);
	}
}
