/*
 * Adapts a list of channels to rows that show each channel name in the down_bt text view. The list
 * is held by reference, so the screen can fill it later and call notifyDataSetChanged. Row views
 * are reused when given, but the text view is looked up on every bind.
 */
package com.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy365.bean.ChannelInfo;
import com.jy365.hunan.R;

import java.util.List;

/**
 * 成果展示频道 adapter; keeps the caller's list, which the screen fills and then notifies
 */
public class ResultShowChannelAdapter extends BaseAdapter {
	private List<ChannelInfo> list;
	private Context context;

	public ResultShowChannelAdapter(List<ChannelInfo> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows.
		return list.size();
	}

	@Override
	public ChannelInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.resultshowchanneladapter, parent, false);
		}
		((TextView) convertView.findViewById(R.id.down_bt)).setText(list.get(position).getChannel_name());
		return convertView;
	}
}
