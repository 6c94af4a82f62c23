package cn.edu.pelravio.ibtbu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind UploadInfoOperate: table UploadInfo records, per app version, whether the
 * info upload was taken ("isok").
 */
public class UploadInfoDBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;

	public UploadInfoDBHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table UploadInfo(version varchar(20), isok varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
