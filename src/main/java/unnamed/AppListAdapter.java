/*
 * Turns a list of AppInfo entries into icon-and-label rows, and reuses row views through an
 * AppViewHolder stored in each view's tag. The caller fills apps directly, and icons are fetched
 * from the package manager each time a row is bound.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalor.floattoucher.R;

import java.util.List;

public final class AppListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private PackageManager packageManager = null;

	/**
	 * Raw list of AppInfo, assigned from outside; null counts as an empty list.
	 */
	public List apps;
	
	public AppListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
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
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_item, null);
			AppViewHolder viewHolder = new AppViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.txt_title);

			convertView.setTag(viewHolder);
		}
		
		AppViewHolder holder = (AppViewHolder) convertView.getTag();
		// The label always comes from AppInfo, so only the icon depends on the package still being
		// installed.
		AppInfo appInfo = (AppInfo) apps.get(position);

		try {
			Drawable appIcon = packageManager.getApplicationIcon(appInfo.packageName);
			holder.icon.setImageDrawable(appIcon);
			holder.title.setText(appInfo.label);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// A package that cannot be found gets the system's default activity icon, so the row
			// still renders.
			holder.icon.setImageDrawable(packageManager.getDefaultActivityIcon());
			holder.title.setText(appInfo.label);
		}
		
		return convertView;
	}
}
