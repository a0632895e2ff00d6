/*
 * Opens a SQLite database file in a data directory and hands out ORMLite DAOs over it. The static
 * fields read the application object when the class loads, so the application must exist before
 * this class is first used. The nested DBFileHelper makes sure the directory exists. It refills
 * the file from a raw resource when the file is missing or the saved version code is out of date,
 * opens the file read-write and wraps it in the connection source that getDao uses. The
 * SQLiteOpenHelper callbacks are empty.
 */
package com.vellavia.appbase.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vellavia.appbase.BaseApplication;
import com.vellavia.appbase.BaseConfig;
import com.vellavia.appbase.utils.FilesUtils;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * Static fields are initialized in textual order, so baseContext is set before DB_NAME and
	 * sharedPreferences read from it.
	 */
	public static BaseApplication baseContext = BaseApplication.getBaseAppContext();

	public static final String DB_DIR = BaseConfig.DATAPATH;
	public static final String DB_NAME = baseContext.getAppName();
	public static final String DB_FILE_NAME = DB_NAME + ".db";
	public static final int DB_FILE_RESID = 0;

	// 当保存的 DB_VERSION_CODE 小于此值时，会从 raw 资源重新复制数据库文件
	public static final int DB_VERSION = 1;

	@SuppressWarnings("static-access")
	public static SharedPreferences sharedPreferences = baseContext.getPublicPreference();

	public DBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static class DBFileHelper {
		private AndroidConnectionSource connectionSource = null;
		private static DBFileHelper dbFileHelper = null;

		/**
		 * Creates the instance on the first call and returns that same one afterwards; the
		 * constructor is public, so other callers can still build separate instances.
		 */
		public static DBFileHelper getInstance() {
			if (dbFileHelper == null) {
				dbFileHelper = new DBFileHelper();
			}
			return dbFileHelper;
		}

		public DBFileHelper() {

			SQLiteDatabase database = null;

			File file = null;
			File dirfile = new File(DB_DIR);
			if (!dirfile.exists()) {
				// mkdirs also creates any missing parent directories.
				dirfile.mkdirs();
			}
			file = new File(dirfile, DB_NAME);

			// A missing key reads as 0, so on a first run 0 < 1 and the copy happens even if a
			// file already exists.
			if (!file.exists()
					|| sharedPreferences.getInt("DB_VERSION_CODE", 0) < DB_VERSION) {

				try {
					FilesUtils.writeFileFromRaw(file, DB_FILE_RESID);
					// The version is saved only when the copy does not throw, so a failed copy is
					// retried on the next construction.
					sharedPreferences.edit().putInt("DB_VERSION_CODE", DB_VERSION).apply();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The file is opened whether or not the copy succeeded; without a create flag,
			// openDatabase fails if the file is absent.
			database = SQLiteDatabase.openDatabase(file.getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);

			connectionSource = new AndroidConnectionSource(database);

		}

		@SuppressWarnings("unchecked")
		public <D extends Dao<T, ?>, T> D getDao(Class<T> type)
				throws SQLException {

			// DaoManager builds a DAO for the entity class on this connection, and the unchecked
			// cast gives it the caller's DAO type.
			return connectionSource != null ? DaoManager.createDao(
					connectionSource, type) : null;
		}

	}
}
