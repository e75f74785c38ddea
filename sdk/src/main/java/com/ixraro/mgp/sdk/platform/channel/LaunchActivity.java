/*
 * Launch screen entry point that adds nothing of its own. All launch behavior comes from
 * BaseLaunchActivity.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.base.ui.BaseLaunchActivity;

public class LaunchActivity extends BaseLaunchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
