/*
 * Opens SQLite databases that ship in the app's assets, read-only. The first request for a name
 * copies the asset to the app's database path. Later requests return the cached handle for that
 * name. initManager keeps the application context rather than the one passed in, and until it has
 * run, getManager returns null. getDatabase and closeDatabase share the cache under the instance
 * lock, so after closeDatabase the next getDatabase reopens the file that was already copied,
 * without copying it again.
 */
package cn.com.dallanor.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开assets中的数据库：首次使用时复制到应用的数据库目录
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager instance;
	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static synchronized void initManager(Context context) {
		if (instance == null) {
			instance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return instance;
	}

	public synchronized SQLiteDatabase getDatabase(String name) {
		SQLiteDatabase db = databases.get(name);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(name);
		try {
			// An existing file is never copied again, so whatever is on disk under this name is
			// what gets opened.
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				InputStream in = context.getAssets().open(name);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) >= 0) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			// Any failure, such as a missing asset, a write error or a file SQLite can't open,
			// gives null and caches nothing, so a later call tries again.
			return null;
		}
		databases.put(name, db);
		return db;
	}

	public synchronized void closeDatabase(String name) {
		SQLiteDatabase db = databases.remove(name);
		if (db != null) {
			db.close();
		}
	}
}
