/*
 * Keeps a stored offset between this device's clock and a server clock, in the "server_date"
 * shared preferences, and uses it to estimate server time. getServerDate reads the offset lazily
 * into a static field. updateServerDate recomputes and stores the offset only when the estimate
 * drifts more than THRESHOLD_VALUE ms from a reported server time.
 */
package com.ixraro.mgp.sdk.cmbi.utils.date;

import android.content.Context;

import com.ixraro.mgp.sdk.cmbi.utils.MbiLog;
import com.ixraro.mgp.sdk.cmbi.utils.storage.ShareConfig;

public class MbiServerDateUtils extends ShareConfig {

	private static final String KEY = "date";
	// 特征值
	private static long localTag = -1;

	private MbiServerDateUtils(Context context) {
		super(context, "server_date", Context.MODE_PRIVATE);
	}

	private static MbiServerDateUtils mbiServerDateUtils;

	public static MbiServerDateUtils getInstance(Context context) {
		if (null == mbiServerDateUtils) {
			mbiServerDateUtils = new MbiServerDateUtils(context);
		}
		return mbiServerDateUtils;
	}

	/**
	 * 获取服务器时间
	 */
	public long getServerDate() {
		if (localTag == -1L) {
			localTag = mbiServerDateUtils.getLong(KEY, 0L);
		}
		long currentDate = System.currentTimeMillis();
		// 服务器与本机时间不同差值
		long smbiDate = currentDate - localTag;
		// 手机时间被修改或者服务端时间戳错误
		if (Math.abs(localTag) > (1000 * 60 * 60 * 24)) {
			smbiDate = currentDate;
		}
		return smbiDate;
	}

	private static final int THRESHOLD_VALUE = 10000;

	/**
	 * 更新服务器时间差值
	 *
	 * @param date 服务器时间
	 */
	public synchronized void updateServerDate(long date) {
		// 没更新的的原来的时间差
		long tag = getServerDate() - date;

		if (tag < -THRESHOLD_VALUE || tag > THRESHOLD_VALUE) {
			localTag = System.currentTimeMillis() - date;
			mbiServerDateUtils.commitLong(KEY, localTag);
			MbiLog.d("update server date difference = " + localTag);
		}
	}
}
