/*
 * Collects real-name verification input, either a name with an ID-card number or a phone number
 * with an SMS code, and submits it through NetCenter. The cyid and cysid extras read at creation
 * go into every submission as user id and token, so the launching intent must carry them. Two
 * title tabs switch which input group is visible and set authType, which the submit click then
 * uses to pick the fields to check and send. Requesting a code first checks the phone format with
 * checkMobile, and only a successful submission closes the screen.
 */
package com.ixraro.mgp.sdk.platform.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.cmbi.utils.network.NetWorkUtils;
import com.ixraro.mgp.sdk.platform.bean.CyAuth;
import com.ixraro.mgp.sdk.platform.bean.CyAuthSave;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.utils.CountDownTimerUtils;
import com.ixraro.mgp.sdk.platform.utils.IdCardUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener itself, so every clickable view set up in initView is handled by the
 * single onClick below, which tells the views apart by resource id.
 */
public class AuthentionActivity extends Activity implements View.OnClickListener {
	private ImageButton close_btn;
	private TextView cd_card_tv_btn;
	private TextView phone_num_tv_btn;
	private TextView mgp_sdk_authention_send_phone_num_tv;// 发送验证码
	private TextView go_on_tv_btn;
	private RelativeLayout rl_cd_card;// 证件号码布局
	private RelativeLayout rl_phone_num;// 手机号码。验证码布局
	private EditText mgp_auth_name_edv;// 姓名
	private EditText mgp_auth_cdcard_edv;
	private AuthentionActivity mactivity;
	private String user_name;
	private String user_idcard;
	/**
	 * True means the ID-card tab is active and false the phone tab; it starts true to match the
	 * pressed background that initView gives the ID-card title.
	 */
	private boolean authType = true;
	private EditText mgp_auth_phone_num_edv;// 手机号
	private EditText mgp_auth_verification_code_edv;// 验证码
	private String user_phone_num;
	private String user_auth_code;
	/**
	 * Both come from the launching intent and are passed unchanged to the server as user id (cyid)
	 * and token (cysid).
	 */
	private String cyid;
	private String cysid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mactivity = this;
		Intent intent = getIntent();
		// getExtras() returns null when the intent carries no extras, so starting this activity
		// without them throws here.
		cyid = intent.getExtras().getString("cyid");
		cysid = intent.getExtras().getString("cysid");
		// Layout and view ids are resolved by name at runtime through ResourcesUtil; the content
		// view has to be set before initView, otherwise its findViewById calls find nothing.
		setContentView(ResourcesUtil
				.getLayout("chang_you_authention_dialog"));
		initView();
	}

	protected void initView() {
		cd_card_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_cd_card_title"));
		phone_num_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_phone_title"));
		go_on_tv_btn = (TextView) findViewById(ResourcesUtil
				.getId("mgp_auth_go_on_tv"));
		close_btn = (ImageButton) findViewById(ResourcesUtil
				.getId("mgp_authention_close_ImageButton"));
		rl_phone_num = (RelativeLayout) findViewById(ResourcesUtil
				.getId("mgp_auth_rl_phone"));
		mgp_auth_name_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_name_edv"));
		mgp_auth_cdcard_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_cdcard_edv"));
		mgp_auth_phone_num_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_phone_num_edv"));
		mgp_auth_verification_code_edv = (EditText) findViewById(ResourcesUtil
				.getId("mgp_auth_verification_code_edv"));
		mgp_sdk_authention_send_phone_num_tv = (TextView) findViewById(ResourcesUtil
				.getId("mgp_sdk_authention_send_phone_num_tv"));
		rl_cd_card = (RelativeLayout) findViewById(ResourcesUtil
				.getId("mgp_auth_rl_cdcard"));

		// Only the tab backgrounds are set here; the visibility of the two input groups is left as
		// the layout defines it, while authType already starts on the ID-card mode.
		cd_card_tv_btn.setBackgroundResource(ResourcesUtil
				.getDrawable("mgp_sdk_auth_tv_pressed"));
		phone_num_tv_btn.setBackgroundResource(ResourcesUtil
				.getDrawable("mgp_sdk_auth_tv_normal"));
		cd_card_tv_btn.setOnClickListener(this);
		phone_num_tv_btn.setOnClickListener(this);
		go_on_tv_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);
		mgp_sdk_authention_send_phone_num_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each id is resolved from its name on every click; a view matching none of the branches
		// is ignored.
		if (v.getId() == ResourcesUtil
				.getId("mgp_authention_close_ImageButton")) {
			finish();
		} else if (v.getId() == ResourcesUtil.getId("mgp_auth_go_on_tv")) {// 进入游戏
			// Only emptiness is checked at this point; the ID-card format is checked later inside
			// ChengyousendAuthInfo, and the phone branch sends without a format check.
			if (authType) {// 证件号码
				user_name = mgp_auth_name_edv.getText().toString().trim();
				user_idcard = mgp_auth_cdcard_edv.getText().toString().trim();
				if (user_name.length() == 0) {
					Toast.makeText(mactivity, "请填写姓名", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (user_idcard.length() == 0) {
					Toast.makeText(mactivity, "请填写身份证号", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				ChengyousendAuthInfo(authType);

			} else {// 手机号码
				user_phone_num = mgp_auth_phone_num_edv.getText().toString()
						.trim();
				user_auth_code = mgp_auth_verification_code_edv.getText()
						.toString().trim();
				if (user_phone_num.length() == 0) {
					Toast.makeText(mactivity, "手机号不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (user_auth_code.length() == 0) {
					Toast.makeText(mactivity, "验证码不能为空", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				ChengyousendAuthInfo(authType);
			}

		} else if (v.getId() == ResourcesUtil
				.getId("mgp_auth_cd_card_title")) {// 证件号码
			cd_card_tv_btn.setBackgroundResource(ResourcesUtil
					.getDrawable("mgp_sdk_auth_tv_pressed"));
			phone_num_tv_btn.setBackgroundResource(ResourcesUtil
					.getDrawable("mgp_sdk_auth_tv_normal"));
			rl_phone_num.setVisibility(View.GONE);
			rl_cd_card.setVisibility(View.VISIBLE);
			authType = true;
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_auth_phone_title")) {// 手机号码
			phone_num_tv_btn.setBackgroundResource(ResourcesUtil
					.getDrawable("mgp_sdk_auth_tv_pressed"));
			cd_card_tv_btn.setBackgroundResource(ResourcesUtil
					.getDrawable("mgp_sdk_auth_tv_normal"));
			rl_phone_num.setVisibility(View.VISIBLE);
			rl_cd_card.setVisibility(View.GONE);
			authType = false;
		} else if (v.getId() == ResourcesUtil
				.getId("mgp_sdk_authention_send_phone_num_tv")) {// 发送手机验证码
			String pnone_num = mgp_auth_phone_num_edv.getText().toString()
					.trim();
			// An empty field and a badly formatted number show different messages; the code
			// request is sent only when checkMobile accepts the number, for example "13812345678".
			if (pnone_num.length() > 0) {
				if (checkMobile(pnone_num)) {
					getPhoneRegistCode();
				} else {
					Toast.makeText(
							this,
							ResourcesUtil
									.getString("mgp_sdk_authention_phone_num_error"),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						this,
						ResourcesUtil
								.getString("mgp_sdk_authention_phone_num"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 提交认证信息
	 * 
	 * @param authtype
	 */
	private void ChengyousendAuthInfo(boolean authtype) {
		CyAuth cyAuth = new CyAuth();

		// With an empty device ID nothing is sent and the error is only logged, so the user gets
		// no toast or other response.
		if (PlatformConfig.deviceId.length() == 0) {
			PlatformLog.e(" 获取手机号 验证码时 ：设备ID 为空");
			return;
		}
		String device_id = PlatformConfig.deviceId;
		String ip = NetWorkUtils.getLocalIpAddress(this);
		cyAuth.setDevice_id(device_id);
		cyAuth.setIp(ip);
		cyAuth.setUser_id(cyid);
		cyAuth.setToken(cysid);
		// In the ID-card mode a failed isRealIDCard check returns before any request is built, and
		// the name and number are read again from the fields.
		if (authtype) {
			user_name = mgp_auth_name_edv.getText().toString().trim();
			if(!isRealIDCard(user_idcard)){
				Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			user_idcard = mgp_auth_cdcard_edv.getText().toString()
					.trim();
			cyAuth.setName(user_name);
			cyAuth.setIdcard(user_idcard);
			
		} else {
			user_phone_num = mgp_auth_phone_num_edv.getText().toString()
					.trim();
			user_auth_code = mgp_auth_verification_code_edv.getText()
					.toString().trim();
			// The code is sent exactly as typed; its correctness is decided only by the server
			// response.
			cyAuth.setPhone(user_phone_num);
			cyAuth.setCode(user_auth_code);
		}
		// The mode flag is passed to NetCenter together with cyAuth, which holds only the fields
		// for that mode plus device id, ip, user id and token.
		NetCenter.getInstance().saveCyAuthInfo(authtype, cyAuth,
				new OnRequestListener<CyAuthSave>() {

					@Override
					public void onSuccess(CyAuthSave result) {
						Toast.makeText(AuthentionActivity.this, "实名认证成功",
								Toast.LENGTH_SHORT).show();
						// The screen closes only on success; on failure it stays open with the
						// input intact so the user can try again.
						finish();
					}

					@Override
					public void onFailed(String message) {
						PlatformLog.d("认证失败 返回信息：" + message);
						Toast.makeText(AuthentionActivity.this, "实名认证失败" + message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						PlatformLog.d("实名认证 数据保存执行完毕");
					}

				});
	}

	private void getPhoneRegistCode() {
		// As with submission, an empty device ID aborts the request with only a log line.
		if (PlatformConfig.deviceId.length() == 0) {
			PlatformLog.e(" 获取手机号 验证码时 ：设备ID 为空");
			return;
		}

		String device_id = PlatformConfig.deviceId;
		String ip = NetWorkUtils.getLocalIpAddress(this);
		// The number is read again from the field, so it is the same text that checkMobile
		// accepted in onClick.
		String phone_num = mgp_auth_phone_num_edv.getText().toString().trim();
		Map<String, String> map = new HashMap<String, String>();
		map.put("device_id", device_id);
		map.put("ip", ip);
		map.put("phone", phone_num);
		NetCenter.getInstance().requestPhoneCode(device_id, ip, phone_num,
				new OnRequestListener<CyAuthSave>() {

					@Override
					public void onSuccess(CyAuthSave result) {
						Toast.makeText(AuthentionActivity.this, "验证码已发送",
								Toast.LENGTH_SHORT).show();
						// Counts down 60 seconds (60 * 1000 ms) in 1000 ms steps on the send-code
						// view, and starts only after the server has accepted the request.
						CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(
								mgp_sdk_authention_send_phone_num_tv,
								60 * 1000, 1000);
						if (mCountDownTimerUtils != null) {
							mCountDownTimerUtils.start();
						}
					}

					@Override
					public void onFailed(String message) {
						PlatformLog.d("验证码获取失败 返回信息：" + message);
						Toast.makeText(AuthentionActivity.this,
								"获取验证码失败" + message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						PlatformLog.d("获取验证码 执行完成");
					}

				});
	}

	/**
	 * 身份证号验证
	 * 
	 * @param IdCard
	 * @return 验证通过返回true
	 */
	public static boolean isRealIDCard(String IdCard) {
		// A null input returns false without building IdCardUtil; otherwise only a result of 0
		// from isCorrect counts as valid and every other code is rejected.
		if (IdCard != null) {
			IdCardUtil idutil = new IdCardUtil(IdCard);
			int isFlag = idutil.isCorrect();
			if (0 == isFlag) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean checkMobile(String str) {
		// This requires exactly 11 digits: a 1, then a digit from 3 to 9, then nine digits. For
		// example, "13812345678" and "14812345678" match, but "12812345678" and "1381234567" (10
		// digits) do not. String.matches needs the whole string to match, so extra characters fail.
		String regex = "[1][3-9]\\d{9}";
		// TextUtils.isEmpty is true for both null and "", so matches is never called on a null
		// string.
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			return str.matches(regex);
		}
	}
}
