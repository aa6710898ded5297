package com.garnorio.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database: the favourites, one row per item of a type.
 */
public class DbDatabaseHelper extends SQLiteOpenHelper {

	public DbDatabaseHelper(Context context) {
		super(context, "a1b15c9.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (typeid, objectid) keeps one row per item of a type, and saveCollect's replace
		// depends on it. The same object id may appear under other types.
		db.execSQL("CREATE TABLE collect (typeid TEXT, typename TEXT, objectid TEXT, objectname TEXT, PRIMARY KEY (typeid, objectid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
