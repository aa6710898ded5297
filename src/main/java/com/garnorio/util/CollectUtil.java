package com.garnorio.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garnorio.business.CollectModel;
import com.garnorio.database.DbDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites in the local database.
 */
public class CollectUtil {

	/** Saves an item to the favourites; an item saved again replaces the old one. */
	public static void saveCollect(Context context, CollectModel model) {
		SQLiteDatabase db = new DbDatabaseHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("typeid", model.getTypeId());
		values.put("typename", model.getTypeName());
		values.put("objectid", model.getObjectId());
		values.put("objectname", model.getObjectName());
		// CONFLICT_REPLACE deletes the row with the same type and object id and inserts the new
		// one. A re-saved item therefore carries its new names and moves to the end of rowid
		// order.
		db.insertWithOnConflict("collect", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/** One entry per saved type: its type id and name. */
	public static List<CollectModel> queryGroupAllInfo(SQLiteDatabase db) {
		// The object columns come back NULL. Under GROUP BY, typename is taken from one of the
		// type's rows.
		return query(db, "SELECT typeid, typename, NULL, NULL FROM collect GROUP BY typeid ORDER BY typeid");
	}

	/** The saved items of a type. */
	public static List<CollectModel> queryContentInfo(SQLiteDatabase db,
			String typeId) {
		return query(db, "SELECT typeid, typename, objectid, objectname FROM collect WHERE typeid = ? ORDER BY rowid", typeId);
	}

	private static List<CollectModel> query(SQLiteDatabase db, String sql,
			String... args) {
		List<CollectModel> list = new ArrayList<CollectModel>();
		Cursor c = db.rawQuery(sql, args);
		// Columns are read by position: type id, type name, object id, object name.
		while (c.moveToNext())
			list.add(new CollectModel(c.getString(0), c.getString(1), c
					.getString(2), c.getString(3)));
		c.close();
		return list;
	}
}
