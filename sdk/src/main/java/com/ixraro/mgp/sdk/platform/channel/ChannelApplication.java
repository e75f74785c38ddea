/*
 * Application subclass that hands each process lifecycle step to the object returned by
 * PlatformGame.app(). Each call runs after the framework's own super method.
 */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.PlatformGame;

public class ChannelApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Called after super so that this Application already has its base context when the
		// platform object receives the same Context.
		PlatformGame.app().attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PlatformGame.app().onAppCreate(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		PlatformGame.app().onTerminate();
	}
}
