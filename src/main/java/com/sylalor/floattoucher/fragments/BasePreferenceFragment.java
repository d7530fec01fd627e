/*
 * Shared base for the settings screens. It supplies empty hooks for dialog outcomes, preference
 * changes and service restarts, which subclasses override. It also has a helper that builds and
 * shows a MessageFmDialog. That dialog's listener is a PreferenceDialogResultHandler built from
 * this fragment and the caller's request code, so a subclass tells its dialogs apart by that code
 * inside onDialogPositive, onDialogNegative and onDialogResult.
 */
package com.sylalor.floattoucher.fragments;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.TextUtils;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.dialogs.MessageFmDialog;

import unnamed.RestartServiceCallback;
import unnamed.PreferenceDialogResultHandler;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, RestartServiceCallback {

	public void onDialogNegative(int requestCode) {

	}

	public void onDialogResult(int resultCode, int requestCode) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning false tells the preference framework to reject the new value, so a subclass
		// that wants changes stored must override this and return true.
		return false;
	}

	@Override
	public void restartService() {

	}

	public final void showMessageDialog(final String title, final String msg, boolean isCancelable, final int requestCode, String positive, String negative) {
		// Uses bg_btn_popup_2 for the positive button and bg_btn_popup_1 for the negative one.
		showMessageDialog(title, msg, isCancelable, requestCode, positive, negative, R.drawable.bg_btn_popup_2, R.drawable.bg_btn_popup_1);
	}

	public final void showMessageDialog(final String title, final String msg, boolean isCancelable, final int requestCode,
	                                    String positive, String negative, int positiveButtonBackground, int negativeButtonBackground) {
		// Only one message dialog is held at a time, so a visible earlier one is dismissed before
		// the field is overwritten and its reference lost.
		if (messageDialog != null && messageDialog.isVisible()) {
			messageDialog.dismiss();
		}

		messageDialog = new MessageFmDialog();
		messageDialog.setMessage(msg);
		messageDialog.setTitle(title);
		messageDialog.setNegativeBackgroundRes(negativeButtonBackground);
		messageDialog.setPositiveBackgroundRes(positiveButtonBackground);
		// A null or empty label falls back to the cancel string here and the ok string on the next
		// line.
		messageDialog.setNegativeText(TextUtils.isEmpty(negative) ? getString(R.string.cancel) : negative);
		messageDialog.setPositiveText(TextUtils.isEmpty(positive) ? getString(R.string.ok) : positive);
		// isCancelable decides whether the negative button is shown at all.
		messageDialog.setNegativeButtonShown(isCancelable);
		messageDialog.setListener(new PreferenceDialogResultHandler(this, requestCode));
		// getActivity() must be non-null, so this may only be called while the fragment is
		// attached.
		messageDialog.show(getActivity().getSupportFragmentManager(), null);
	}

	public void onDialogPositive(int requestCode) {

	}

	private MessageFmDialog messageDialog;

}
