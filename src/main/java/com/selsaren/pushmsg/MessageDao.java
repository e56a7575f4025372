/*
 * Thin wrapper over the "message" table of the SQLiteDatabase passed in. insert writes one row
 * from fifteen fields, the two update methods and delete match rows by msg_id, and the three query
 * methods return Cursors for the caller to read and close. The database handle belongs to the
 * caller and is never opened or closed in this class.
 */
package com.selsaren.pushmsg;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 消息类
 */
public class MessageDao {

    private static final String TABLE_NAME = "message";
    private SQLiteDatabase db = null;

    public MessageDao(SQLiteDatabase db) {
        this.db = db;
    }


    //插入消息
    public void insert(int msg_id, String alias, String message, String type, String time, String title, String setime, String url, String act, String image, String address, String addressname, String corp, int isfollow,int isreminded) {
        // Column keys must match the table's column names exactly; a null String argument is
        // stored as SQL NULL.
        ContentValues values = new ContentValues();
        values.put("msg_id", msg_id);
        values.put("alias", alias);
        values.put("message", message);
        values.put("type", type);
        values.put("time", time);
        values.put("title", title);
        values.put("setime",setime);
        values.put("url",url);
        values.put("act",act);
        values.put("image",image);
        values.put("address",address);
        values.put("addressname",addressname);
        values.put("corp",corp);
        values.put("isfollow",isfollow);
        values.put("isreminded",isreminded);

        db.insert(TABLE_NAME, null, values);
    }

    //修改消息的isfollow字段
    public void updateFollow(int msgid, int isfollow) {
        // Every row whose msg_id equals msgid is updated; if none match, nothing changes.
        String[] sid = {String.valueOf(msgid)};
        ContentValues values = new ContentValues();
        values.put("isfollow", isfollow);
        db.update(TABLE_NAME, values, "msg_id=?", sid);
    }

    //修改消息的isreminded字段
    public void updateReminded(int msgid, int isreminded) {
        String[] sid = {String.valueOf(msgid)};
        ContentValues values = new ContentValues();
        values.put("isreminded", isreminded);
        db.update(TABLE_NAME, values, "msg_id=?", sid);
    }

    //按照消息的id删除消息
    public void delete(int id) {
        // This matches on the msg_id column, not the SQLite rowid, and removes every row that has
        // that id.
        String[] sid = {String.valueOf(id)};
        db.delete(TABLE_NAME, "msg_id =?", sid);

    }

    //查询
    public Cursor query(String selection, String[] selectionArgs, String orderby) {
        // The array has one element holding a comma-separated list; SQLiteDatabase puts it into
        // the SELECT list as written, so it acts as several columns.
        String[] colums = {"msg_id,type,title,setime,addressname,address,corp,isfollow,url,time,isreminded,message,time"};
        return db.query(TABLE_NAME, colums, selection, selectionArgs, null, null, orderby, null);
    }


    // 查询全部
    public Cursor queryAll() {
        String[] colums = {"msg_id,type,title,setime,addressname,address,corp,isfollow,url,time,isreminded"}; // 定义要查询的字段
        return db.query(TABLE_NAME, colums, null, null, null, null, "msg_id", null); // 执行查询
    }

    //查询
    public Cursor queryByType(String type)
    {
        String[] colums = {"msg_id,type,title,setime,addressname,address,corp,isfollow,url,time,isreminded"}; // 定义要查询的字段
        String  sql= "type = ?";
        // String.valueOf turns a null type into the text "null", which is then matched literally;
        // results are ordered by msg_id ascending.
        return db.query(TABLE_NAME, colums,sql , new String[]{String.valueOf(type)}, null, null, "msg_id", null); // 执行查询
    }
}
