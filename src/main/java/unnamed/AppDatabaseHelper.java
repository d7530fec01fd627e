/*
 * Stores app labels and package names in a SQLite table named app, which is filled from
 * AppRepository.getAppInfos when the database file is first created. getInstance hands out one
 * shared helper, and getApps reads every row back as AppInfo objects.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {
	public final String TAG = AppDatabaseHelper.class.getSimpleName();
	/**
	 * Created on the first getInstance call; the Context passed then is kept, and the Context
	 * arguments of later calls are ignored.
	 */
	private static AppDatabaseHelper sInstance;
	private Context context;

	private AppDatabaseHelper(Context context) {
		super(context, "app_manager", null, 1);
        this.context = context;
	}

	public static synchronized AppDatabaseHelper getInstance
            (Context context) {
		if (sInstance == null) {
			sInstance = new AppDatabaseHelper(context);
		}
		return sInstance;
	}

    public final List getApps() {
        ArrayList arrayList = null;
        Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT * FROM app", null);
        // Returns null rather than an empty list when the query gives no cursor or no rows.
        if (!(rawQuery == null || rawQuery.getCount() == 0)) {
            rawQuery.moveToFirst();
            arrayList = new ArrayList();
            do {
                try {
                    AppInfo appInfo = new AppInfo();
                    // Concatenating with "" yields a String. If a column is missing from the
                    // result, getColumnIndexOrThrow throws and that row is skipped instead of
                    // ending the loop.
                    appInfo.packageName = "" + rawQuery.getString(rawQuery
                            .getColumnIndexOrThrow("package_name"));
                    appInfo.label = "" + rawQuery.getString(rawQuery.getColumnIndexOrThrow(
                            "app_name"));
                    arrayList.add(appInfo);
                } catch (IllegalArgumentException e) {
                }
            } while (rawQuery.moveToNext());
        }
        if (rawQuery != null) rawQuery.close();
        return arrayList;
    }

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE app"
				+ "(id INTEGER PRIMARY KEY,"
				+ "app_name TEXT NOT NULL,"
				+ "package_name TEXT NOT NULL)");
		// Seeding runs inside onCreate, so the table is filled when a new database is first opened
		// and again after every onUpgrade.
		for (AppInfo appInfo : (List<AppInfo>) AppRepository.getAppInfos(
                context)) {
			// Passing NULL for the INTEGER PRIMARY KEY lets SQLite assign the id; label is bound
			// to app_name and packageName to package_name.
			database
					.execSQL("INSERT INTO app VALUES(NULL,?,?);",
							new Object[]{"" + appInfo.label, "" + appInfo.packageName});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL("DROP TABLE IF EXISTS app");
		onCreate(database);
	}
}
