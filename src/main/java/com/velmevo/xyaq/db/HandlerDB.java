/*
 * Stores and reads a user's collections, hazard reports and schedule tasks in a local SQLite
 * database, with each table's rows scoped by a user id passed in as pid or user_id. One shared
 * instance, obtained through getInstance, opens the database through SqliteHelper and keeps the
 * handle that every method runs against. Each write method builds ContentValues from a bean and
 * turns the row count or insert result into a status message for the user. Each load method walks
 * a cursor into a new list, returns null instead of an empty list when no row matches, and closes
 * the cursor before returning.
 */
package com.velmevo.xyaq.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velmevo.xyaq.bean.HomeListBean;
import com.velmevo.xyaq.db.table.DB_TABLE;
import com.velmevo.xyaq.model.LocalDangerModel;
import com.velmevo.xyaq.model.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class HandlerDB {
	/**
	 * The handle every method uses; both helper calls return the same open database, so the second
	 * assignment leaves a usable handle.
	 */
	private SQLiteDatabase db;
	private SqliteHelper sqliteHelper;
	private static HandlerDB hdb;

	public HandlerDB(Context context) {
		sqliteHelper = new SqliteHelper(context);
		db = sqliteHelper.getWritableDatabase();
		db = sqliteHelper.getReadableDatabase();
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance; the context from the first
	 * call is the one kept for its lifetime.
	 */
	public static synchronized HandlerDB getInstance(Context context) {
		if (hdb == null) {
			hdb = new HandlerDB(context);
		}
		return hdb;
	}

	/** 添加收藏 **/
	public String AddCollection(HomeListBean list, String pid) {
		ContentValues values = new ContentValues();
		// Integer.valueOf throws NumberFormatException when the bean id is not numeric, so the
		// insert is never reached. The id is the table's sole primary key, so an id already
		// present makes insert return -1 and the method returns the failure text.
		values.put("id", Integer.valueOf(list.getId()));
		values.put("type", list.getType());
		values.put("title", list.getTitle());
		values.put("content", list.getContent());
		values.put("link", list.getLink());
		values.put("createtime", list.getCreatetime());
		values.put("image", list.getImage());
		values.put("pid", pid);
		long result = db.insert(DB_TABLE.get_table_collection.toString(), null,
				values);
		return result > 0 ? "收藏成功" : "收藏失败";

	}

	/** 根据条件删除 **/
	public String DeleteCollectionById(String type, String id, String pid) {
		// delete returns the number of rows removed, so a row already removed, or a type/id/pid
		// that matches nothing, gives 0 and the failure text.
		int red = db.delete(DB_TABLE.get_table_collection.toString(),
				"type=? and  id=? and pid=?", new String[] { type, id, pid });
		return red > 0 ? "取消收藏" : "取消收藏失败";
	}

	/** 根据分页加载收藏列表 **/
	public List<HomeListBean> LoadCollectionList(String pid, int start, int end) {
		List<HomeListBean> list = new ArrayList<HomeListBean>();
		// SQLite reads "limit a,b" as offset a and row count b, so the row count is end - start:
		// start=15, end=30 returns rows 16 to 30 in descending id order.
		Cursor cursor = db.rawQuery("select * from "
				+ DB_TABLE.get_table_collection.toString()
				+ " where pid=? order by id desc limit ?,?", new String[] {
				pid, start + "", (end - start) + "" });
		if (cursor.moveToFirst()) {
			do {
				System.out.println(cursor.getString(cursor
						.getColumnIndex("id")));
				HomeListBean item = new HomeListBean();
				item.setId(cursor.getString(cursor.getColumnIndex("id")));
				item.setType(cursor.getString(cursor.getColumnIndex("type")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setContent(cursor.getString(cursor
						.getColumnIndex("content")));
				item.setLink(cursor.getString(cursor.getColumnIndex("link")));
				item.setCreatetime(cursor.getString(cursor
						.getColumnIndex("createtime")));
				item.setImage(cursor.getString(cursor.getColumnIndex("image")));
				list.add(item);
			} while (cursor.moveToNext());
		} else {
			// Callers must check for null, since no matching rows yields null rather than an empty
			// list.
			list = null;
		}
		cursor.close();
		return list;
	}

	/** 隐患检查 **/
	/** 添加 **/
	public String AddDanger(LocalDangerModel list) {
		ContentValues values = new ContentValues();
		// No id is put, so the autoincrement key assigns one; last_time is declared not null, so a
		// null time makes insert return -1.
		values.put("user_id", list.getUserId());
		values.put("title", list.getTitle());
		values.put("description", list.getDescription());
		values.put("location", list.getLocation());
		values.put("photo", list.getPhoto());
		values.put("category", list.getCategory());
		values.put("urgency", list.getUrgency());
		values.put("isaccept", list.getIsaccept());
		values.put("last_time", list.getLastTime());
		long result = db.insert(DB_TABLE.get_table_danger.toString(), null,
				values);
		return result > 0 ? "保存成功" : "保存失败";

	}

	/** 更新 **/
	public String UpdateDanger(LocalDangerModel list) {
		ContentValues values = new ContentValues();
		values.put("user_id", list.getUserId());
		values.put("title", list.getTitle());
		values.put("description", list.getDescription());
		values.put("location", list.getLocation());
		values.put("photo", list.getPhoto());
		values.put("category", list.getCategory());
		values.put("urgency", list.getUrgency());
		values.put("isaccept", list.getIsaccept());
		values.put("last_time", list.getLastTime());
		// Matching on both id and user_id means a row owned by another user is left unchanged and
		// reported as an update failure.
		int red = db.update(DB_TABLE.get_table_danger.toString(), values,
				"id=? and user_id=?", new String[] { list.getId() + "",
						list.getUserId() });
		return red > 0 ? "更新成功" : "更新失败";
	}

	/** 根据id删除 **/
	public String DeleteDanger(int id, String user) {
		System.out.println("删除ID:" + id);
		int red = 0;
		// Any exception from delete is printed and swallowed, leaving red at 0 so the caller sees
		// the failure text rather than an error.
		try {
			red = db.delete(DB_TABLE.get_table_danger.toString(),
					"id=? and user_id=?", new String[] { id + "", user });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return red > 0 ? "删除成功" : "删除失败";
	}

	/** 全部 **/
	public List<LocalDangerModel> LoadDangerList(String pid) {
		List<LocalDangerModel> list = new ArrayList<LocalDangerModel>();
		// last_time is text, so sorting newest first depends on every value sharing one
		// fixed-width, most-significant-first format.
		Cursor cursor = db.query(DB_TABLE.get_table_danger.toString(), null,
				"user_id=?", new String[] { pid }, null, null, " last_time desc", null);
		if (cursor.moveToFirst()) {
			do {
				LocalDangerModel item = new LocalDangerModel();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setUserId(cursor.getString(cursor
						.getColumnIndex("user_id")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex("description")));
				item.setLocation(cursor.getString(cursor
						.getColumnIndex("location")));
				item.setPhoto(cursor.getString(cursor.getColumnIndex("photo")));
				item.setCategory(cursor.getString(cursor
						.getColumnIndex("category")));
				item.setUrgency(cursor.getString(cursor
						.getColumnIndex("urgency")));
				item.setIsaccept(cursor.getString(cursor
						.getColumnIndex("isaccept")));
				item.setLastTime(cursor.getString(cursor
						.getColumnIndex("last_time")));
				System.out.println("隐患时间："+item.getLastTime());
				list.add(item);
			} while (cursor.moveToNext());
		} else {
			list = null;
		}
		cursor.close();
		return list;
	}

	/** 我的日程 **/
	/** 添加 **/
	public String AddTask(TaskModel list) {
		ContentValues values = new ContentValues();
		// The task table names the user column pid, filled from the model's user id, and leaves id
		// to autoincrement.
		values.put("pid", list.getUserId());
		values.put("title", list.getTitle());
		values.put("location", list.getLocation());
		values.put("start_time", list.getStartTime());
		values.put("end_time", list.getEndTime());
		values.put("isRemind", Integer.valueOf(list.getIsRemind()));
		long result = db.insert(DB_TABLE.get_table_task.toString(), null,
				values);
		return result > 0 ? "保存成功" : "保存失败";
	}

	/** 根据日期加载 **/
	public List<TaskModel> LoadTask(String pid, String date) {
		List<TaskModel> list = new ArrayList<TaskModel>();
		// Wrapping date in % makes a substring match on either time column: date "05" selects
		// every task of this user whose start or end text contains "05". A % or _ inside date also
		// acts as a wildcard.
		Cursor cursor = db.query(DB_TABLE.get_table_task.toString(), null,
				"pid=? and (start_time like ? or end_time like ?)",
				new String[] { pid, "%" + date + "%", "%" + date + "%" }, null,
				null, "start_time desc", null);
		if (cursor.moveToFirst()) {
			do {
				TaskModel item = new TaskModel();
				item.setId(cursor.getInt(cursor.getColumnIndex("id")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				item.setLocation(cursor.getString(cursor
						.getColumnIndex("location")));
				item.setStartTime(cursor.getString(cursor
						.getColumnIndex("start_time")));
				item.setEndTime(cursor.getString(cursor
						.getColumnIndex("end_time")));
				item.setIsRemind(cursor.getInt(cursor.getColumnIndex("isRemind")));
				item.setUserId(cursor.getString(cursor.getColumnIndex("pid")));
				list.add(item);
			} while (cursor.moveToNext());
		} else {
			// As with the other loaders, no match yields null instead of an empty list.
			list = null;
		}
		cursor.close();
		return list;
	}

	/** 根据id删除 **/
	public String deleteTaskById(String id, String pid) {
		int red = db.delete(DB_TABLE.get_table_task.toString(),
				"id=? and pid=?", new String[] { id, pid });
		return red > 0 ? "删除成功" : "删除失败";
	}

	/** 根据id更新 **/
	public String UpdateTaskById(TaskModel list) {
		ContentValues values = new ContentValues();
		values.put("pid", list.getUserId());
		values.put("title", list.getTitle());
		values.put("location", list.getLocation());
		values.put("start_time", list.getStartTime());
		values.put("end_time", list.getEndTime());
		values.put("isRemind", Integer.valueOf(list.getIsRemind()));
		// The update matches on id and the model's user id, so the model must carry both; the pid
		// column is rewritten with that same user id.
		int red = db.update(DB_TABLE.get_table_task.toString(), values,
				"id=? and pid=?", new String[] { list.getId() + "",
						list.getUserId() });
		return red > 0 ? "更新成功" : "更新失败";
	}
}
