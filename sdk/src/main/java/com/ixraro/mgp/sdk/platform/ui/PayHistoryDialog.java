/*
 * Full-screen dialog that shows the current game user's purchase history, fetched from
 * NetCenter.requestBuyHistory ten orders per page. initData starts the first load. Scrolling to
 * the bottom asks for the next page, while pull-down and the net-error refresh button ask for page
 * 1 again. Each reply puts the list, the empty view or the net-error view in place. mLoading,
 * mPageNo and mData are shared by all these paths: only one request runs at a time, and mPageNo
 * holds the page a bottom load will fetch next.
 */
package com.ixraro.mgp.sdk.platform.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.platform.bean.GameInfo;
import com.ixraro.mgp.sdk.platform.network.NetCenter;
import com.ixraro.mgp.sdk.platform.network.listener.OnRequestListener;
import com.ixraro.mgp.sdk.platform.ui.adapter.OrderAdapter;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.platform.ui.entity.OrderList;
import com.ixraro.mgp.sdk.platform.ui.widget.MGPDropDownListView;
import com.ixraro.mgp.sdk.platform.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.platform.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 充值记录界面
 */
public class PayHistoryDialog extends Dialog implements View.OnClickListener {
	/**
	 * Passed to every order request, and it supplies the user id read in initData.
	 */
	private final GameInfo mGameInfo;
	private MGPDropDownListView mListView;
	private ImageView mEmptyIV;
	private TextView mEmptyTV;
	private TextView mTitleTv;
	private LinearLayout mEmptyLL;
	private TextView mLineTV;
	private WaitingDialog mWaitingDialog;
	private OrderAdapter mAdapter;
	private List<OrderItem> mData;

	private String mUID;
	private NetErrorView mNetErrorView;
	private Button mRefreshBtn;
	private Button mTestBtn;
	private ImageButton mBackIBtn;
	/**
	 * Next page for a bottom load. It starts at 1, goes up by one after each parsed reply (even an
	 * empty one), and is set back to 1 when a refresh reply arrives.
	 */
	private int mPageNo = 1;
	private int mListSize;
	/**
	 * True while a request is in flight. It is set in requestOrderList and cleared in onSuccess
	 * and onFailed, not in onFinish.
	 */
	private boolean mLoading;
	private View mTitle;
	private String mPackageName;

