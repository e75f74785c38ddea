/*
 * Keeps per-method self-test results in the testbean table of the CyouBase database, one row per
 * method name. SQLiteOpenHelper creates the table the first time the database is opened. insert
 * adds a row, the two update methods set the enable and pass flags of an existing row, and the
 * query methods turn rows back into TestBean objects. Booleans are stored as 1 and 0 and read back
 * as value == 1. The param table lists the method names, descriptions and test hints that
 * clearRecord walks.
 */
package com.ixraro.mgp.sdk.platform.channel.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.mgp.sdk.platform.channel.bean.TestBean;

import java.util.ArrayList;
import java.util.List;

public class TestBeanSQLiteHelper extends SQLiteOpenHelper {
	
	public static final int DATABASE_VERSION = 1;// 如果更改了表结构,请更改该版本号
	public static final String DATABASE_NAME = "CyouBase";
	public static final String TESTBEAN_TABLE_NAME = "testbean";

	public static final String name = "name";
	public static final String description = "description";
	public static final String details = "details";
	public static final String enable = "enable";
	public static final String pass = "pass";
	/**
	 * name is the primary key, so each method name can appear only once.
	 */
	private static final String DICTIONARY_TABLE_CREATE = "CREATE TABLE " + TESTBEAN_TABLE_NAME + " ("
			+ name + " TEXT PRIMARY KEY," 
			+ description + " TEXT,"
			+ details + " TEXT," 
			+ enable + " INTEGER," 
			+ pass + " INTEGER);";

	public TestBeanSQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DICTIONARY_TABLE_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 插入一条操作记录
	 * 
	 * @param nameValue
	 *            TestBean.functionName
	 * @param descriptionValue
	 *            TestBean.description
	 * @param detailsValue
	 *            TestBean.details
	 * @param enableValue
	 *            TestBean.enable
	 * @param passValue
	 *            TestBean.pass
	 */
	public void insert(String nameValue, String descriptionValue, String detailsValue,
			boolean enableValue, boolean passValue) {
		ContentValues values = new ContentValues();

		values.put(name, nameValue);
		values.put(description, descriptionValue);
		values.put(details, detailsValue);
		values.put(enable, enableValue ? 1 : 0);
		values.put(pass, passValue ? 1 : 0);

		SQLiteDatabase db = this.getWritableDatabase();
		// A second insert with an existing name breaks the primary key. SQLiteDatabase.insert logs
		// this and returns -1 instead of throwing, so the old row stays.
		db.insert(TESTBEAN_TABLE_NAME, null, values);

		db.close(); // Closing database connection

	}

