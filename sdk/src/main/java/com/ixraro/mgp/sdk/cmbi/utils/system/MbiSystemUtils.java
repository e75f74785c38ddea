/*
 * Reads device facts: the SIM operator code, the build product and model, the screen size in
 * pixels, and whether an su binary exists in either of two system paths.
 */
package com.ixraro.mgp.sdk.cmbi.utils.system;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

public class MbiSystemUtils {

	/**
	 * @return SIM卡运营商代码(MCC+MNC)，取不到为""
	 */
	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null from either the telephony service or getSimOperator becomes an empty string, so
		// callers never receive null.
		return null == tm || null == tm.getSimOperator() ? "" : tm.getSimOperator();
	}

	public static String getProduct() {
		return Build.PRODUCT;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * @return 是否已root(存在su)
	 */
	public static boolean getRootAhth() {
		return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
	}

	public static int getScreenHeightSize(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidthSize(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
