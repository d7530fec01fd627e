/*
 * Reads the Wi-Fi and mobile data states again into the adapter, keeps the old value when a read
 * throws, then redraws the list.
 */
package unnamed;

final class DrawerRefreshTask implements Runnable {
	private DrawerAdapter adapter;
	
	DrawerRefreshTask(DrawerAdapter adapter) {
		this.adapter = adapter;
	}
	
	public final void run() {
		try
		{
			adapter.wifiEnabled = AppRepository.isWifiEnabled(adapter.service);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			adapter.mobileEnabled = AppRepository.isMobileDataEnabled(adapter.service);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		adapter.notifyDataSetChanged();
	}
}
