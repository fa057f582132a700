/*
 * Owns the SQLite helper for the private-message database file and keeps separate writable and
 * readable handles. Subclasses open a handle before their queries and close it afterwards. The
 * helper builds the message table when the file is first created. On any version change it drops
 * and rebuilds that table, so cached rows are lost. isRowExisted gives subclasses a one-row
 * existence probe on whichever handle they pass in.
 */
package com.brasanix.forum.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasanix.forum.android.db.constant.HeartDBConstant;

/**
 * 
 * Description:私信数据库，打开、关闭与查询行是否存在
 */
public class BaseHeartDBUtil {
	private static final String DATABASE_NAME = "heart_msg.db";
	private static final int DATABASE_VERSION = 1;
	
	protected SQLiteDatabase writableDatabase;
	protected SQLiteDatabase readableDatabase;
	private SQLiteOpenHelper openHelper;
	
	public BaseHeartDBUtil(Context context) {
		// Nothing is opened here; the file is created or upgraded on the first getWritableDatabase
		// or getReadableDatabase call.
		openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(HeartDBConstant.CREATE_TABLE_MSG);
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL(HeartDBConstant.DROP_TABLE_MSG);
				onCreate(db);
			}
		};
	}
	
	protected void openWriteableDB() {
		writableDatabase = openHelper.getWritableDatabase();
	}
	
	protected void openReadableDB() {
		readableDatabase = openHelper.getReadableDatabase();
	}
	
	protected void closeWriteableDB() {
		if(writableDatabase != null){
			writableDatabase.close();
		}
	}
	
	protected void closeReadableDB() {
		if(readableDatabase != null){
			readableDatabase.close();
		}
	}
	
	/**
	 * 表中是否已有该列等于value的行
	 */
	protected boolean isRowExisted(SQLiteDatabase db, String table, String column, Object value) {
		// Selecting the constant 1 is enough because moveToFirst is true exactly when a row
		// matches; the value is bound as its string form, so 7L becomes "7".
		Cursor cursor = db.rawQuery("SELECT 1 FROM " + table + " WHERE " + column + "=?",
				new String[] { String.valueOf(value) });
		try {
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}
}
