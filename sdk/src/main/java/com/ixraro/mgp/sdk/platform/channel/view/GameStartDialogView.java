/*
 * Vertical stack of four padded TextViews (name, method, value, description), built in the
 * constructor. They are exposed through getters for a caller to fill in, and this class sets no
 * text itself.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.channel.utils.DensityUtil;

public class GameStartDialogView extends LinearLayout {

	/**
	 * Final and created in the constructor, so the getters never return null.
	 */
	private final TextView name;
	private final TextView method;
	private final TextView value;
	private final TextView description;

	public TextView getName() {
		return name;
	}

	public TextView getMethod() {
		return method;
	}

	public TextView getValue() {
		return value;
	}

	public TextView getDescription() {
		return description;
	}

	public GameStartDialogView(Context context) {
		super(context);
		// The 2 dp padding is converted to pixels once and reused for every child.
		int dip2px = DensityUtil.dip2px(getContext(), 2);
		setOrientation(LinearLayout.VERTICAL);

		name = new TextView(context);
		name.setPadding(dip2px, dip2px, dip2px, dip2px);
		name.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		method = new TextView(context);
		method.setPadding(dip2px, dip2px, dip2px, dip2px);
		method.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		value = new TextView(context);
		value.setPadding(dip2px, dip2px, dip2px, dip2px);
		value.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		description = new TextView(context);
		description.setPadding(dip2px, dip2px, dip2px, dip2px);
		description.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The order of these calls sets the top-to-bottom order shown on screen.
		addView(name);
		addView(method);
		addView(value);
		addView(description);
	}
}
