/*
 * List adapter for self-check results. updateNotify copies in only the enabled TestBean entries
 * and refreshes the list, and getView fills a TestBeanView row from the entry at each position.
 * Rows are reused through a ViewHolder kept as the view's tag, so each row's text views are looked
 * up only once. The pass state decides both the status text and its green or red color.
 */
package com.ixraro.mgp.sdk.platform.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixraro.mgp.sdk.platform.channel.bean.TestBean;
import com.ixraro.mgp.sdk.platform.channel.view.TestBeanView;

import java.util.ArrayList;
import java.util.List;

public class TestBeanAdapter extends BaseAdapter {
	
	/**
	 * Holds only the filtered, enabled entries, so positions index this list and not the list
	 * given to updateNotify.
	 */
	private List<TestBean> beanList;
	
	private final Context context;
	
	public TestBeanAdapter(Context context){
		
		this.context = context;
		beanList = new ArrayList<TestBean>();
	}
	
	/**
	 * Replaces the whole contents, so after passing five beans with two disabled, getCount returns
	 * 3. A null list throws after the old entries are already cleared and before any notify.
	 */
	public void updateNotify(List<TestBean> list){
		
		beanList.clear();
		for(TestBean t : list){
			if(t.isEnable()){
				beanList.add(t);
			}
		}
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return beanList.size();
	}

	@Override
	public Object getItem(int position) {

		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position in the filtered list, so it changes when earlier entries are
		// dropped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(null == convertView){
			TestBeanView testBV = new TestBeanView(context);

			testBV.setLayoutParams(parent.getLayoutParams());

			convertView = testBV;

			holder = new ViewHolder(testBV);
		}else{
			// A recycled row from this adapter always carries the ViewHolder that its constructor
			// set as the tag.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bindView(beanList.get(position));
		return convertView;
	}
	
	private static class ViewHolder{
		
		TextView tv_name, tv_description, tv_pass;
		
		public ViewHolder(TestBeanView view){
			tv_name = view.getName();
			tv_description = view.getDescription();
			tv_pass = view.getPass();

			// Setting the tag here is what lets getView find the holder again when the row is
			// reused.
			view.setTag(this);
		}
		
		public void bindView(TestBean testBean){
			tv_name.setText(testBean.getName());
			tv_description.setText(testBean.getDescription());
			tv_pass.setText(testBean.isPass() ? "通过自检" : "未通过自检");
			tv_pass.setTextColor(testBean.isPass() ? Color.GREEN : Color.RED);
		}
	}

}
