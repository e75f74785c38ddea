/*
 * Shows a mock login dialog prefilled with the last username and password saved in the base_acc
 * preferences. The positive button saves the entered credentials and logs in through CyNetwork.
 * The negative button logs in the same way but alters the returned token, and the neutral button
 * opens AccountDialog so a stored account can be reused. All success paths meet in callBackLogin,
 * which records the account, updates GameInfo and reports a Bundle to ChannelHandle; network
 * failures show a toast and call loginFailed.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.channel.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.platform.channel.contant.Contants;
import com.ixraro.mgp.sdk.platform.channel.network.CyNetwork;
import com.ixraro.mgp.sdk.platform.channel.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.platform.channel.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.platform.channel.storage.ShareConfig;
import com.ixraro.mgp.sdk.platform.config.PlatformConfig;
import com.ixraro.mgp.sdk.platform.core.ChannelHandle;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.volley.Volley;

public class LoginDialog {

	/**
	 * The type picks both the explanatory message and which ChannelHandle callback callBackLogin
	 * uses.
	 */
	public static final int TYPE_LOGIN = 0;

	public static final int TYPE_SWITCH_GAME = 1;

	public static final int TYPE_SWITCH_CHANNEL = 2;

	/**
	 * Common success path: the account is saved in CYStorageMaster with the ChengYou type prefix
	 * on the name, GameInfo receives the bare name and the token, and the bundle carries uid,
	 * token, debug flag, IP, device id and channel id.
	 */
	private static void callBackLogin(int type, ChannelHandle channelHandle,
			PlatformConfig platformConfig, GameInfo gameInfo, String uid,
			String token, String uname) {
		CYStorageMaster.getInstance().login(
				new CYMGAccBean(Contants.ACCOUNT_TYPE.ACC_TYPE_CHENGYOU + uname, token, CYStorageMaster.STATE_LOGIN_SUCCESS, Volley.getInstance()
						.serverDate(), uid));
		gameInfo.setAccountId(uname);
		gameInfo.setToken(token);

		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		bundle.putString("token", token);
		bundle.putString("type", "o");
		// The debug mode is sent as the string "true" or "false", not as a boolean.
		bundle.putString("isdebug",
				platformConfig.getMode() == Mode.DEBUG ? "true" : "false");
		bundle.putString("userip", platformConfig.getIp());
		bundle.putString("deviceid",
				platformConfig.getDeviceId());
		bundle.putString("channel_id", platformConfig
				.getParam().getChannelId());
		bundle.putString("opcode", "10001");
		// Only TYPE_LOGIN reports loginSuccess; both switch types, and any other value, report
		// switchUserSuccess.
		if (type == TYPE_LOGIN) {
			channelHandle.loginSuccess(bundle);
		} else {
			channelHandle.switchUserSuccess(bundle);
		}
	}

	private static String getMessage(int type) {
		switch (type) {
		case TYPE_LOGIN:
			return "说明：此功能可以对Token进行正确和错误的模拟测试";
		case TYPE_SWITCH_GAME:
			return "游戏内触发切换帐号：当显示该页面时，游戏应该已经退出到登录首页，并且清除了上一次登录的用户信息，等待切换帐号或者登录的结果回调!";
		case TYPE_SWITCH_CHANNEL:
			return "悬浮框触发切换帐号：SDK会回调注销或者回调切换帐号。回调注销时游戏处理注销逻辑即可；回调切换帐号游戏要将本地用户数据清除，返回游戏首页，然后进行Token验证流程";
		// Any other type shows an empty message instead of failing.
		default:
			return "";
		}
	}

	public static void show(final Context context,
			final PlatformConfig platformConfig,
			final ChannelHandle channelHandle, final GameInfo gameInfo,
			final int type) {
		// Credentials persist between calls in private preferences, so each showing prefills
		// whatever was last entered with both fields non-empty.
		final ShareConfig shareConfig = new ShareConfig(context, "base_acc",
				Context.MODE_PRIVATE);

		final LoginDialogView loginDialogView = new LoginDialogView(context);
		loginDialogView.setUserName(shareConfig.getString("username", ""));
		loginDialogView.setPassword(shareConfig.getString("password", ""));
		AlertDialog loginDialog = new AlertDialog.Builder(context)
				.setTitle("模拟登录-橙柚帐号")
				.setMessage(getMessage(type))
				.setView(loginDialogView)
				.setPositiveButton("模拟成功",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								final String userName = loginDialogView
										.getUserName();
								final String password = loginDialogView
										.getPassword();
								// Credentials are saved before the request is sent, so they
								// persist even if the login then fails.
								if (!TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(password)) {
									// 存储用户名密码
									shareConfig.commitString("username",
											userName);
									shareConfig.commitString("password",
											password);
									CyNetwork
											.getInstance()
											.requestAccountChengYouLogin(
													loginDialogView
															.getUserName(),
													loginDialogView
															.getPassword(),
													new OnRequestListener<ChengYouLogin>() {
														@Override
														public void onFinish() {

														}

														@Override
														public void onSuccess(
																ChengYouLogin result) {
															callBackLogin(
																	type,
																	channelHandle,
																	platformConfig,
																	gameInfo,
																	result.getUid(),
																	result.getToken(),
																	result.getCn());
														}

														// A failed request shows the server message and
														// reports loginFailed, whatever the type.
														@SuppressWarnings("all")
														@Override
														public void onFailed(
																String message) {
															Toast.makeText(
																	context,
																	message,
																	Toast.LENGTH_SHORT)
																	.show();
															channelHandle
																	.loginFailed();
														}
													});
								} else {
									Toast.makeText(context, "用户名或者密码为空",
											Toast.LENGTH_SHORT).show();
								}
							}
						})
				.setNegativeButton("模拟失败",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Unlike the success button, this path skips the empty-field check
								// and saves nothing, so blank input goes straight to the request.
								CyNetwork
										.getInstance()
										.requestAccountChengYouLogin(
												loginDialogView.getUserName(),
												loginDialogView.getPassword(),
												new OnRequestListener<ChengYouLogin>() {
													@Override
													public void onFinish() {

													}

													@Override
													public void onSuccess(
															ChengYouLogin result) {
														// The request itself succeeds; the failure is
														// simulated by appending "e" to the token passed to
														// the game.
														callBackLogin(
																type,
																channelHandle,
																platformConfig,
																gameInfo,
																result.getUid(),
																result.getToken()
																		+ "e",
																result.getCn());
													}

													@SuppressWarnings("all")
													@Override
													public void onFailed(
															String message) {
														Toast.makeText(
																context,
																message,
																Toast.LENGTH_SHORT)
																.show();
														channelHandle
																.loginFailed();
													}
												});
							}
						})
				.setNeutralButton("帐号列表",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Accounts picked or registered in AccountDialog go through the
								// same callBackLogin with the current type.
								AccountDialog accountDialog = new AccountDialog(
										context,
										new AccountDialog.OnAccountListener() {
											@Override
											public void onAccountResult(
													String uid, String token,
													String uname) {
												callBackLogin(type,
														channelHandle,
														platformConfig,
														gameInfo, uid, token,
														uname);
											}
										});
								accountDialog.show();
							}
						}).create();
		loginDialog.show();
	}
}
