package com.ixraro.mgp.sdk.update;

import android.view.View;

import java.util.Calendar;

/**
 * Click listener that passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME
 * milliseconds have gone by since the last click it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Strictly greater: after a click passed on at t, a click at t+1000 is dropped and one at
		// t+1001 passes; dropped clicks leave lastClickTime unchanged.
		if (currentTime - lastClickTime > NoDoubleClickListener.MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			onNoDoubleClick(v);
		}
	}

	protected abstract void onNoDoubleClick(View v);
}
