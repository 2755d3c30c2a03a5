/*
 * Defines the schema of the local database and creates its collection, hazard and task tables the
 * first time the database is opened. HandlerDB runs all its queries against the tables defined
 * here, so column names in both places must match.
 */
package com.velmevo.xyaq.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmevo.xyaq.db.table.DB_TABLE;

public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * Changing the name opens a different database file, leaving rows in the old one unread.
	 */
	private static final String DB_NAME = "XG_DB";
	/**
	 * Raising this number calls onUpgrade on existing installs instead of onCreate.
	 */
	private static final int DB_VERSION = 1;

	/** 收藏 **/
	private String SQL_TABLE_COLLECTION = "create table " + DB_TABLE.get_table_collection.toString() + "("
			+ "id integer primary key,"
			+ "type varchar(20) ,"
			+ "title varchar(100) ,"
			+ "content varchar(100) ,"
			+ "link varchar(100) ,"
			+ "createtime varchar(50),"
			+ "image varchar(100),"
			+ "pid  varchar(30) not null)";

	/** 任务 **/
	private String SQL_TABLE_TASK = "create table " + DB_TABLE.get_table_task.toString() + "("
			+ "id integer primary key autoincrement,"
			+ "pid varchar(20) not null,"
			+ "title varchar(100) not null,"
			+ "location varchar(50) ,"
			+ "start_time  varchar(30) ,"
			+ "end_time varchar(30),"
			+ "isRemind integer)";

	/** 隐患 **/
	private String SQL_TABLE_DANGER = "create table " + DB_TABLE.get_table_danger.toString() + "("
			+ "id integer primary key autoincrement,"
			+ "user_id varchar(20) not null,"
			+ "title varchar(100) ,"
			+ "description varchar(200) ,"
			+ "location varchar(50) ,"
			+ "photo varchar(200),"
			+ "category varchar(20) ,"
			+ "urgency  varchar(20) ,"
			+ "isaccept  varchar(10) ,"
			+ "last_time varchar(30) not null)";

	public SqliteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file does not yet exist, so
		// editing these statements has no effect on an already created database.
		db.execSQL(SQL_TABLE_COLLECTION);
		db.execSQL(SQL_TABLE_DANGER);
		db.execSQL(SQL_TABLE_TASK);
	}

	/**
	 * Because this body is empty, any version increase leaves existing tables and columns as they
	 * were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
