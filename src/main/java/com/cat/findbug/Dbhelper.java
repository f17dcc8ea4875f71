package com.cat.findbug;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the progress database. Table djlzC holds the row levels=1, whose lv is the best layout
 * cleared in sequential mode.
 */
public class Dbhelper extends SQLiteOpenHelper
{
	public Dbhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE djlzC (levels INTEGER, lv INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
