/*
 * Stores login accounts in the acc table of the SQLite file reached through CYMGDBHelper, meant to
 * hold one row per uid. Every method opens its own connection from the helper, runs one compiled
 * statement or query, and closes it in finally, so no connection lasts beyond a call. A shared
 * ReentrantReadWriteLock lets contain and selectList run together, while insert, delete and
 * updateState each run alone. Failures are logged through CYLog and never thrown, so a caller sees
 * false, an empty or short list, or no change.
 */
package com.ixraro.mgp.sdk.platform.channel.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixraro.mgp.sdk.platform.channel.utils.CYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CYMGAccDao {
    public static final String TABLE_NAME = "acc";
    private CYMGDBHelper mHelper;
    /**
     * This lock only orders callers that share this DAO instance. It does not order other
     * connections to the same file.
     */
    private ReadWriteLock mLock; //读写锁
    private Lock mReadLock, mWriteLock;


    public CYMGAccDao (CYMGDBHelper helper){
        mLock = new ReentrantReadWriteLock();
        mReadLock = mLock.readLock();
        mWriteLock = mLock.writeLock();
        mHelper = helper;
    }


    /*是否包含已有的帐号*/
    public boolean contain(String uid){
        // Taking the read lock here is also fine when insert already holds the write lock.
        // ReentrantReadWriteLock lets the write-lock holder take the read lock, so the nested call
        // does not deadlock.
        mReadLock.lock();
        SQLiteDatabase db = null;
        SQLiteStatement st = null;

        boolean exist = false;
        try {
            db = mHelper.getReadDatabase();
            String sql = "SELECT COUNT (*) FROM " +TABLE_NAME+" WHERE "+Properties.UID+" = ?";
            st = db.compileStatement(sql);
            st.bindString(1, uid);
            // COUNT(*) returns one long, and any match, even duplicates, gives true. If anything
            // throws, exist stays false.
            exist = st.simpleQueryForLong()!=0;
        }catch (Exception e){
            CYLog.e(e);
        }finally {
            mReadLock.unlock();
            closeSafely(db, st);
        }
        return exist;
    }



    /* insert records */
    public boolean insert(CYMGAccBean bean){

        mWriteLock.lock();
        SQLiteDatabase db = null;
        SQLiteStatement st = null;
        long index = 0;
        try {
            // contain 时不再插入；在写锁内检查，两个线程不会插入同一帐号
            if (contain(bean.getmUID())) return false;

            /*acc,token,state,time_stamp,uid*/
            db = mHelper.getWriteableDatabase();
            // The column order in Properties.ALL sets the bind positions below: 1 acc, 2 token, 3
            // state, 4 time_stamp, 5 uid.
            String sql = "INSERT INTO "+TABLE_NAME+" ("+Properties.ALL+") VALUES (?,?,?,?,?)";
            st = db.compileStatement(sql);

            st.bindString(1, bean.getmAcc());
            st.bindString(2, bean.getmToken());
            // A new row always starts in the logged-in state, and the bean's own state field is
            // not stored.
            st.bindLong(3, CYStorageMaster.STATE_LOGIN_SUCCESS);
            st.bindLong(4, bean.getmTimeStamp());
            st.bindString(5, bean.getmUID());

            index = st.executeInsert();
        }catch (Exception e){
            CYLog.e(e);
        }finally {
            mWriteLock.unlock();
            closeSafely(db, st);
        }
        // index stays 0 when an exception skips executeInsert, so in that case the method returns
        // false.
        return index!=0;
    }

    /* delete records by uid */
    public void delete(String uid){
        mWriteLock.lock();
        SQLiteDatabase db = null;
        SQLiteStatement st = null;

        try {
            db = mHelper.getWriteableDatabase();
            String sql = "DELETE FROM "+TABLE_NAME+" WHERE "+Properties.UID+" = ?";
            st = db.compileStatement(sql);

            st.bindString(1, uid);
            st.execute();
        }catch (Exception e){
            CYLog.e(e);
        }finally {
            mWriteLock.unlock();
            closeSafely(db, st);
        }
    }


    /* limit: if limit is -1 return all records */
    public List<CYMGAccBean> selectList(int limit){

        mReadLock.lock();
        SQLiteDatabase db = null;
        Cursor c = null;
        List<CYMGAccBean> list = new ArrayList<CYMGAccBean>();
        try {
            db = mHelper.getWriteableDatabase();
            // Rows come newest time_stamp first. With limit 5 the statement ends in "DESC LIMIT 5"
            // and returns the five most recent accounts.
            String sql = "SELECT "+ Properties.ALL+ " FROM "+ TABLE_NAME + " ORDER BY "+Properties.TIME_STAMP+" DESC";
            sql = limit==-1? sql:(sql+" LIMIT "+limit);

            c = db.rawQuery(sql, null);

            // Cursor columns 0 to 4 follow the Properties.ALL order, the same order insert uses.
            while (c.moveToNext()){
                CYMGAccBean bean = new CYMGAccBean();
                bean.setmAcc(c.getString(0));
                bean.setmToken(c.getString(1));
                bean.setmState(c.getInt(2));
                bean.setmTimeStamp(c.getLong(3));
                bean.setmUID(c.getString(4));

                list.add(bean);
            }
        }catch (Exception e){
            CYLog.e(e);
        }finally {
            if (c != null) c.close();
            closeSafely(db, null);
            mReadLock.unlock();
        }
        return list;
    }

    /* 更新状态，token不为空时同时更新token/time_stamp */
    public void updateState(int state, CYMGAccBean bean){
        mWriteLock.lock();
        SQLiteDatabase db = null;
        SQLiteStatement st = null;
        try {
            db = mHelper.getWriteableDatabase();

            // With a null token only the state changes, and the stored token and time stamp are
            // kept. Otherwise all three are overwritten. Rows are matched by uid, so if no row
            // matches, nothing changes.
            if (bean.getmToken()!=null) {
                String sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ? ," + Properties.TOKEN + " = ? ,"+Properties.TIME_STAMP+" = ? WHERE " + Properties.UID + " = ?";
                st = db.compileStatement(sql);
                st.bindLong(1, state);
                st.bindString(2, bean.getmToken());
                st.bindLong(3, bean.getmTimeStamp());
                st.bindString(4, bean.getmUID());

                st.execute();
            }else{

                String sql = "UPDATE " + TABLE_NAME + " SET " + Properties.STATE + " = ? WHERE " + Properties.UID + " = ?";
                st = db.compileStatement(sql);
                st.bindLong(1, state);
                st.bindString(2, bean.getmUID());

                st.execute();
            }

        }catch (Exception e){
            CYLog.e(e);
        }finally {
            closeSafely(db,st);
            mWriteLock.unlock();
        }
    }
    
    private void closeSafely(SQLiteDatabase db, SQLiteStatement st){
        if (db!=null) db.close();
        if (st!=null) st.close();
    }

    /**
     * Table Properties
     * */
    public static class Properties{

        /**
         * The order matters here: insert binds and selectList reads by position in this list.
         */
        public static final String ALL = "acc,token,state,time_stamp,uid";

        public final static String ID = "_id";
        public final static String ACC = "acc";
        public final static String TOKEN = "token";
        public final static String STATE = "state";
        public final static String TIME_STAMP = "time_stamp";
        public final static String UID = "uid";

    }
}
