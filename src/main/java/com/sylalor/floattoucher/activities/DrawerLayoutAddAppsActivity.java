/*
 * Plain Activity, not a BaseActivity, that shows a ListView backed by an AppListAdapter. The
 * adapter starts empty, a LoadAppsTask given this activity is started with execute, and item
 * clicks go to an AppItemClickListener.
 */
package com.sylalor.floattoucher.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.sylalor.floattoucher.R;

import java.util.List;

import unnamed.AppItemClickListener;
import unnamed.AppListAdapter;
import unnamed.LoadAppsTask;

public class DrawerLayoutAddAppsActivity extends Activity {

    private ListView listView;
    /**
     * Public, so objects handed this activity can read and fill the adapter and list.
     */
    public AppListAdapter appAdapter;
    public List apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_drawer_app);

        appAdapter = new AppListAdapter(getApplicationContext());
        listView = (ListView) findViewById(R.id.listv);
        listView.setAdapter(appAdapter);

        new LoadAppsTask(this).execute();

        listView.setOnItemClickListener(new AppItemClickListener(this));
    }
}
