/*
 * Builds the rows of the floating drawer list. The rows are the quick-setting entries from the
 * drawer_tittle array, an entry for this app at position 7, the saved apps, and a final add-new
 * row. Each bound row gets a DrawerItemClickListener for its position and a long-click listener
 * that toggles edit mode. The mobile data and Wi-Fi flags choose row icons; they are read here and
 * read again by DrawerRefreshTask after scheduleRefresh.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.service.DrawerLayoutService;

import java.util.List;

public final class DrawerAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	public List apps = null;
	DrawerLayoutService service;
	/**
	 * Labels for the quick-setting rows; the array's length marks where those rows end.
	 */
	String[] titles;
	PackageManager packageManager = null;
	AppLauncher launcher;
	/**
	 * Icon width and height in pixels, applied only when a row view is first inflated.
	 */
	public int iconSize;
	public boolean mobileEnabled = false;
	public boolean wifiEnabled = false;
	public boolean hideTitles = false;

	/**
	 * While true, app rows show a remove mark and tapping them deletes the app; taps on every
	 * other row do nothing.
	 */
	boolean editMode = false;

	public DrawerAdapter(DrawerLayoutService service, List apps) {
		this.service = service;
		this.apps = apps;

		packageManager = service.getPackageManager();
		inflater = LayoutInflater.from(service);
		titles = service.getResources().getStringArray(R.array.drawer_tittle);
		// Either state read may throw; the flag then stays false and the row shows its off icon.
		try {
			mobileEnabled = AppRepository.isMobileDataEnabled(this.service);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			wifiEnabled = AppRepository.isWifiEnabled(this.service);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Re-reads the network states 7000 ms later on this thread's looper, so the icons follow a
	 * toggle made just before.
	 */
	final void scheduleRefresh() {
		Handler handler = new Handler();
		handler.postDelayed(new DrawerRefreshTask(this), 7000);
	}

	@Override
	public int getCount() {
		// Titles, this app's entry, the saved apps and the add row: with 7 titles and 3 apps that
		// is 7 + 3 + 2 = 12.
		int tCount = titles.length;
		return tCount + (apps == null ? 0 : apps.size()) + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Edit mode cannot outlast the last saved app; with no apps it switches off on the next
		// bind.
		if (apps == null || apps.size() == 0)
			editMode = false;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.drawer_item, null);
			DrawerViewHolder viewHolder = new DrawerViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			
			viewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.removeIcon = (ImageView) convertView.findViewById(R.id.img_remove);
			// Because the size is set only at inflation, a later change to iconSize reaches only
			// newly inflated rows.
			viewHolder.icon.getLayoutParams().width = iconSize;
			viewHolder.icon.getLayoutParams().height = iconSize;
			convertView.setTag(viewHolder);
		}

		DrawerViewHolder holder = (DrawerViewHolder) convertView.getTag();

		holder.title.setVisibility(hideTitles ? View.GONE : View.VISIBLE);
		if (position < titles.length) {
			holder.title.setText(titles[position]);
			int iconResource = R.drawable.ic_clear_all_white_48dp;

			switch (position) {
			case 1:
				iconResource = mobileEnabled ? R.drawable.ic_signal_cellular_4_bar_white_48dp
						: R.drawable.ic_signal_cellular_off_white_48dp;
				break;
			case 2:
				iconResource = wifiEnabled ? R.drawable.ic_network_wifi_white_48dp
						: R.drawable.ic_signal_wifi_off_white_48dp;
				break;
			case 3:
				iconResource = R.drawable.ic_bluetooth_white_48dp;
				break;
			case 4:
				iconResource = R.drawable.ic_volume_up_white_48dp;
				break;
			case 5:
				iconResource = R.drawable.ic_brightness_medium_white_48dp;
				break;
			case 6:
				iconResource = R.drawable.ic_settings_applications_white_48dp;
				break;
			}
			holder.removeIcon.setVisibility(View.GONE);
			holder.icon.setImageResource(iconResource);
			holder.icon
					.setColorFilter((new PorterDuffColorFilter(App.getSettings().getDrawerIconColor(), PorterDuff.Mode.MULTIPLY)));
		} else {

			// The filter is cleared so app icons keep their own colours; the add row sets the tint
			// again.
			holder.icon.clearColorFilter();
			if (position == 7) {
				holder.icon.setImageResource(R.drawable.ic_launcher);
				holder.title.setText(R.string.app_name);
				holder.removeIcon.setVisibility(View.GONE);
			} else if (position == titles.length + (apps == null ? 0 : apps.size()) + 1) {
				holder.title.setText(R.string.add_new);
				holder.icon.setImageResource(R.drawable.ic_add_circle_outline_white_48dp);
				holder.icon
						.setColorFilter(new PorterDuffColorFilter(App.getSettings().getDrawerIconColor(), PorterDuff.Mode.MULTIPLY));
				holder.removeIcon.setVisibility(View.GONE);
			} else {

				// Apps start one row after the titles, so with 7 titles row 8 maps to apps index
				// 0.
				AppInfo appInfo = (AppInfo) apps.get(position - titles.length - 1);
				try {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(appInfo.packageName, 0);
					// The label is read from the package manager, not from AppInfo; a missing
					// package shows a generic icon and a question mark.
					holder.title.setText(packageManager.getApplicationLabel(applicationInfo));
					Drawable appIcon = packageManager.getApplicationIcon(appInfo.packageName);
					holder.icon.setImageDrawable(appIcon);

				} catch (NameNotFoundException e) {
					holder.icon.setImageResource(R.drawable.ic_android);
					holder.title.setText("?");
				}
				holder.removeIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
			}
		}
		// Listeners are set on every bind, since a recycled view may now stand at a different
		// position.
		convertView.setOnClickListener(new DrawerItemClickListener(this, position));
		convertView.setOnLongClickListener(new DrawerItemLongClickListener(this));
		return convertView;
	}

}
