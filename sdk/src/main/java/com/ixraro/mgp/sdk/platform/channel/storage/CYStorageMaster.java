/*
 * A singleton, created when the class loads, that wraps CYMGAccDao and keeps accBeanList, a cache
 * of the five accounts with the latest time stamps. The cache is refreshed after every write.
 * initDB must run first, since every other method uses mDao. login updates the state of a known
 * uid or inserts a new row, while logout and tokenFailure only change the stored state.
 */
package com.ixraro.mgp.sdk.platform.channel.storage;

import android.content.Context;

import java.util.List;

public class CYStorageMaster {
    public static final int STATE_LOGOUT = 0;
    public static final int STATE_LOGIN_SUCCESS = 1;
    /**
     * CYMGAccDao writes these values to the state column.
     */
    public static final int STATE_TOKEN_FAILURE = -1;
    private static final CYStorageMaster CYMGDB_MASTER = new CYStorageMaster();
    private CYMGDBHelper mHelper;
    private CYMGAccDao mDao;
    private List<CYMGAccBean> accBeanList;

    private CYStorageMaster(){

    }

    public static CYStorageMaster getInstance(){
        return CYMGDB_MASTER;
    }

    public void initDB(Context context, String db_name){
        mHelper = new CYMGDBHelper(context, db_name);
        mDao = new CYMGAccDao(mHelper);

        // Loads the cache so getAccList has data right after initialization.
        updateList();
    }

    public boolean save(CYMGAccBean bean){
        boolean ret = mDao.insert(bean);
        updateList();
        return ret;
    }

    public List<CYMGAccBean> getAccList(){
        return accBeanList;
    }

    private void updateList(){
        accBeanList = mDao.selectList(5);
    }

    public void delete(String uid){
        mDao.delete(uid);

        updateList();
    }

    public void login(CYMGAccBean bean){
        if (mDao.contain(bean.getmUID())) {
            mDao.updateState(STATE_LOGIN_SUCCESS, bean);
        }else{
            mDao.insert(bean);
        }
        updateList();
    }

    public void logout(CYMGAccBean bean){
        mDao.updateState(STATE_LOGOUT, bean);
        updateList();
    }

    public void tokenFailure(CYMGAccBean bean){
        mDao.updateState(STATE_TOKEN_FAILURE, bean);
        updateList();
    }


}
