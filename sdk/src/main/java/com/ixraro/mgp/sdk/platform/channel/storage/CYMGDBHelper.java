/*
 * Creates the account database file in the app's private DB directory along with the acc table,
 * then hands out fresh read-only or read-write connections to that file. The constructor opens the
 * database once for setup, tracks a schema version in SharedPreferences, and closes the setup
 * connection. Later callers such as CYMGAccDao open and close their own connections. The path and
 * name are static, so the most recently built helper decides which file every instance opens.
 */
package com.ixraro.mgp.sdk.platform.channel.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.ixraro.mgp.sdk.platform.channel.utils.CYLog;

import java.io.File;

public class CYMGDBHelper {
     public static final int DB_VERSION = 1;
     private static final String DB_VERSION_SP_NAME = "cymg_db";
     private static String DATABASE_PATH = "";
     private static String mDB_name = "";

     /**
      * uid is not declared unique. CYMGAccDao keeps one row per uid by checking contain before it
      * inserts.
      */
     private static final String CREATE_ACC_TABLE =
             "CREATE TABLE IF NOT EXISTS " +CYMGAccDao.TABLE_NAME+" ( "+
            CYMGAccDao.Properties.ID+" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            CYMGAccDao.Properties.ACC +" TEXT," +
            CYMGAccDao.Properties.TOKEN +" TEXT," +
            CYMGAccDao.Properties.STATE +" INTEGER," +
            CYMGAccDao.Properties.TIME_STAMP +" LONG," +
            CYMGAccDao.Properties.UID +" TEXT" +
            " )";

     private SQLiteDatabase mDatabase;

    public CYMGDBHelper(Context context, String db_name){
        try {
            // Setup runs only when external storage is readable and writable. Otherwise the path
            // and name stay unset and an error is logged.
            if (isStorageAvailable()) {
                mDB_name = db_name;
                // The accounts and their tokens stay in the app's private storage.
                DATABASE_PATH = context.getDir("DB", Context.MODE_PRIVATE) + File.separator;
                File df = new File(DATABASE_PATH);
                if (!df.exists()) df.mkdirs();

                SharedPreferences sp = context.getSharedPreferences(DB_VERSION_SP_NAME, Context.MODE_PRIVATE);

                int version = sp.getInt("version", 0);

                mDatabase = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + mDB_name, null);

                createAccTable();

                /* if version was updated , update database schema here */
                if (DB_VERSION > version) {
                    if (updateTable()) {
                        SharedPreferences.Editor e = sp.edit();
                        e.putInt("version", DB_VERSION);
                        e.commit();
                    }
                }
                mDatabase.close();
            }else{
                CYLog.e("storage :"+ Environment.getExternalStorageDirectory()+" unavailable");
            }
        }catch (SQLiteException e){
            CYLog.e(e);
        }

    }

    /* update database schema here, this method was triggered when database version was update */
    private boolean updateTable() {
        return false;
    }

    private void createAccTable(){
        mDatabase.execSQL(CREATE_ACC_TABLE);
    }

    public SQLiteDatabase getWriteableDatabase(){
        return SQLiteDatabase.openDatabase(DATABASE_PATH + mDB_name, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public SQLiteDatabase getReadDatabase(){
        return SQLiteDatabase.openDatabase(DATABASE_PATH + mDB_name, null, SQLiteDatabase.OPEN_READONLY);
    }

    public boolean isStorageAvailable(){
        boolean ret = true;
        ret = Environment.getExternalStorageDirectory().canRead()&&Environment.getExternalStorageDirectory().canWrite();
        return ret;
    }
}
