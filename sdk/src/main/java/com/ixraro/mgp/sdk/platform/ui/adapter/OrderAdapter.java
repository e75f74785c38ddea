/*
 * Shows a list of OrderItem as rows of the mgp_charge_recorder_item layout, and reads the caller's
 * list on every call, so changes to that list appear once the adapter is notified. getView
 * inflates a row only when no recycled view is passed in. A ViewHolder stored as the row's tag
 * caches the row's five TextViews, so later binds skip the id lookups.
 */
package com.ixraro.mgp.sdk.platform.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.ui.entity.OrderItem;
import com.ixraro.mgp.sdk.platform.utils.ResourcesUtil;

import java.util.List;

/**
 * 充值记录列表适配器，直接使用调用方的数据列表
 */
public class OrderAdapter extends BaseAdapter {

	private final Context context;

	/**
	 * Kept by reference, not copied: getCount and getView read it on every call, so it must not be
	 * null.
	 */
	private final List<OrderItem> orderList;

	public OrderAdapter(Context context, List<OrderItem> list) {
		this.context = context;
		this.orderList = list;
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(ResourcesUtil.getLayout("mgp_charge_recorder_item"), parent, false);
			holder = new ViewHolder(convertView);
		} else {
			// A recycled row always carries a holder, because the ViewHolder constructor sets
			// itself as the tag of each view it is built on.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bindView(orderList.get(position));
		return convertView;
	}

	private static class ViewHolder {

		TextView tv_name, tv_price, tv_status, tv_time, tv_order;

		public ViewHolder(View view) {
			tv_name = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_item_name_tv"));
			tv_price = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_item_price_tv"));
			tv_status = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_item_status_tv"));
			tv_time = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_item_time_tv"));
			tv_order = (TextView) view.findViewById(ResourcesUtil.getId("mgp_charge_item_order_tv"));
			view.setTag(this);
		}

		public void bindView(OrderItem item) {
			tv_name.setText(item.getGoodsName());
			tv_price.setText(item.getGoodsPrice());
			// Status 1 shows the paid text; every other value, including 0 or a negative code,
			// shows the unpaid text.
			tv_status.setText(ResourcesUtil.getString(item.getStatus() == 1 ? "mgp_charge_item_paid" : "mgp_charge_item_unpaid"));
			tv_time.setText(item.getCreateTime());
			tv_order.setText(item.getOrderId());
		}
	}
}
