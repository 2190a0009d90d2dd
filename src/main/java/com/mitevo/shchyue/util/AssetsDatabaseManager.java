/*
 * Process-wide singleton that opens SQLite files in the app's database directory and caches each
 * open handle by file name. initManager must run once with a Context before getManager returns a
 * usable instance, and later initManager calls keep the first instance. getDatabase copies a
 * bundled asset into the directory the first time, remembered by a SharedPreferences flag, and
 * then opens it. getOuterDBExists only opens a file that is already there, and copySQLCipherFile
 * only copies. The close methods drop handles from the cache, so a later open creates a new one.
 */
package com.mitevo.shchyue.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AssetsDatabaseManager {
	/**
	 * Null until initManager runs; getManager returns it as is.
	 */
	private static AssetsDatabaseManager mInstance = null;
	private static String tag = "AppTag";
	/** 存放所有打开的数据库 **/
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	/** 上下文对象 **/
	private Context context = null;

	/**
	 * 构造方法
	 *
	 * @param context
	 */
	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * 初始化该类，传入 context,应在Application中开启
	 * @param context
	 */
	public static void initManager(Context context) {
		if (mInstance == null) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	/**
	 * 获取AssetsDatabaseManager的实例
	 *
	 * @return
	 */
	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	/**
	 * 打开数据库目录下已存在的数据库
	 *
	 * @param dbfile
	 *            包含后缀名的文件名
	 * @return
	 */
	public SQLiteDatabase getOuterDBExists(String dbfile) {
			// A cached handle is returned without checking the file again; a failed open is not
			// cached, so the next call retries.
			if (databases.get(dbfile) != null) {
				return databases.get(dbfile);
			}
			String path = ComFunction.getDatabaseFilePath(context,dbfile);
			File checkFile = new File(path);
			Log.i(tag,"db file size is "+checkFile.length());
			SQLiteDatabase database = null;
			if(checkFile.exists()) {
				try {
					database = SQLiteDatabase.openDatabase(path, null,
							SQLiteDatabase.NO_LOCALIZED_COLLATORS);
				} catch (Exception e) {
					Log.i(tag, "open db exception:" + e.getMessage());
				}
				if (database != null) {
					//存放数据库的引用
					databases.put(dbfile, database);
				}
			}
		return database;
	}

	/**
	 * 获取数据库对象，不存在时从assets目录复制
	 *
	 * @param dbfile
	 *            包含后缀名的文件名
	 * @return
	 */
	public SQLiteDatabase getDatabase(String dbfile) {
		if (databases.get(dbfile) != null) {
			Log.i(tag, String.format("Return a database copy of %s", dbfile));
			return databases.get(dbfile);
		}
		if (context == null)
			return null;
		Log.i(tag, String.format("Create database %s", dbfile));
		String databaseFileDir = ComFunction.getDatabaseFileDir(context);
		String databaseFilePath = ComFunction.getDatabaseFilePath(context,dbfile);
		File databaseFile = new File(databaseFilePath);
		SharedPreferences dbPreferences = context.getSharedPreferences(
				AssetsDatabaseManager.class.toString(), Context.MODE_PRIVATE);
		// 第一次打开时是不存在的
		if (!dbPreferences.getBoolean(dbfile, false) || !databaseFile.exists()) {
			File databaseFileFilePath = new File(databaseFileDir);
			if (!databaseFileFilePath.exists() && !databaseFileFilePath.mkdirs()) {
				Log.i(tag,
						"Create \"" + databaseFileDir + "\" fail!");
				return null;
			}

			Log.i(tag, "We will copy db");
			// 复制asset目录下的数据库到 /data/data/包名/database/ 下
			if (!copyAssetsToFilesystem(dbfile, databaseFilePath)) {
				Log.i(tag, String.format("Copy %s to %s fail!", dbfile,
						databaseFilePath));
				return null;
			}
			Log.i(tag, "We copy db success");

			// Set only after a successful copy; commit writes synchronously, so the flag is stored
			// before the database is opened.
			dbPreferences.edit().putBoolean(dbfile, true).commit();
		}

		SQLiteDatabase database = null;
		try {
			database = SQLiteDatabase.openDatabase(databaseFilePath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (Exception e) {
			Log.i(tag, "msg is " + e.getMessage());
		}

		if (database != null) {
			//存放数据库的引用
			databases.put(dbfile, database);
		}

		return database;
	}

	/**
	 * 复制SQLCipher数据库到指定目录
	 *
	 * @param dbfile
	 *            包含后缀名的文件名
	 */
	public void copySQLCipherFile(String dbfile) {
		Log.i(tag, String.format("Create database %s", dbfile));
		String databaseFileDir = ComFunction.getDatabaseFileDir(context);
		String databaseFilePath = ComFunction.getDatabaseFilePath(context,dbfile);
		//删除那个老的article.db
		String articleDbPath = ComFunction.getDatabaseFilePath(context,"article.db");
		File deleteFile = new File(articleDbPath);
		// article.db is removed on every call, even when the target file already exists.
		if(deleteFile.exists())
			deleteFile.delete();
		File databaseFile = new File(databaseFilePath);
		// An existing target is left as is; no version check is done here.
		if (!databaseFile.exists()) {
			File databaseFileFilePath = new File(databaseFileDir);
			if (!databaseFileFilePath.exists() && !databaseFileFilePath.mkdirs()) {
				Log.i(tag,
						"Create \"" + databaseFileDir + "\" fail!");
				return;
			}

			Log.i(tag, "We will copy db");
			// 复制asset目录下的数据库到 /data/data/包名/database/ 下
			if (!copyAssetsToFilesystem(dbfile, databaseFilePath)) {
				Log.i(tag, String.format("Copy %s to %s fail!", dbfile,
						databaseFilePath));
				return;
			}
			Log.i(tag, "We copy db success");
		}
	}

	private boolean copyAssetsToFilesystem(String assetsSrc, String des) {
		Log.i(tag, "Copy " + assetsSrc + " to " + des);
		InputStream istream = null;
		OutputStream ostream = null;
		try {
			istream = context.getAssets().open(assetsSrc);
			ostream = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
			// bytes is written as it is read.
			while ((length = istream.read(buffer)) > 0) {
				ostream.write(buffer, 0, length);
			}
			istream.close();
			ostream.close();
			File checkFile = new File(des);
			Log.i(tag,"Dest file size is "+checkFile.length());
		} catch (Exception e) {
			Log.i(tag,"copy fail "+e.getMessage());
			e.printStackTrace();
			// On failure, any stream that was opened is closed and false is returned, and the
			// callers then stop without opening.
			try {
				if (istream != null)
					istream.close();
				if (ostream != null)
					ostream.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * 关闭数据库
	 *
	 * @param dbfile
	 *            文件名
	 * @return
	 */
	public boolean closeDatabase(String dbfile) {
		// Returns true only when a cached handle existed; it is closed and removed so that
		// getDatabase would reopen it.
		if (databases.get(dbfile) != null) {
			SQLiteDatabase db = databases.get(dbfile);
			db.close();
			databases.remove(dbfile);
			return true;
		}
		return false;
	}

	/**
	 * 关闭所有数据库
	 */
	public static void closeAllDatabase() {
		Log.i(tag,"closeAllDatabase");
		if (mInstance != null) {
			// Static so it can run without a reference; it does nothing before initManager.
			for (SQLiteDatabase db : mInstance.databases.values()) {
				if (db != null) {
					db.close();
				}
			}
			mInstance.databases.clear();
		}
	}
}
