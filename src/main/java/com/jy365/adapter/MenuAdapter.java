/*
 * Renders a list of channels as single text rows and highlights the row whose index was set
 * through setClickNUM. Each row shows the channel name with every "App" removed, followed by the
 * course count in parentheses. The four colours are hex strings parsed on each bind. Their setters
 * only store the value, so a change shows on the next redraw.
 */
package com.jy365.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy365.bean.ChannelInfo;
import com.jy365.hunan.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private Context context;
	private List<ChannelInfo> data;
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is highlighted until
	 * setClickNUM is called.
	 */
	private int click = -1;
	/**
	 * Eight-digit strings are read by Color.parseColor as ARGB, so the leading 89 is the alpha
	 * byte of a semi-transparent colour.
	 */
	private String ClickBackColor = "#89ffffff";
	private String normalBackColor = "#898e8e8e";
	private String ClickTextColor = "#ff5151";
	private String normalTextColor = "#000000";

	public MenuAdapter(List<ChannelInfo> data, Context context) {
		super();
		this.data = data;
		this.context = context;
	}

	public void setData(List<ChannelInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setClickNUM(int i) {
		this.click = i;
		notifyDataSetChanged();
	}

	public void setNormalTextColor(String color) {
		normalTextColor = color;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ChannelInfo channelinfo = data.get(i);
		HolderView holderView = null;
		if (view == null) {
			view = View.inflate(context, R.layout.defineadapterview, null);
			holderView = new HolderView();
			holderView.setTextView((TextView) view.findViewById(R.id.tv));
			view.setTag(holderView);
		} else {
			holderView = (HolderView) view.getTag();
		}
		if (channelinfo != null) {

			holderView.getTextView().setTextSize(16);
			// For example, a channel "AppNews" with 12 courses shows "News(12)". A null item keeps
			// whatever text the recycled view had.
			holderView.getTextView().setText(
					channelinfo.getChannel_name().replace("App", "") + "("
							+ channelinfo.getCourseCount() + ")");
		}

		// Both branches set text and background colour, because views are recycled and a row that
		// was highlighted before must be reset.
		if (i == click) {
			holderView.getTextView().setTextColor(
					Color.parseColor(ClickTextColor));
			holderView.getTextView().setBackgroundColor(
					Color.parseColor(ClickBackColor));
		} else {
			holderView.getTextView().setBackgroundColor(
					Color.parseColor(normalBackColor));
			holderView.getTextView().setTextColor(
					Color.parseColor(normalTextColor));
		}

		return view;
	}

	class HolderView {
		private TextView tv;

		public TextView getTextView() {
			return tv;
		}

		public void setTextView(TextView tv) {
			this.tv = tv;
		}
	}

	public void setClickBackColor(String clickBackColor) {
		ClickBackColor = clickBackColor;
	}

	public void setNormalBackColor(String normalBackColor) {
		this.normalBackColor = normalBackColor;
	}

	public void setClickTextColor(String clickTextColor) {
		ClickTextColor = clickTextColor;
	}
}
