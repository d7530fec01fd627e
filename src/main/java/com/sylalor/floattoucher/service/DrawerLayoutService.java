package com.sylalor.floattoucher.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylalor.floattoucher.R;
import com.sylalor.floattoucher.app.App;
import com.sylalor.floattoucher.receiver.HomeKeyReceiver;

import java.util.List;

import unnamed.AppRepository;
import unnamed.DrawerAdapter;
import unnamed.DrawerCloseListener;
import unnamed.LoadDrawerAppsTask;
import unnamed.NetworkChangeReceiver;
import unnamed.Preferences;

/**
 * Service that adds a drawer of key items to the window manager and opens it on creation; each
 * start command reapplies the drawer settings.
 */
public class DrawerLayoutService extends Service
{
    // Saved apps shown in the drawer.
    public List savedApps;
    // The drawer.
    public DrawerLayout drawer;
    // Gridview adapter.
    public DrawerAdapter adapter;
    // Layout parameters for the drawer views.
    private WindowManager.LayoutParams layoutParams;
    // Rootview for the whole drawer.
    private LinearLayout rootView;
    // Layout inflater.
    private LayoutInflater inflater;
    // Window manager.
    private WindowManager windowManager;
    // Gridview used for drawer view.
    private GridView gridView;
    // Receiver for home keypress event.
    private HomeKeyReceiver homeKeyReceiver;

    private NetworkChangeReceiver connectivityReceiver;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        IntentFilter filter;

        homeKeyReceiver = new HomeKeyReceiver();
        // Register receiver.
        registerReceiver(homeKeyReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));

        connectivityReceiver = new NetworkChangeReceiver(this);
        filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("(android.net.ConnectivityManager.CONNECTIVITY_ACTION");
        registerReceiver(connectivityReceiver, filter);
        windowManager = ((WindowManager) getApplication().getSystemService(WINDOW_SERVICE));

        // Initialize layout parameters.
        layoutParams = AppRepository.createLayoutParams();
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        inflater = LayoutInflater.from(getApplication());

        // Inflate drawer view conditional to left/right setting.
        if (Preferences.getPositionFlag() == 1)
        {
            rootView = (LinearLayout) inflater.inflate(R.layout.draw_right, null);
        }
        else
        {
            rootView = (LinearLayout) inflater.inflate(R.layout.draw_left, null);
        }

        // Initialize gridview.
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        adapter = new DrawerAdapter(this, savedApps);
        gridView.setAdapter(adapter);
        new LoadDrawerAppsTask(this).execute();
        // The view is added with the initial params first, because updateViewLayout below only
        // works on a view that is already attached.
        windowManager.addView(rootView, layoutParams);
        drawer = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);

        // Listen for drawer events.
        drawer.setDrawerListener(new DrawerCloseListener(this));

        // Open the drawer.
        drawer.openDrawer(Preferences.getPositionFlag() == 1 ? Gravity.RIGHT : Gravity.LEFT);

        // Set layout params as per defined fixed float position.
        layoutParams.gravity = Preferences.getPositionFlag() == 1 ? Gravity.RIGHT : Gravity.TOP | Gravity.LEFT;
        layoutParams.windowAnimations = Preferences.getPositionFlag() == 1 ? R.style.right_anim : R.style.left_anim;

        // Update layout view.
        windowManager.updateViewLayout(rootView, layoutParams);

        // refreshLayout reads drawer and gridView, so it must run after both are assigned above.
        refreshLayout();
    }

    @Override
    public void onDestroy()
    {
        unregisterReceiver(homeKeyReceiver);
        unregisterReceiver(connectivityReceiver);

        // rootView can be null if onCreate stopped before inflating; removeView errors are printed
        // rather than rethrown so super.onDestroy still runs.
        if (rootView != null)
        {
            try
            {
                windowManager.removeView(rootView);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        refreshLayout();
        // Sticky, so the system recreates the service after killing it; every start command also
        // reapplies the drawer settings.
        return START_STICKY;
    }

    /**
     * Resize the drawer layout as per user preferences.
     */
    private void refreshLayout()
    {
        // Resize the width.
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        // Key width setting as a percentage, scaled by 1.3 and the screen width, e.g. 50 on a 1080
        // px screen gives 0.5 × 1.3 × 1080 = 702 px.
        float width = App.getSettings().getDrawerKeyWidth() / 100.0F;
        width = width * 1.3F * AppRepository.getScreenSize(this).x;
        params.width = (int) width;
        drawer.setLayoutParams(params);
        drawer.requestLayout();

        // Set column count of gridview.
        gridView.setNumColumns(App.getSettings().getDrawerColumnCount());
        // Set background color of gridview.
        gridView.setBackgroundColor(App.getSettings().getDrawerBackgroundColor());
        // Set horizontal spacing of gridview.
        gridView.setHorizontalSpacing(App.getSettings().getDrawerHorizontalSpacing());
        // Set vertical spacing of gridview.
        gridView.setVerticalSpacing(App.getSettings().getDrawerVerticalSpacing());

        // Set size of key icons.
        adapter.iconSize = App.getSettings().getDrawerSize();
        adapter.notifyDataSetChanged();

        // Set whether key titles are hidden in drawer.
        adapter.hideTitles = App.getSettings().isDrawerHideLabel();
    }
}
