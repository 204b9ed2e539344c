/*
 * Opens cashing.db at version 1 and creates the Catching table the first time the database is
 * opened.
 */
package com.alvetra.youtubeoffline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Holds the "Catching" table of offline videos that CashingDataSource reads and writes. */
public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cashing.db";
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The autoincrement _id gives each row a fresh id; all other columns hold text.
		db.execSQL("create table Catching (_id integer primary key autoincrement, name text, path text, url text, state text, v_id text, data text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with every stored row, then recreates it empty.
		db.execSQL("drop table if exists Catching");
		onCreate(db);
	}
}
