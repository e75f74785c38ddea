/*
 * White, padded form with two rows, each a label beside an EditText, for an account name and a
 * masked password. The setters prefill the fields and the getters return trimmed text, so
 * surrounding spaces never reach callers.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.channel.utils.DensityUtil;

public class LoginDialogView extends LinearLayout {
	private EditText etName;
	private EditText etPassword;

	public LoginDialogView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		// One 10 dp value, converted to pixels, pads the whole form, both labels and both inputs.
		int dip2px = DensityUtil.dip2px(getContext(), 10);
		setPadding(dip2px, dip2px, dip2px, dip2px);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout ll_userName = new LinearLayout(getContext());
		ll_userName.setOrientation(LinearLayout.HORIZONTAL);
		ll_userName.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		etName = new EditText(getContext());
		// Zero width with weight 1 lets the field take all the row space left after the label.
		etName.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT,
				1));
		etName.setPadding(dip2px, dip2px, dip2px, dip2px);
		TextView tv_userName = new TextView(getContext());
		tv_userName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		tv_userName.setText("帐号：");
		tv_userName.setPadding(dip2px, dip2px, dip2px, dip2px);
		ll_userName.addView(tv_userName);
		ll_userName.addView(etName);

		LinearLayout ll_password = new LinearLayout(getContext());
		ll_password.setOrientation(LinearLayout.HORIZONTAL);
		ll_password.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		etPassword = new EditText(getContext());
		etPassword.setLayoutParams(new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		etPassword.setPadding(dip2px, dip2px, dip2px, dip2px);
		// The password variation modifies the text class, so typed characters are masked.
		etPassword.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		TextView tv_password = new TextView(getContext());
		tv_password.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv_password.setText("密码：");
		tv_password.setPadding(dip2px, dip2px, dip2px, dip2px);
		ll_password.addView(tv_password);
		ll_password.addView(etPassword);

		addView(ll_userName);
		addView(ll_password);
	}

	/**
	 * Setting text does not trim; trimming happens only when the value is read.
	 */
	public void setUserName(String username) {
		etName.setText(username);
	}

	public void setPassword(String password) {
		etPassword.setText(password);
	}

	/**
	 * Trims on every read, so space-only input comes back empty and fails the TextUtils.isEmpty
	 * checks in the dialogs.
	 */
	public String getUserName() {
		return etName.getText().toString().trim();
	}

	public String getPassword() {
		return etPassword.getText().toString().trim();
	}
}