	public PayHistoryDialog(Context context, GameInfo gameInfo) {
		// The platform full-screen theme with no title bar makes the dialog cover the whole
		// screen.
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		mGameInfo = gameInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onCreateView());
	}

	public View onCreateView() {
		mPackageName = getContext().getPackageName();
		// Resources are looked up by name through ResourcesUtil, so it is set up with this context
		// before the layout and ids below are resolved.
		ResourcesUtil.init(getContext());
		View contentView = LayoutInflater.from(getContext()).inflate(ResourcesUtil.getLayout("mgp_charge_recorder"), null, false);
		mListView = (MGPDropDownListView) contentView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_lv"));
		mEmptyLL = (LinearLayout) contentView.findViewById(ResourcesUtil.getId("mgp_charge_empty_ll"));
		mWaitingDialog = new WaitingDialog(getContext());
		mLineTV = (TextView) contentView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_line"));
		mEmptyTV = (TextView) contentView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_ll"));
		mEmptyIV = (ImageView) contentView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_empty_iv"));
		mNetErrorView = (NetErrorView) contentView.findViewById(ResourcesUtil.getId("mgp_charge_recorder_net_error"));
		mRefreshBtn = mNetErrorView.getRefreshBtn();
		mTitle = contentView.findViewById(ResourcesUtil.getId("payment_title"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		// initData needs mListView and mTitleTv, and initEvent needs the buttons, so both run only
		// after every view above is found. initData also sends the first request.
		initData();
		initEvent();
		return contentView;
	}

	protected void initData() {
		mUID = mGameInfo.getGameUid();
		mData = new ArrayList<>();
		mAdapter = new OrderAdapter(getContext(), mData);
		mListView.setAdapter(mAdapter);
		mTitleTv.setText(ResourcesUtil.getString("mgp_payment_tv_payrecord"));
		// First load asks for page 1 and is not a refresh. mData is still empty, so the waiting
		// dialog is shown.
		requestOrderList(mPageNo, false);
	}

	protected void initEvent() {
		mListView.setOnBottomListener(new MGPDropDownListView.OnBottomListener() {

			@Override
			public void onBottomLoad() {
				// Asks for mPageNo, for example 2 once the first page has loaded. mPageNo moves on
				// only when a reply is parsed.
				requestOrderList(mPageNo, false);
			}
		});
		mListView.setOnDropDownListener(new MGPDropDownListView.OnDropDownListener() {

			@Override
			public void onDropDown() {
				// Pull-down always starts again from page 1; onSuccess resets mPageNo, so a dropped
				// request leaves the paging as it was.
				requestOrderList(1, true);
			}
		});
		mRefreshBtn.setOnClickListener(this);
		mBackIBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The refresh button belongs to NetErrorView, so its id comes from there rather than from
		// ResourcesUtil.
		if (view.getId() == mNetErrorView.getRefreshBtnId()) {
			requestOrderList(1, true);
		} else if (view.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			dismiss();
		} else if (view.getId() == ResourcesUtil.getId("mgp_title_right_imgbtn")) {
			// Dials the number in the string resource. If startActivity throws, for example
			// because no app handles ACTION_DIAL, a toast is shown and the error is logged.
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + getContext().getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel"))));
				getContext().startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_onlineserver_feedback_server_tel_error")), Toast.LENGTH_SHORT).show();
				PlatformLog.e(e);
			}
		}
	}

	public void requestOrderList(final int page_no, final boolean refresh) {
		// A call made while another is in flight is dropped, not queued, so a pull-down during a
		// bottom load has no effect.
		if (mLoading) {
			PlatformLog.e("requestOrderList ing");
			return;
		}
		PlatformLog.d("requestOrderList");
		mLoading = true;
		// The blocking waiting dialog shows only when nothing is listed yet; later loads keep the
		// list visible.
		if (mData.size() == 0) {
			WaitingDialog.showWaitingDialog(mWaitingDialog);
		}
		// Page size is fixed at 10. page_no goes to the server, but the reply handling below
		// decides clearing and paging by mPageNo.
		NetCenter.getInstance().requestBuyHistory(mGameInfo, page_no, 10, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String s) {
				mLoading = false;
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				try {
					// Views are reset to the list state before parsing; the empty check further
					// down or onFailed may switch them again.
					mListView.setVisibility(View.VISIBLE);
					mLineTV.setVisibility(View.VISIBLE);
					mNetErrorView.setVisibility(View.GONE);
					mEmptyLL.setVisibility(View.GONE);
					JSONArray json = new JSONArray(s);
					final OrderList list = OrderList.toJson(json);
					if (list != null) {
						if (mData != null) {
							mListSize = mData.size();
							// Example: a refresh after three bottom loads finds mPageNo at 4. It
							// is set to 1, the list is cleared, the new rows are added, and
							// mPageNo becomes 2. A following bottom load with mPageNo 2 keeps the
							// old rows and appends.
							if (refresh) {
								mPageNo = 1;
							}
							if (mPageNo == 1) {
								mData.clear();
							}
							mData.addAll(list.getData());
							mAdapter.notifyDataSetChanged();
							++mPageNo;
							if (refresh) {
								mListView.onDropDownComplete();
							}
							// Receives only this reply's rows, so the list view judges from the
							// latest page alone.
							mListView.onBottomComplete(list.getData());
							// The toast shows only for a bottom load that returned nothing while
							// older rows remain. An empty first load or refresh reaches the empty
							// view below instead.
							if (list.getData().isEmpty() && !refresh && !mData.isEmpty()) {
								Toast.makeText(getContext(), getContext().getString(ResourcesUtil.getString("mgp_feedback_refresh_nodata_text")), Toast.LENGTH_SHORT).show();
							}
						} else {
							PlatformLog.e("mData is null");
						}
					} else {
						PlatformLog.e("list is null");
					}
					// Runs even when list is null; with no rows, the empty view replaces the list
					// and the divider line.
					if (mData.isEmpty()) {
						mListView.setVisibility(View.GONE);
						mLineTV.setVisibility(View.GONE);
						mEmptyLL.setVisibility(View.VISIBLE);
						mNetErrorView.setVisibility(View.GONE);
						mListView.onBottomComplete(list != null ? list.getData() : null);
					}
				} catch (Exception e) {
					// A reply that does not parse is handled as a failed request.
					PlatformLog.e(e);
					// Reuses the failure path: with no rows the net-error view shows, otherwise a
					// toast.
					onFailed(e.getMessage());
				}
			}

			@Override
			public void onFailed(String s) {
				mLoading = false;
				WaitingDialog.DismissWaitingDialog(mWaitingDialog);
				// With no rows, the net-error view and its refresh button replace everything. With
				// rows, the list stays and only a long toast is shown.
				if (mData.isEmpty()) {
					mListView.setVisibility(View.GONE);
					mEmptyLL.setVisibility(View.GONE);
					mNetErrorView.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(getContext(), ResourcesUtil.getString("mgp_net_error_hint"), Toast.LENGTH_LONG).show();
				}
				// The pull-down animation is ended only for refresh requests, as in onSuccess.
				if (refresh) {
					mListView.onDropDownComplete();
				}
				// After any failure the footer text goes back to its default.
				mListView.setFooterBtnText(ResourcesUtil.getString("mgp_drop_down_list_footer_default_text"));
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
