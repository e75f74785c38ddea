/*
 * Builds a test picker over the accounts held by CYStorageMaster. A tester can report a chosen
 * account as a simulated success or failure, or register a new account through a second dialog.
 * Both dialogs are created once in the constructor; show() opens only the list, and its neutral
 * button opens the registration dialog. Every path that produces an account records it with
 * CYStorageMaster.login and then passes uid, token and name to the OnAccountListener.
 */
package com.ixraro.mgp.sdk.platform.channel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.channel.bean.ChengYouLogin;
import com.ixraro.mgp.sdk.platform.channel.contant.Contants;
import com.ixraro.mgp.sdk.platform.channel.network.CyNetwork;
import com.ixraro.mgp.sdk.platform.channel.storage.CYMGAccBean;
import com.ixraro.mgp.sdk.platform.channel.storage.CYStorageMaster;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.volley.Volley;

import java.util.List;

public class AccountDialog {

	private Context context;
	private AlertDialog alertDialog;
	private AlertDialog regDialog;
	/**
	 * Index of the selected list row; -1 means nothing has been picked, and both simulate buttons
	 * then return without reporting anything.
	 */
	int chooseWhich = -1;

	public AccountDialog(final Context context,
			final OnAccountListener accountListener) {
		this.context = context;
		final List<CYMGAccBean> accList = CYStorageMaster.getInstance()
				.getAccList();

		// The array is sized from the list, so a null list gives an empty picker instead of a
		// crash; each label drops the first six characters of the stored account string.
		String[] items = new String[accList == null ? 0 : accList.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = "帐号：" + accList.get(i).getmAcc().substring(6);
		}
		this.alertDialog = new AlertDialog.Builder(context)
				.setTitle("帐号列表")
				.setSingleChoiceItems(items, -1,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								chooseWhich = which;
							}
						})
				.setNeutralButton("创建新帐号",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// regDialog is assigned further down in this constructor; this
								// works only because a click can arrive after construction has
								// finished.
								regDialog.show();
							}
						})
				.setNegativeButton("模拟失败",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (chooseWhich == -1)
									return;
								// The list is fetched again at click time rather than reusing
								// accList, so chooseWhich is applied to whatever the storage
								// returns now.
								CYMGAccBean accBean = CYStorageMaster
										.getInstance().getAccList()
										.get(chooseWhich);
								CYStorageMaster.getInstance().login(
										new CYMGAccBean(accBean.getmAcc(),
												accBean.getmToken(), CYStorageMaster.STATE_LOGIN_SUCCESS, Volley
														.getInstance()
														.serverDate(), accBean
														.getmUID()));
								// The token is reported with "error" appended, while the record
								// saved just above keeps the unmodified token.
								accountListener.onAccountResult(
										accBean.getmUID(), accBean.getmToken()
												+ "error", accBean.getmAcc()
												.substring(6));
							}
						})
				.setPositiveButton("模拟成功",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (chooseWhich == -1)
									return;
								CYMGAccBean accBean = CYStorageMaster
										.getInstance().getAccList()
										.get(chooseWhich);
								CYStorageMaster.getInstance().login(
										new CYMGAccBean(accBean.getmAcc(),
												accBean.getmToken(), CYStorageMaster.STATE_LOGIN_SUCCESS, Volley
														.getInstance()
														.serverDate(), accBean
														.getmUID()));
								accountListener.onAccountResult(
										accBean.getmUID(),
										accBean.getmToken(),
										accBean.getmAcc().substring(6));
							}
						}).create();

		final LoginDialogView loginDialogView = new LoginDialogView(context);
		this.regDialog = new AlertDialog.Builder(context)
				.setMessage("注册新橙柚帐号")
				.setView(loginDialogView)
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Both values come back trimmed, so blank or space-only input
								// never reaches the network and only shows a toast.
								String userName = loginDialogView.getUserName();
								String password = loginDialogView.getPassword();
								if (!TextUtils.isEmpty(userName)
										&& !TextUtils.isEmpty(password)) {
									CyNetwork
											.getInstance()
											.requestAccountUserRegister(
													userName,
													password,
													new OnRequestListener<ChengYouLogin>() {
														@Override
														public void onFinish() {

														}

														@Override
														public void onSuccess(
																ChengYouLogin result) {
															// The stored account name carries the ChengYou
															// account-type prefix, while the listener receives
															// the bare cn.
															CYStorageMaster
																	.getInstance()
																	.login(new CYMGAccBean(
																			Contants.ACCOUNT_TYPE.ACC_TYPE_CHENGYOU
																					+ result.getCn(),
																			result.getToken(),
																			CYStorageMaster.STATE_LOGIN_SUCCESS,
																			Volley.getInstance()
																					.serverDate(),
																			result.getUid()));
															accountListener.onAccountResult(
																	result.getUid(),
																	result.getToken(),
																	result.getCn());
														}

														@Override
														public void onFailed(
																String message) {
															// A failed registration only shows a toast; the
															// listener is not called.
															Toast.makeText(
																	context,
																	"注册失败:"
																			+ message,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
								} else {
									Toast.makeText(context, "用户名或者密码为空",
											Toast.LENGTH_SHORT).show();
								}
							}
						}).create();

	}

	/**
	 * Opens the account list only; registration is reached through its neutral button.
	 */
	public void show() {
		alertDialog.show();
	}

	/**
	 * Receives the chosen or newly registered account as uid, token and display name.
	 */
	public interface OnAccountListener {
		void onAccountResult(String uid, String token, String uname);
	}
}
