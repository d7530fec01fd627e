/*
 * Handles a tap on one drawer row and picks the action from the position the row was bound with,
 * using the same row layout as DrawerAdapter. Quick-setting rows clear memory, toggle mobile data
 * or Wi-Fi, or open a system settings screen; other rows open the main activity, the add-apps
 * screen, or a saved app. In edit mode, tapping a saved app deletes it and reloads the list, and
 * the other rows ignore taps. Apart from the two toggles and deletion, each action stops the
 * drawer service once it succeeds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.activities.DrawerLayoutAddAppsActivity;
import com.sylalor.floattoucher.activities.MainActivity;
import com.sylalor.floattoucher.service.DrawerLayoutService;

import java.lang.reflect.Method;

final class DrawerItemClickListener implements OnClickListener {

	private DrawerAdapter adapter;
	/**
	 * Row index captured when the row was bound; it is not read again from the view.
	 */
	private int position;
	
	DrawerItemClickListener(DrawerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	public final void onClick(View v) {
		
		if (position < adapter.titles.length) {
			if (!adapter.editMode) {
				switch(position) {
				case 0:
					DrawerLayoutService service = adapter.service;
					// The free-memory reading is taken before the task starts, and the service is
					// stopped as soon as execute returns.
					long availableMemory = AppRepository.getAvailableMemory(service);
					new ClearRamTask(service, availableMemory).execute();
					adapter.service.stopSelf();
					break;
				case 1:
					try {
						Context context = adapter.service;
						// The target state is the opposite of the current one, so enabled data
						// gets switched off.
						boolean enableData = !AppRepository.isMobileDataEnabled(adapter.service);
						try {
					        ConnectivityManager dataManager  = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					        // setMobileDataEnabled is looked up by reflection on the manager's
					        // runtime class and made accessible before it is invoked.
					        Method dataMtd = dataManager.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class);
					        dataMtd.setAccessible(true);
					        dataMtd.invoke(dataManager, enableData);
						}
						catch (Exception ex) {
						    // Fall back to ITelephony enable/disableDataConnectivity.
						    try {
						        TelephonyManager dataManager2 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
								Method getITelephonyMethod = Class.forName(dataManager2.getClass().getName()).getDeclaredMethod("getITelephony");
							    
							    getITelephonyMethod.setAccessible(true);
						        Object ITelephonyStub = getITelephonyMethod.invoke(dataManager2);
							    
							    Class<?> StubITelephony = Class.forName(ITelephonyStub.getClass().getName());
							    Method setMobileDataEnabledMethod;
							    
							    // This path has no boolean setter, so the target state picks which
							    // of two methods to call.
							    if (enableData) {
							    	setMobileDataEnabledMethod = StubITelephony
								        .getDeclaredMethod("enableDataConnectivity");
							    }
							    else {
							    	setMobileDataEnabledMethod = StubITelephony
								        .getDeclaredMethod("disableDataConnectivity");
							    }
						        
						        setMobileDataEnabledMethod.setAccessible(true);
						        setMobileDataEnabledMethod.invoke(ITelephonyStub);
						        
							} catch (Exception e) {
								// Wrapping the failure passes it to the outer catch, which opens
								// the wireless settings screen instead.
								throw new Exception(e);
							}
						}
				        
						// Reached only when one of the two paths ran without throwing; the icons
						// change once the scheduled refresh runs.
						adapter.scheduleRefresh();
					} catch (Exception e1) {
						e1.printStackTrace();
						try {
							// When toggling fails, the user is sent to wireless settings; a
							// failure to open that screen is ignored.
							Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							adapter.service.startActivity(intent);
						}
						catch (Exception e) {
						}
					}
					break;
				case 2:
					try {
						Context context = adapter.service;
						boolean enableWifi = !AppRepository.isWifiEnabled(adapter.service);
						WifiManager wifiManager= (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
						// Wi-Fi is switched directly; any exception falls back to opening the
						// Wi-Fi settings screen.
						wifiManager.setWifiEnabled(enableWifi);
						adapter.scheduleRefresh();
					}
					catch (Exception e) {
						e.printStackTrace();
						try {
							Intent intent= new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							adapter.service.startActivity(intent);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				case 3:
					Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
					// NEW_TASK is needed to start an activity from a service context, and the
					// service stops only if the start succeeds.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						adapter.service.startActivity(intent);
						adapter.service.stopSelf();
					} catch (Exception e) {}
					break;
				case 4:
					Intent intent2 = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						adapter.service.startActivity(intent2);
						adapter.service.stopSelf();
					} catch (Exception e) {}
					break;
				case 5:
					Intent intentScreen = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
					intentScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						adapter.service.startActivity(intentScreen);
						adapter.service.stopSelf();
					} catch (Exception e) {}
					break;
				case 6:
					Intent intentApp = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
					intentApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						adapter.service.startActivity(intentApp);
						adapter.service.stopSelf();
					} catch (Exception e) {}
					break;
				}
			} 
		} else if (position == 7) {
			if (!adapter.editMode) {
				Intent intent = new Intent(adapter.service, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
				adapter.service.startActivity(intent);
				adapter.service.stopSelf();
			}
		} else if (position == adapter.titles.length + (adapter.apps == null ? 0:
			adapter.apps.size()) + 1) {
			if (! adapter.editMode) {
				Intent intent = new Intent(adapter.service, DrawerLayoutAddAppsActivity.class);
				adapter.service.drawer.closeDrawers();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				adapter.service.startActivity(intent);
				adapter.service.stopSelf();
			}
		} else {
			// Deletes every app row with this package name, then reads the saved list again and
			// redraws the drawer.
			if (adapter.editMode) {
				AppDatabaseHelper dbHelper = AppDatabaseHelper.getInstance(adapter.service);
				String packageName = ((AppInfo)adapter.apps.get(position - adapter.titles.length - 1)).packageName;
				SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
				writableDatabase.delete("app", "package_name=?", new String[] { packageName });
				adapter.apps = AppRepository.getDrawerApps(adapter.service);
				adapter.notifyDataSetChanged();
			} else {
				// Created on the first launch and kept on the adapter.
				if (adapter.launcher == null) adapter.launcher = new AppLauncher(adapter.packageManager);
				try {
					// Same offset as the adapter: apps begin one row after the titles.
					AppInfo appInfo = (AppInfo)adapter.apps.get(position - adapter.titles.length - 1);
					AppLauncher appLauncher = adapter.launcher;
					String packageName = appInfo.packageName;
					Intent launchIntent = appLauncher.packageManager
							.getLaunchIntentForPackage(packageName);
					Intent result = null;
					if (launchIntent != null)
					{
						// cloneFilter keeps only the filter-matching parts of the launch intent,
						// such as action, categories and component, and drops its extras and
						// flags.
						result = launchIntent.cloneFilter();
						result.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					}
					else
					{
						// Without a launcher intent, AppLauncher's own lookup is tried.
						result = appLauncher.resolveLaunchIntent(packageName);
						if (result != null)
							result.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					}
					// NEW_TASK is required when starting from the service; if no intent was found,
					// this line throws and the error toast is shown.
					result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.service.startActivity(result);
					adapter.service.drawer.closeDrawers();
					adapter.service.stopSelf();
				} catch (Exception e) {
					// Any failure while resolving or starting the app shows a long toast and skips
					// closing the drawer and stopping the service.
					Toast.makeText(adapter.service,
							adapter.service.getString(R.string.launch_drawer_app_error),
							Toast.LENGTH_LONG).show();
				}
			}
		} 
	}
}
