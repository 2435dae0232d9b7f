/*
 * Serves the province, city and zone data that ships as an app asset. Constructing the helper
 * copies the asset over the file in the app's databases directory every time, and SQLiteOpenHelper
 * then opens that file at version 2. Because the onCreate and onUpgrade hooks do nothing, the
 * tables come only from the copied file.
 */
package com.alsania.provider;

import android.database.sqlite.SQLiteDatabase;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CityDatabaseHelper extends BaseDatabaseHelper {

	private static final String DB_NAME = "china_Province_city_zone.db";
	private static final String TBL_PROVINCE = "T_Province"; 
	private static CityDatabaseHelper sInstance;
	
	/**
	 * Lazily builds one helper per process, so the asset copy runs once per process start.
	 */
	public static synchronized CityDatabaseHelper getInstance() {
		if (sInstance == null) {
			sInstance = new CityDatabaseHelper();
		}
		return sInstance;
	}
	
	public CityDatabaseHelper() {
		super(ShowSelfApp.getInstance(), DB_NAME, null, 2);
		
		try {
			InputStream assetsDB = ShowSelfApp.getInstance().getAssets().open(DB_NAME);
			// The path is built by hand under /data/data/<package>/databases, where
			// SQLiteOpenHelper looks for DB_NAME. mkdir creates only that last directory.
			String dbPath = ShowSelfApp.getInstance().getDatabasePath(DB_NAME).getParent();
			File dir = new File(dbPath);
			if (!dir.exists()){
				dir.mkdir();
			}
			String dbPath1 = ShowSelfApp.getInstance().getDatabasePath(DB_NAME).getPath();
			File dbf = new File(dbPath1);
			if (!dbf.exists()){
				dbf.createNewFile();
			}
			
			inputstreamtofile(assetsDB, dbf);			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Copies in 8192-byte chunks until read returns -1, writing only bytesRead bytes each time so
	 * that a short final chunk is not padded. Exceptions are printed and not rethrown, so the
	 * caller cannot tell whether the copy completed.
	 */
	public static void inputstreamtofile(InputStream ins,File file) {
		try {
			OutputStream os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while((bytesRead=ins.read(buffer, 0, 8192))!=-1){
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			ins.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);	
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
}
