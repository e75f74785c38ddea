/*
 * Two-row layout for displaying one test item. The top row shows name on the left with pass pushed
 * to the right edge, and a full-width description sits below. The views are created with no text
 * and exposed through getters for callers to fill in.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.channel.utils.DensityUtil;

public class TestBeanView extends LinearLayout {

	private final TextView name;
	private final TextView description;
	private final TextView pass;

	public TextView getName() {
		return name;
	}

	public TextView getDescription() {
		return description;
	}

	public TextView getPass() {
		return pass;
	}

	public TestBeanView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// A single 2 dp value, converted to pixels, pads all three text views.
		int dip2px = DensityUtil.dip2px(context, 2);

		LinearLayout nameLayout = new LinearLayout(getContext());
		nameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		nameLayout.setOrientation(LinearLayout.HORIZONTAL);

		name = new TextView(context);
		name.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		name.setPadding(dip2px, dip2px, dip2px, dip2px);

		description = new TextView(context);
		// The description matches the parent width, so long text wraps across the whole row.
		description.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		description.setPadding(dip2px, dip2px, dip2px, dip2px);

		nameLayout.addView(name);
		// A zero-width spacer with weight 1 absorbs the free space in the row, pushing pass to the
		// far right.
		View view = new View(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		nameLayout.addView(view);
		pass = new TextView(context);
		pass.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		pass.setPadding(dip2px, dip2px, dip2px, dip2px);
		nameLayout.addView(pass);
		addView(nameLayout);
		addView(description);
	}
}
