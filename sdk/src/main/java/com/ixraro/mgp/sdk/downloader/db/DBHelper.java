/*
 * Opens and creates the SQLite database used by the downloader, through a shared SQLiteOpenHelper
 * instance. It names the two tables and their columns as constants that DBDao uses to build
 * queries. onCreate creates both tables the first time the database file is opened.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * 
 * @ClassName: DBHelper
 * @Description: SQL创建工具类
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * A fixed file name, so every helper instance opens the same database file.
     */
    final static String DB_NAME = "cymgsdk_download.db"; // 数据库名称
    /**
     * onUpgrade does nothing, so raising this number would leave existing tables unchanged.
     */
    final static int DB_VERSION = 1;
    private static DBHelper sHelper = null;
    private Context mContext;
    private SQLiteDatabase mDB = null;
    public static final String DOWNLOAD_THREAD_TABLE_NAME = "download_thread_tab";
    public static final String DOWNLOAD_APP_TABLE_NAME = "download_tab";

    /**
     * Returns one shared helper created with the first Context passed; DBDao obtains it this way.
     */
    public synchronized static DBHelper getDBHelper(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context);
        }
        return sHelper;
    }

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opening the writable database during construction runs onCreate right away on a new
        // file; mContext is assigned only after that, and onCreate does not use it.
        mDB = getWritableDatabase();
        mContext = context;
    }

    public static final class DownloadThreadTable implements BaseColumns {
        /**
         * Same name as BaseColumns._ID, used as the autoincrement primary key.
         */
        public static final String DOWNLOAD_ID = "_id";
        // thread dao operation column
        public static final String THREAD_ID = "_thread_id ";
        public static final String START_POS = "_start_pos";
        public static final String END_POS = "_end_pos";
        public static final String COMPELETE_SIZE = "_compelete_size";
        public static final String URL = "_url";
    }

    public static final class DownloadAppTable implements BaseColumns {
        public static final String APP_ID = "_app_id";
        public static final String APP_NAME = "_app_name";
        public static final String APP_SIZE = "_app_size";
        public static final String APP_DOWNLOAD_URL = "_app_download_url";
        public static final String APP_NEW_VERSION = "_app_new_version";
        public static final String UPDATE_TITLE = "_update_title";
        public static final String UPDATE_DESCRIPTION = "_update_description";
        public static final String UPDATE_LEVEL = "_update_level";
        public static final String APP_DOWNLOAD_STATUS = "_app_download_status";
        public static final String APP_COMPLETED_SIZE = "_app_compeleted_size";
        public static final String PACKAGE_ID = "_package_id";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run against a file that already has the tables
        // without failing.
        String threadInfoSQL = "CREATE TABLE IF NOT EXISTS " +
                DOWNLOAD_THREAD_TABLE_NAME + " (" +
                DownloadThreadTable.DOWNLOAD_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                DownloadThreadTable.THREAD_ID + " integer," +
                DownloadThreadTable.START_POS + " integer," +
                DownloadThreadTable.END_POS + " integer," +
                DownloadThreadTable.COMPELETE_SIZE + " integer," +
                DownloadThreadTable.URL + " char)";

        // _app_id is the autoincrement key; the URL column has no unique constraint, so one row
        // per URL depends on the code that inserts rows.
        String downLoadTableSQL = "CREATE TABLE IF NOT EXISTS " +
                DOWNLOAD_APP_TABLE_NAME + " (" +
                DownloadAppTable.APP_ID + " integer PRIMARY KEY AUTOINCREMENT," +
                DownloadAppTable.APP_NAME + " varchar," +
                DownloadAppTable.APP_SIZE + " integer," +
                DownloadAppTable.APP_DOWNLOAD_URL + " varchar," +
                DownloadAppTable.APP_NEW_VERSION + " varchar," +
                DownloadAppTable.UPDATE_TITLE + " varchar," +
                DownloadAppTable.UPDATE_DESCRIPTION + " varchar," +
                DownloadAppTable.UPDATE_LEVEL + " integer," +
                DownloadAppTable.APP_DOWNLOAD_STATUS + " integer," +
                DownloadAppTable.APP_COMPLETED_SIZE + " integer," +
                DownloadAppTable.PACKAGE_ID + " varchar )";

        db.execSQL(threadInfoSQL);
        db.execSQL(downLoadTableSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
