/*
 * Abstract dialog whose constructor applies a style looked up by name, drops the title bar and
 * blocks cancelling. Nothing here calls the three init hooks, so subclasses must call them.
 */
package com.ixraro.mgp.sdk.update.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.ixraro.mgp.sdk.update.utils.ResourcesUtil;

@SuppressLint("NewApi")
public abstract class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, ResourcesUtil.getStyle("update_sdk_2_0_update_mian_dialog"));
		//去除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//设置返回键不可点
		setCancelable(false);
	}

	protected abstract void initView(View view);

	protected abstract void initData();

	protected abstract void initEvent();
}
