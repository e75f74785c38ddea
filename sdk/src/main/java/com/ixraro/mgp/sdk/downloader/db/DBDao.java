/*
 * Data-access singleton over the two tables DBHelper creates. download_tab holds app downloads
 * found by their download URL; download_thread_tab holds the byte range and progress of each
 * thread of a download, grouped by the same URL. Methods take a handle from the shared DBHelper on
 * each call, pass values as bound arguments, and convert rows to and from DownloadAppInfo and
 * DownloadThreadInfo. The two delete methods close the handle afterwards.
 */
package com.ixraro.mgp.sdk.downloader.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixraro.mgp.sdk.downloader.bean.DownloadAppInfo;
import com.ixraro.mgp.sdk.downloader.bean.DownloadThreadInfo;
import com.ixraro.mgp.sdk.downloader.constants.DownloadConstants.DownloadState;
import com.ixraro.mgp.sdk.downloader.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: DBDao
 * @Description: 下载数据库的访问类
 */
public class DBDao {
    /**
     * Single instance shared by all callers; getInstance creates it on first use with the first
     * Context passed.
     */
    private static DBDao mDao = null;
    private DBHelper mDBHelper;
    private Context mContext;
    private static Logger mLogger = new Logger(DBDao.class.getSimpleName());

    private DBDao(Context context) {
        mContext = context;
        // The first creation of the helper opens the database, which runs DBHelper.onCreate and
        // creates both tables if they are missing.
        mDBHelper = DBHelper.getDBHelper(mContext);
    }

    /**
     * 
     * @Title: getInstance
     * @Description: 获取DBDao实例
     * @param context
     * @return DBDao 返回类型
     */
    public synchronized static DBDao getInstance(Context context) {
        if (mDao == null) {
            mDao = new DBDao(context);
        }
        return mDao;
    }

