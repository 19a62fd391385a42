/*
 * Saves and reads a search history of four text fields in the searchinfo table, using the helper.
 * Each method opens the database, does one operation and closes it again, so no connection stays
 * open between calls. The value under key num is stored in column nums and returned under num
 * again, and rows come back newest first.
 */
package com.eltalia.Ui.find;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SQliteUtilsDao {
    private final SQliteUtilsForSearchIllegalEpicenter sQliteUtilsForSearchIllegalEpicenter;

    public SQliteUtilsDao(Context context){
        sQliteUtilsForSearchIllegalEpicenter = new SQliteUtilsForSearchIllegalEpicenter(context);
    }

    /**
     * Every value is stored as text through string concatenation, so a missing key is saved as
     * "null". Because wfdz is unique, a repeated address is not inserted and insert returns -1
     * instead of a row id.
     */
    public long addDate(HashMap<String, Object> content){

        SQLiteDatabase database = sQliteUtilsForSearchIllegalEpicenter.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wfdz", ""+content.get("wfdz"));
        values.put("wzddx", ""+content.get("wzddx"));
        values.put("wzddy",""+ content.get("wzddy"));
        values.put("nums",""+ content.get("num"));
        //插入数据
        long contentinfo = database.insert("searchinfo", null, values);
        database.close();
        return contentinfo;
    }
    public List<HashMap<String,Object>> selectDate(){
        SQLiteDatabase database = sQliteUtilsForSearchIllegalEpicenter.getReadableDatabase();
        List<HashMap<String,Object>> rows = new ArrayList<>();
        // Ordering by id descending lists the most recently inserted rows first.
        Cursor cursor = database.query("searchinfo",new String[]{"wfdz","wzddx","wzddy","nums"},null,null,null,null,"id desc");
        while(cursor.moveToNext()){
            HashMap<String, Object> map = new HashMap<>();
            String wfdz = cursor.getString(cursor.getColumnIndex("wfdz"));
            String wzddx = cursor.getString(cursor.getColumnIndex("wzddx"));
            String wzddy = cursor.getString(cursor.getColumnIndex("wzddy"));
            String nums = cursor.getString(cursor.getColumnIndex("nums"));
            map.put("wfdz",wfdz);
            map.put("wzddx",wzddx);
            map.put("wzddy",wzddy);
            map.put("num",nums);
            rows.add(map);
        }
        cursor.close();
        database.close();
        return rows;
    }
    public int deleteDate(){
        SQLiteDatabase database = sQliteUtilsForSearchIllegalEpicenter.getWritableDatabase();
      // Deletes all rows and returns how many were removed, or 0 if the table was empty.
      int contentinfo =  database.delete("searchinfo",null,null);
        database.close();
        return contentinfo;
    }
}
