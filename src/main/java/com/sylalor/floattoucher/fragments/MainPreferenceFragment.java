/*
 * Root settings screen. Each entry is wired to a listener object that receives this fragment, and
 * onResume checks whether the accessibility service is enabled. When the screen is destroyed with
 * the restart option on, it can stop FloatService, schedule a RestartServiceReceiver broadcast and
 * kill the process. Dialogs raised through showMessageDialog come back here by request code: 1001
 * drives the restart checkbox, 1002 clears every preference and relaunches MainActivity, 1003
 * opens the store page and 1004 opens accessibility settings. Static helpers give outside
 * listeners access to targetActivity, the activity and the restart checkbox.
 */
package com.sylalor.floattoucher.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.activities.FloatButtonDisplaySettingActivity;
import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.dialogs.BaseFmDialog;
import com.sylalor.floattoucher.preference.MyListPreference;
import com.sylalor.floattoucher.receiver.MainReceiver;
import com.sylalor.floattoucher.service.DrawerLayoutService;
import com.sylalor.floattoucher.service.FloatService;
import com.sylalor.floattoucher.service.NavService;

import unnamed.AccessibilitySettingsChangeListener;
import unnamed.AppRepository;
import unnamed.DelayedChangeListener;
import unnamed.DeveloperHomeClickListener;
import unnamed.KillProcessRunnable;
import unnamed.OpenFloatButtonSettingsListener;
import unnamed.OpenFloatDrawerSettingsListener;
import unnamed.OpenNavigatorSettingsListener;
import unnamed.Preferences;
import unnamed.RateAppClickListener;
import unnamed.ResetDefaultsClickListener;
import unnamed.RestartServiceClickListener;
import unnamed.ServiceToggleClickListener;