	/**
	 * 查询当前渠道所有方法的测试记录信息
	 * @return List<TestBean>
	 */
	public List<TestBean> query() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TESTBEAN_TABLE_NAME, new String[] {
				name, description, details, enable, pass }, null, null,
				null, null, null);

		// moveToFirst, then one moveToNext per counted row, visits every row. With an empty table
		// getCount is 0 and the loop reads nothing.
		cursor.moveToFirst();
		//fields:SELECT name, description, details, enable, pass FROM
		List<TestBean> result = new ArrayList<TestBean>();
		//rows
		for (int i = 0; i < cursor.getCount(); i++) {
			//columns
						
			String nameValue = cursor.getString(cursor.getColumnIndex(name));
			String descriptionValue = cursor.getString(cursor.getColumnIndex(description));
			String detailsValue = cursor.getString(cursor.getColumnIndex(details));
			int enableValue = cursor.getInt(cursor.getColumnIndex(enable));
			int passValue = cursor.getInt(cursor.getColumnIndex(pass));

			TestBean bean = new TestBean(nameValue, descriptionValue, detailsValue, enableValue == 1, passValue == 1);

			result.add(bean);
			//next row
			cursor.moveToNext();
		}
		
		cursor.close();
		
		if(db.isOpen())db.close();
		
		return result;
	}
	
	/**
	 * 根据方法名查询该方法的测试信息
	 * @param funcName:微端接入方法名
	 * @return TestBean
	 */
	public TestBean query(String funcName) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query(TESTBEAN_TABLE_NAME, new String[] {
				name, description, details, enable, pass }, name + "=?",
				new String[] { funcName }, null, null, null);
		// A missing row returns a default bean with empty description and details and both flags
		// false, not null.
		if (!cursor.moveToFirst()) {
			// 没有该方法的记录：未启用、未通过
			cursor.close();
			db.close();
			return new TestBean(funcName, "", "", false, false);
		}
		
		String nameValue = cursor.getString(cursor.getColumnIndex(name));
		String descriptionValue = cursor.getString(cursor.getColumnIndex(description));
		String detailsValue = cursor.getString(cursor.getColumnIndex(details));
		int enableValue = cursor.getInt(cursor.getColumnIndex(enable));
		int passValue = cursor.getInt(cursor.getColumnIndex(pass));

		TestBean bean = new TestBean(nameValue, descriptionValue, detailsValue, enableValue == 1, passValue == 1);

		cursor.close();
		db.close();
		return bean;
	}
	
	/**
	 * 更新是否通过的结果
	 * @param funcName:微端接入测试方法名称
	 * @param result:是否测试通过
	 */
	public void updatePass(String funcName,boolean result){
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();

		values.put(pass, result ? 1 : 0);
		
		// Only rows whose name equals funcName change. With no such row nothing is updated, so the
		// row must already exist from insert.
		db.update(TESTBEAN_TABLE_NAME, values, name+"=?", new String[]{funcName});
	}
	
	/**
	 * 更新Enable字段，测试对应微端代码是否真的在APK中。
	 * @param funcName: 微回调方法名称
	 */
	public void updateEnable(String funcName,boolean result){
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();

		values.put(enable, result? 1 : 0);
		
		// Matches rows the same way as updatePass. Only the enable column is written, and pass is
		// kept.
		db.update(TESTBEAN_TABLE_NAME, values, name+"=?", new String[]{funcName});
	}
	
	/**
	 * 清空测试结果
	 */
	public void clearRecord(){
		// Sets pass to false for each name in column 0 of param, so the first call is
		// updatePass("onStart", false). Rows whose names are not in param keep their pass value,
		// and enable is never changed.
		for (String[] element : param) {
			updatePass(element[0], false);
		}
	}
	
	/**
	 * Each row is {method name, description, test hint}, and this class reads only element 0, in
	 * clearRecord. A trailing comma inside an inner array adds no fourth element.
	 */
	public static final String[][] param = {
		     {"onStart", "必接方法,生命周期方法", ""},
		     {"onRestart", "必接方法,生命周期方法", "测试方法：按下HOME键将游戏切到后台，再从后台切到前台"},
		     {"onResume", "必接方法,生命周期方法", ""},
		     {"onPause", "必接方法,生命周期方法", "测试方法：按下HOME键将游戏切到后台，再从后台切到前台"},
		     {"onStop", "必接方法,生命周期方法", "测试方法：按下HOME键将游戏切到后台，再从后台切到前台"},
		     {"onDestroy", "必接方法,生命周期方法", "测试方法：使用退出窗口退出游戏测试"},
		     {"onActivityResult", "必接方法,生命周期方法", "目前自检工具暂时无法测试，请接入童鞋确认接入即可"},
		     {"onConfigurationChanged", "必接方法,生命周期方法", "在游戏中，将手机颠倒方向测试"},
		     {"onNewIntent", "必接方法,生命周期方法", "目前自检工具暂时无法测试，请接入童鞋确认接入即可"},
		     {"onSaveInstanceState", "必接方法,生命周期方法", ""},
		     {"onRestoreInstanceState", "必接方法,生命周期方法", "目前自检工具暂时无法测试，请接入童鞋确认接入即可"},
		     {"login", "登录，必接方法", ""},
		     {"gameStarted", "游戏开始，必接方法",""},
		     {"tokenVerify-true", "必接方法,Token校验结果回调",""},
		     {"tokenVerify-false", "必接方法,Token校验结果回调",""},
		     {"loginSuccess", "必接方法,登录成功时调用，用于打印login日志等","",},
		     {"roleCreate", "必接方法,创建角色","",},
		     {"roleUpgrade", "必接方法，角色升级","",},
		     {"replacementOrder", "手动补单，目前只对应用宝渠道有效，,Token校验结果回调", "如果不接入应用宝渠道，可以忽略"},
		     {"pay", "支付，必接方法", ""},
		     {"exit", "退出，必须接入", ""},
		     {"logout", "登出、注销，根据游戏需求可选接入", ""},
		     {"switchUser", "切换帐号，根据游戏需求可选接入", ""},
		     {"userCenter", "用户中心，根据游戏需求可选接入", ""},
		     {"serviceCenter", "客服,根据游戏需求可选接入",""},
		     
		     };	
	
	
}
