/*
 * Wraps the "Catching" table of the MySQLiteHelper database and maps each row to a VideoCash. open
 * must be called before the other methods, since database is only assigned there. Rows are added
 * with createVideoCash, rewritten by id with UpdateVedio, and removed one at a time or all at
 * once.
 */
package com.alvetra.youtubeoffline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class CashingDataSource {

  // Database fields
  private SQLiteDatabase database;
  private MySQLiteHelper dbHelper;
  /**
   * The order here must match the column indexes 0 to 6 read in cursorToVedioCash.
   */
  private String[] allColumns = { "_id",
      "name","path",
      "url","state"
      ,"v_id"
      ,"data"
      };

  public CashingDataSource(Context context) {
    dbHelper = new MySQLiteHelper(context);
  }

  public void open() throws SQLException {
    database = dbHelper.getWritableDatabase();
  }

  public void close() {
    dbHelper.close();
  }

  /**
   * Inserts the row, then reads it back by the returned id so that the VideoCash returned holds
   * the generated _id.
   */
  public VideoCash createVideoCash(String Name,String Path,
		  String Url,String State,String VideoId,String data) {
    ContentValues values = new ContentValues();
    values.put("name", Name);
    values.put("path", Path);
    values.put("url", Url);
    values.put("state", State);
    values.put("v_id", VideoId);
    values.put("data", data);
    long insertId = database.insert("Catching", null,
        values);
    Cursor cursor = database.query("Catching",
        allColumns, "_id = " + insertId, null,
        null, null, null);
    cursor.moveToFirst();
    VideoCash newComment = cursorToVedioCash(cursor);
    cursor.close();
    return newComment;
  }

  public void deleteVedio(VideoCash comment) {
    long id = comment.getId();
    database.delete("Catching", "_id = " + id, null);
  }
  
  public void deleteAllVedio() {
	    database.delete("Catching", null, null);
	  }

  /**
   * Overwrites all six stored fields of the row with the same _id; when no row has that id,
   * nothing changes.
   */
  public void UpdateVedio(VideoCash comment) {
	    long id = comment.getId();
	    ContentValues values = new ContentValues();
	    values.put("name", comment.getName());
	    values.put("path", comment.getPath());
	    values.put("url", comment.getUrl());
	    values.put("state", comment.getState());
	    values.put("v_id", comment.getVideoId());
	    values.put("data", comment.getData());
	    database.update("Catching", values,
	    		"_id = " + id, null);
	  }
  
  

  /**
   * Returns rows in the order the query yields, with no sort; an empty table gives an empty list.
   */
  public ArrayList<VideoCash> getAllVedio() {
    ArrayList<VideoCash> comments = new ArrayList<VideoCash>();

    Cursor cursor = database.query("Catching",
        allColumns, null, null, null, null, null);
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      VideoCash comment = cursorToVedioCash(cursor);
      comments.add(comment);
      cursor.moveToNext();
    }

    cursor.close();
    return comments;
  }
  
  /**
   * Counts rows whose state is not 'Complete'; in SQL a NULL state fails the != test, so such rows
   * are not counted.
   */
  public int getCountIncomplete() {
	    ArrayList<VideoCash> comments = new ArrayList<VideoCash>();

	    Cursor cursor = database.query("Catching",
	        allColumns, "state != 'Complete'", null, null, null, null);
	    cursor.moveToFirst();
	    int count = cursor.getCount();
	    cursor.close();
	    return count;
	  }

  /**
   * Reads the columns by position in allColumns order, with _id at index 0.
   */
  private VideoCash cursorToVedioCash(Cursor cursor) {
    VideoCash comment = new VideoCash();
    comment.setId(cursor.getLong(0));
    comment.setName(cursor.getString(1));
    comment.setPath(cursor.getString(2));
    comment.setUrl(cursor.getString(3));
    comment.setState(cursor.getString(4));
    comment.setVideoId(cursor.getString(5));
    comment.setData(cursor.getString(6));
    return comment;
  }
  
}