    /**
     * 
     * @Title: isDownloadThreadInfoExist
     * @Description: 判断download_thread_tab表中是否存在对应_urlstr的数据
     * @param _urlstr
     */
    public boolean isDownloadThreadInfoExist(String _urlstr) {
        // Each call asks the helper for a handle rather than keeping one; the helper hands back
        // its cached database while that is still open.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        // A count(*) query always yields exactly one row, so moveToFirst never lands on an empty
        // cursor here.
        String sql = "select count(*)  from "+DBHelper.DOWNLOAD_THREAD_TABLE_NAME+" where _url=?";
        Cursor cursor = db.rawQuery(sql, new String[] {_urlstr});
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        // True for any number of matching rows, since saveDownloadThreadInfos may store several
        // rows under one URL.
        if(count > 0){
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @Title: saveDownloadThreadInfos
     * @Description:  一次性插入多个线程任务并放入到download_thread_tab
     * @param downloadThreadInfos void
     */
    public void saveDownloadThreadInfos(List<DownloadThreadInfo> downloadThreadInfos) {
        SQLiteDatabase db = mDBHelper.getWritableDatabase();
        // Each thread is inserted with its own statement and no enclosing transaction, so a
        // failure partway leaves the earlier rows saved; an empty list inserts nothing.
        for (DownloadThreadInfo downloadThreadInfo : downloadThreadInfos) {
            // _id is left to AUTOINCREMENT; the literal table and column names match DBHelper's
            // constants.
            String sql ="insert into download_thread_tab(_thread_id , _start_pos, _end_pos, _compelete_size, _url) values (?,?,?,?,?)";
            Object[] bindArgs = { downloadThreadInfo.getThreadId(),
                    downloadThreadInfo.getStartPos(),
                    downloadThreadInfo.getEndPos(),
                    downloadThreadInfo.getCompeleteSize(),
                    downloadThreadInfo.getUrl()};
            db.execSQL(sql, bindArgs);
        }
    }

    /**
     * 
     * @Title: getDownloadThreadInfos
     * @Description: 根据_urlstr从download_thread_tab表中获取所有线程下载任务
     * @param _urlstr
     * @return List<DownloadThreadInfo> 返回类型
     */
    public List<DownloadThreadInfo> getDownloadThreadInfos(String _urlstr) {
        List<DownloadThreadInfo> list = new ArrayList<DownloadThreadInfo>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // The select order matters: cursor indexes 0 to 4 below map to thread id, start, end,
        // completed size and URL in that order.
        String sql = "select " +
                DBHelper.DownloadThreadTable.THREAD_ID +"," +
                DBHelper.DownloadThreadTable.START_POS +"," +
                DBHelper.DownloadThreadTable.END_POS +"," +
                DBHelper.DownloadThreadTable.COMPELETE_SIZE +"," +
                DBHelper.DownloadThreadTable.URL +
                " from "+DBHelper.DOWNLOAD_THREAD_TABLE_NAME+" where _url=?";
        Cursor cursor = db.rawQuery(sql, new String[] {_urlstr});
        // No matching rows yields an empty list, never null.
        while (cursor.moveToNext()) {
            DownloadThreadInfo downloadThreadInfo = new DownloadThreadInfo(cursor.getInt(0),
                    cursor.getInt(1), cursor.getInt(2), cursor.getInt(3),
                    cursor.getString(4));
            list.add(downloadThreadInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * 
     * @Title: updateDownloadThreadInfo
     * @Description: 根据_urlstr和threadId更新ThreadInfo的已下载大小
     * @param threadId
     * @param compeleteSize 已下载的文件大小
     * @param _urlstr void
     */
    public void updateDownloadThreadInfo(int threadId, int compeleteSize, String _urlstr) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String sql = "update "+DBHelper.DOWNLOAD_THREAD_TABLE_NAME+" set "+
                DBHelper.DownloadThreadTable.COMPELETE_SIZE +"=? where " +
                DBHelper.DownloadThreadTable.THREAD_ID + "=? and "+
                DBHelper.DownloadThreadTable.URL+"=?";
        // Argument order follows the placeholders (completed size first, then thread id and URL),
        // so only the row for that thread of that download changes.
        Object[] bindArgs = { compeleteSize, threadId ,_urlstr};
        db.execSQL(sql, bindArgs);
    }

    /**
     * 
     * @Title: delDownloadThreadInfoByUrl
     * @Description: 删除与对应_url有关的线程任务
     * @param _url void
     */
    public void delDownloadThreadInfoByUrl(String _url){
        // Matching by URL removes every thread row of that download at once.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        db.delete(DBHelper.DOWNLOAD_THREAD_TABLE_NAME, DBHelper.DownloadThreadTable.URL +"=?",new String[] {_url});
        // This closes the helper's shared connection; the next get...Database call on the helper
        // opens a new one.
        db.close();
    }
    
    /*------------download_tab 表相关----------------- */
    /**
     * 
     * @Title: isDownloadAppInfoExist
     * @Description: 判断download_tab表中是否存在对应url的数据
     * @param url
     */
    public boolean isDownloadAppInfoExist(String url) {
        SQLiteDatabase db = mDBHelper.getReadableDatabase();

        String sql = "select count(*)  from "+DBHelper.DOWNLOAD_APP_TABLE_NAME+" where _app_download_url=?";
        Cursor cursor = db.rawQuery(sql, new String[] {url});
        int count = 0 ;
        if(cursor != null){
            cursor.moveToFirst();
            count = cursor.getInt(0);
        }
        cursor.close();
        // Only exactly one row counts as present: 0 rows gives false, and 2 rows with the same URL
        // also give false.
        if(count == 1){//唯一url，有且只有一条记录
            return true;
        }
        return false;
    }
    
    /**
     * 
     * @Title: getDownloadAppInfoByUrl
     * @Description: 根据url获取下载任务APP的信息
     * @param url
     * @return DownloadAppInfo 返回类型
     */
    public DownloadAppInfo getDownloadAppInfoByUrl(String url) {
        // A fresh object is returned even when no row matches or the database is not open, so
        // callers get status NOTSTART and a null URL rather than null.
        DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String sql = "select * from "+DBHelper.DOWNLOAD_APP_TABLE_NAME+" where _app_download_url=?";
        if(db.isOpen()){
            Cursor cursor = db.rawQuery(sql, new String[] {url});
             
            // Only the first matching row is read; columns are looked up by name, so their order
            // in the table does not matter here.
            if (cursor.moveToFirst()) {
                downloadAppInfo.setApp_id(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_ID)));
                downloadAppInfo.setApp_name(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_NAME)));
                downloadAppInfo.setApp_size(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_SIZE)));
                downloadAppInfo.setDownload_url(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_URL)));
                downloadAppInfo.setApp_new_version(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_NEW_VERSION)));
                downloadAppInfo.setUpdate_title(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_TITLE)));
                downloadAppInfo.setUpdate_description(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_DESCRIPTION)));
                downloadAppInfo.setUpdate_level(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.UPDATE_LEVEL)));
                downloadAppInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS )));
                // Completed size and status come back as stored, so a FAILED status saved earlier
                // appears here as PAUSE.
                downloadAppInfo.setCompeleteSize(cursor.getInt(cursor.getColumnIndex(DBHelper.DownloadAppTable.APP_COMPLETED_SIZE )));
                downloadAppInfo.setPackage_id(cursor.getString(cursor.getColumnIndex(DBHelper.DownloadAppTable.PACKAGE_ID)));
            }
            cursor.close();
        }
        return downloadAppInfo;
    }
    
    /**
     * 
     * @Title: saveDownloadAppInfos
     * @Description: 插入数据到download_tab表中
     * @param downloadAppInfo void
     */
    public void saveDownloadAppInfos(DownloadAppInfo downloadAppInfo) {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // _app_id is left out so SQLite assigns it, which means the argument's app_id is
            // ignored; nothing here checks for an existing row with the same URL.
            String sql ="insert into download_tab(_app_name, _app_size, _app_download_url, _app_new_version, _update_title,_update_description,_update_level,_app_download_status,_app_compeleted_size,_package_id) values (?,?,?,?,?,?,?,?,?,?)";
            mLogger.debugLog("saveDownloadAppInfos SQL:"+sql);
            Object[] bindArgs = { downloadAppInfo.getApp_name(),
                    downloadAppInfo.getApp_size(),
                    downloadAppInfo.getDownload_url(),
                    downloadAppInfo.getApp_new_version(),
                    downloadAppInfo.getUpdate_title(),
                    downloadAppInfo.getUpdate_description(),
                    downloadAppInfo.getUpdate_level(),
                    downloadAppInfo.getDownloadStatus(),
                    downloadAppInfo.getCompeleteSize(),
                    downloadAppInfo.getPackage_id()};
            db.execSQL(sql, bindArgs);
    }

    /**
     * 
     * @Title: getAllDownloadAppInfos
     * @Description:  获取所有下载app信息
     * @return List<DownloadAppInfo> 返回类型
     */
    public List<DownloadAppInfo> getAllDownloadAppInfos() {
        List<DownloadAppInfo> list = new ArrayList<DownloadAppInfo>();
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        // Column order fixes the indexes used in the loop below, from 0 for the id through 10 for
        // the package id.
        String sql = "select " +
                DBHelper.DownloadAppTable.APP_ID +"," +
                DBHelper.DownloadAppTable.APP_NAME +"," +
                DBHelper.DownloadAppTable.APP_SIZE +"," +
                DBHelper.DownloadAppTable.APP_DOWNLOAD_URL +"," +
                DBHelper.DownloadAppTable.APP_NEW_VERSION +"," +
                DBHelper.DownloadAppTable.UPDATE_TITLE +"," + 
                DBHelper.DownloadAppTable.UPDATE_DESCRIPTION +"," + 
                DBHelper.DownloadAppTable.UPDATE_LEVEL +"," + 
                DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS +"," + 
                DBHelper.DownloadAppTable.APP_COMPLETED_SIZE +"," + 
                DBHelper.DownloadAppTable.PACKAGE_ID +
                " from "+DBHelper.DOWNLOAD_APP_TABLE_NAME;
        mLogger.debugLog("getDownloadAppInfos SQL:"+sql);
        // The argument array is empty because the query has no placeholders; it returns all rows,
        // or an empty list.
        Cursor cursor = db.rawQuery(sql, new String[] {});
        // One new DownloadAppInfo per row, filled by column position.
        while (cursor.moveToNext()) {
            DownloadAppInfo downloadAppInfo = new DownloadAppInfo();
            downloadAppInfo.setApp_id(cursor.getInt(0));
            downloadAppInfo.setApp_name(cursor.getString(1));
            downloadAppInfo.setApp_size(cursor.getInt(2));
            downloadAppInfo.setDownload_url(cursor.getString(3));
            downloadAppInfo.setApp_new_version(cursor.getString(4));
            downloadAppInfo.setUpdate_title(cursor.getString(5));
            downloadAppInfo.setUpdate_description(cursor.getString(6));
            downloadAppInfo.setUpdate_level(cursor.getInt(7));
            downloadAppInfo.setDownloadStatus(cursor.getInt(8));
            downloadAppInfo.setCompeleteSize(cursor.getInt(9));
            downloadAppInfo.setPackage_id(cursor.getString(10));
            
            list.add(downloadAppInfo);
        }
        cursor.close();
        return list;
    }
    
    /**
     * 
     * @Title: updateDownloadAppInfo
     * @Description: 根据url更新数据库的状态和已下载的文件大小
     * @param downloadAppInfo
     * void
     */
    public void updateDownloadAppInfo(DownloadAppInfo downloadAppInfo) {
        // Only completed size and status are written; name, size, version and update text keep
        // their stored values.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        String sql = "update "+DBHelper.DOWNLOAD_APP_TABLE_NAME+" set "+
                DBHelper.DownloadAppTable.APP_COMPLETED_SIZE +"=?,"+
                DBHelper.DownloadAppTable.APP_DOWNLOAD_STATUS +"=?"+
                " where "+DBHelper.DownloadAppTable.APP_DOWNLOAD_URL +"=?";
        mLogger.debugLog("updateDownloadAppInfo SQL:"+sql);
        int status = downloadAppInfo.getDownloadStatus();
        // 下载失败的状态按暂停保存
        if(downloadAppInfo.getDownloadStatus() == DownloadState.FAILED){
            status = DownloadState.PAUSE;
        }
        // Every row with this URL is updated, so rows that share a URL stay in step.
        Object[] bindArgs = { downloadAppInfo.getCompeleteSize(), status,downloadAppInfo.getDownload_url()};
        db.execSQL(sql, bindArgs);
    }
    
    /**
     * 
     * @Title: delDownloadAppInfoByUrl
     * @Description:  删除数据库中与_url对应的download_tab信息
     * @param _url void
     */
    public void delDownloadAppInfoByUrl(String _url){
        // Removes the app row only; the thread rows for the URL stay until
        // delDownloadThreadInfoByUrl is called.
        SQLiteDatabase db = mDBHelper.getReadableDatabase();
        db.delete(DBHelper.DOWNLOAD_APP_TABLE_NAME, DBHelper.DownloadAppTable.APP_DOWNLOAD_URL+"=?",new String[]{_url});
        db.close();
    }
    
    /**
     * Closes the shared helper's database; later calls through this DAO open it again through the
     * helper.
     */
    public void closeDb(){
        mDBHelper.close();
    }
}
