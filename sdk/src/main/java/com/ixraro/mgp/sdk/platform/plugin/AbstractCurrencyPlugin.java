/*
 * Abstract plugin base that keeps a Context passed in through attachBaseContext. It leaves
 * subclasses two hooks: resource setup given the Application, and currencyReqMet, a call chosen by
 * method name with string arguments.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.base.AbstractPlugin;

public abstract class AbstractCurrencyPlugin extends AbstractPlugin {

    private Context context;

    public AbstractCurrencyPlugin() {
    }

    public void attachBaseContext(Context context) {
        this.context = context;
    }

    public abstract void initCurrencyRes(Application application);

    public abstract void currencyReqMet(String methodName, String... params);
}