public class MainPreferenceFragment extends BasePreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears the restart flag on every creation; onDestroy and reopenMainActivity set it true
		// again.
		Preferences.setRestartService(false);
		returnDefaultPreference = findPreference("returnDefaultSetting");
		returnDefaultPreference.setOnPreferenceClickListener(new ResetDefaultsClickListener(this));
		languagePreference = (MyListPreference)findPreference(getString(R.string.language_key));
		languagePreference.setOnPreferenceChangeListener(new DelayedChangeListener(this));
		findPreference("developerHome").setOnPreferenceClickListener(new DeveloperHomeClickListener(this));
		serviceEnabledPreference = (CheckBoxPreference)findPreference(getString(R.string.key_enable_service));
		findPreference("float_pref_go_to_FloatButtonDisplaySettingActivity").setOnPreferenceClickListener(new OpenFloatButtonSettingsListener(this));
		findPreference("float_pref_go_to_FloatDrawerDisplaySettingActivity").setOnPreferenceClickListener(new OpenFloatDrawerSettingsListener(this));
		findPreference("float_pref_go_to_NavigatorDisplaySettingActivity").setOnPreferenceClickListener(new OpenNavigatorSettingsListener(this));
		findPreference("encourage_me_rating").setOnPreferenceClickListener(new RateAppClickListener(this));
		restartServicePreference = (CheckBoxPreference) findPreference(getString(R.string.key_restart_service));
		restartServicePreference.setOnPreferenceClickListener(new RestartServiceClickListener(this));
		// The checkbox starts out mirroring the system accessibility state, and onResume refreshes
		// it.
		serviceEnabledPreference.setChecked(AppRepository.isAccessibilityServiceEnabled(getActivity()));
		serviceEnabledPreference.setOnPreferenceChangeListener(new AccessibilitySettingsChangeListener(this));
		serviceEnabledPreference.setOnPreferenceClickListener(new ServiceToggleClickListener(this));
	}
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.float_preference);
	}

	@Override
	public void onDestroy() {
		// reopenMainActivity sets skipRestart, so the reset-and-relaunch path neither touches the
		// services nor kills the process.
		if (!skipRestart) {
			Preferences settings = App.getSettings();
			// The restart work runs only when the key_restart_service checkbox is stored as true;
			// a missing key counts as false.
			if (Preferences.prefs.getBoolean(settings.context.getString(R.string.key_restart_service), false)) {
				Context activity = getActivity();
				Preferences.setMainActivityActive(false);
				boolean isServiceToggleEnabled = AppRepository.isAccessibilityServiceEnabled(activity);
				Preferences.setServiceEnabled(isServiceToggleEnabled);
				if (isServiceToggleEnabled) {
					Preferences.setRestartService(true);
					// Package name plus simple name gives the fully qualified class name that
					// isServiceRunning is matched against.
					boolean isNavServiceRunning = AppRepository.isServiceRunning(activity, NavService.class.getPackage().getName() + "." + NavService.class.getSimpleName());
					// Schedule a broadcast that brings the services back shortly after they are stopped
					Intent broadCastIntent = new Intent();
					// The extras record which of the nav and drawer services were running, so the
					// receiver knows what to bring back.
					broadCastIntent.setClass(activity, MainReceiver.RestartServiceReceiver.class);
					broadCastIntent.putExtra("com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_NAV_SERVICE_RUNNING", isNavServiceRunning);
					broadCastIntent.putExtra("com.sylalor.floattoucher.floatservice.extra.EXTRA_IS_DRAWER_SERVICE_RUNNING",
							AppRepository.isServiceRunning(activity,
									DrawerLayoutService.class.getPackage().getName() + "." + DrawerLayoutService.class.getSimpleName()));
					// Only FloatService is stopped explicitly before the alarm is set.
					activity.stopService(new Intent(activity, FloatService.class));
					PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, broadCastIntent, 2);
					AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
					// RTC_WAKEUP compares against wall-clock time and may wake the device; if now
					// is T ms, the broadcast fires at T + 600.
					alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 600, pendingIntent);
				}
				// KillProcessRunnable is posted on this thread's looper 100 ms later, well before
				// the 600 ms alarm. It runs whether or not the service was enabled.
				new Handler().postDelayed(new KillProcessRunnable(), 100);
			}
		}
		super.onDestroy();
	}

	public final void reopenMainActivity() {
		// Marks this destruction as intentional so onDestroy skips the stop, alarm and kill
		// sequence.
		skipRestart = true;
		Preferences.setRestartService(true);
		startActivity(new Intent(getActivity(), MainActivity.class));
	}

	@Override
	public final void onDialogNegative(int requestCode) {
		super.onDialogNegative(requestCode);
		// Declining the restart dialog unchecks the box.
		if (requestCode == REQUEST_RESTART_SERVICE) {
			restartServicePreference.setChecked(false);
		}
	}

	@Override
	public final void onDialogResult(int resultCode, int requestCode) {
		super.onDialogResult(resultCode, requestCode);
		// Dismissing the restart dialog unchecks the box too, so only the positive button leaves
		// it checked.
		if (requestCode == REQUEST_RESTART_SERVICE && resultCode == BaseFmDialog.dismissResult) {
			restartServicePreference.setChecked(false);
		}
	}

	@Override
	public final void onDialogPositive(int requestCode) {
		super.onDialogPositive(requestCode);
		if (requestCode == REQUEST_RESTART_SERVICE) {
			restartServicePreference.setChecked(true);
		} else if (requestCode == REQUEST_RESET_DEFAULT) {
			// commit writes synchronously, so the cleared preferences are on disk before the new
			// MainActivity reads them.
			Preferences.prefs.edit().clear().commit();
			// The current activity finishes and a new MainActivity is started through
			// reopenMainActivity, with skipRestart set first.
			getActivity().finish();
			reopenMainActivity();
		} else if (requestCode == REQUEST_RATE_APP) {
			try {
				final String appName = getActivity().getPackageName();
				try {
					// Tries the market: scheme first; if no app handles it,
					// ActivityNotFoundException falls back to the web URL. The outer catch logs
					// any other failure.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == REQUEST_ACCESSIBILITY_SETTING) {
			try {
				// A failure to open the accessibility settings is swallowed, leaving the user on
				// this screen.
				Intent intentOpenSettingAccessibility = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
				startActivity(intentOpenSettingAccessibility);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// serviceRunning holds whether the accessibility service is enabled, not whether a service
		// process is alive.
		serviceRunning = AppRepository.isAccessibilityServiceEnabled(getActivity());

		if (!serviceRunning) {
			// Shown on every resume while the service is disabled; passing true makes it
			// cancelable with a negative button, and it uses request code 1004.
			showMessageDialog(getString(R.string.title_enable_service_dialog), getString(R.string.msg_enable_service_dialog_pre) + getResources().getString(R.string.app_name) + " " + getString(R.string.msg_enable_sevice_dialog_post), true, REQUEST_ACCESSIBILITY_SETTING, null, null);

		} else {
			boolean isAppServiceRunning = AppRepository.isServiceRunning(getActivity(),
					NavService.class.getPackage().getName() + "." + NavService.class.getSimpleName());

			// The running check is against NavService, while the service started is FloatService.
			if (!isAppServiceRunning) {
				getActivity().startService(new Intent(getActivity(), FloatService.class));
			}
		}

		// Keeps the checkbox in step with the system state each time the screen returns.
		serviceEnabledPreference.setChecked(serviceRunning);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	//region Requests
	private static final int REQUEST_RESTART_SERVICE = 1001;
	/**
	 * The request codes are distinct, so each dialog result reaches exactly one branch of the
	 * callbacks above.
	 */
	private static final int REQUEST_RESET_DEFAULT = 1002;
	private static final int REQUEST_RATE_APP = 1003;
	private static final int REQUEST_ACCESSIBILITY_SETTING = 1004;
	//endregion

	//region staticMethods
	public static Class setTargetActivity(MainPreferenceFragment f, Class value) {
		// Stores and returns the activity class that startTargetActivity will later launch.
		return f.targetActivity = value;
	}

	public static void finishActivity(MainPreferenceFragment f) {
		f.getActivity().finish();
	}

	public static void startTargetActivity(MainPreferenceFragment f) {
		// Launches targetActivity, which defaults to FloatButtonDisplaySettingActivity until
		// setTargetActivity changes it.
		f.startActivity(new Intent(f.getActivity(), f.targetActivity));
	}

	public static CheckBoxPreference getRestartServicePreference(MainPreferenceFragment f) {
		return f.restartServicePreference;
	}
	//endregion

	public CheckBoxPreference serviceEnabledPreference;
	private CheckBoxPreference restartServicePreference;
	private Preference returnDefaultPreference;
	private MyListPreference languagePreference;
	/**
	 * Refreshed in onResume from the accessibility check.
	 */
	private boolean serviceRunning = false;
	/**
	 * Set only by reopenMainActivity and read in onDestroy.
	 */
	private boolean skipRestart = false;
	private Class targetActivity = FloatButtonDisplaySettingActivity.class;
}
