/*
 * Stores one "isok" string per version in the UploadInfo table of the "ibtbu_db" database. Each
 * static method opens its own helper and database and closes it before returning. UpdateRecord
 * acts as an upsert: it updates the row when a value is found and inserts one otherwise.
 * Exceptions are printed and swallowed, so callers see a null result or no change.
 */
package cn.edu.pelravio.ibtbu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UploadInfoOperate {
	//查的方法
	public static String QueryData(Context mContext,String version){
		String queryResult = null;
		SQLiteDatabase database = null;
		Cursor cursor=null;
		try{
			UploadInfoDBHelper dbHelper = new UploadInfoDBHelper(mContext,"ibtbu_db");
			database = dbHelper.getReadableDatabase();//获取数据库实体以供读取数据
			cursor =database.query("UploadInfo", new String[]{"version","isok"},"version=?", new String[]{version}, null, null, null);
			// If several rows share a version, the last one read wins; with no match the result
			// stays null.
			while(cursor.moveToNext()){
				queryResult = cursor.getString(cursor.getColumnIndex("isok"));
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			CloseDB(database);
			if(!cursor.isClosed())
				cursor.close();
		}
		// Null means no matching row or a failed query.
		return queryResult;
	}
	//增的方法
	public static void InsertData(Context mContext,String version,String isok){
		SQLiteDatabase database = null;
		try{
			ContentValues contentValues =new ContentValues();
			contentValues.put("version", version);//存版本号
			contentValues.put("isok", isok);//存成功与否的结果
			UploadInfoDBHelper dbHelper = new UploadInfoDBHelper(mContext,"ibtbu_db");
			database = dbHelper.getWritableDatabase();//获取数据库实体以供写数据
			// Inserts without checking for an existing row; UpdateRecord is the path that avoids
			// duplicates.
			database.insert("UploadInfo", null, contentValues);
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Exception2-->" + e.getMessage().toString());
		}finally{
			CloseDB(database);
		}
	}
	//改的方法
	public static void UpdateData(Context mContext,String version,String isok){
		
		SQLiteDatabase database = null;
		try{
			UploadInfoDBHelper dbHelper = new UploadInfoDBHelper(mContext,"ibtbu_db");
			database = dbHelper.getWritableDatabase();//获取数据库实体以供写数据
			
			ContentValues contentValues =new ContentValues();
			contentValues.put("isok", isok);//存成功与否的结果
			
			// Changes every row with this version; with no match nothing changes and no error is
			// raised.
			database.update("UploadInfo", contentValues, "version=?",new String[]{version});
			
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("Exception3-->" + e.getMessage().toString());
		}finally{
    		CloseDB(database);			
		}
	}
	//综合判断是增还是改
	public static void UpdateRecord(Context mContext,String version,String isok){
		// A null or empty stored value counts as no record, so the insert path is taken; each
		// QueryData call opens the database again.
		if(QueryData(mContext,version)!=null&&QueryData(mContext,version).length()>0){
			UpdateData(mContext,version,isok);
		}else{
			InsertData(mContext,version,isok);
		}		
	}
	//关闭数据库
	public static void CloseDB(SQLiteDatabase database){
		database.close();
	}

}
