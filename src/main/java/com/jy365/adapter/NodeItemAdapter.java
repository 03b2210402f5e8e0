/*
 * Binds a list of course nodes to rows showing each node's name and whether it is complete. One
 * row, the one set through selected, is highlighted in red on a pale background. The list is held
 * by reference, and both setData and selected trigger a redraw.
 */
package com.jy365.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jy365.bean.Node;
import com.jy365.hunan.R;

import java.util.List;

/**
 * 课程节点(章节)列表适配器, 正在播放的节点高亮
 */
public class NodeItemAdapter extends BaseAdapter {
	private List<Node> nodeList;
	/**
	 * -1 matches no position, so no row is highlighted until selected is called.
	 */
	private int selectedPosition = -1;

	/**
	 * Keeps the caller's list, so status changes on its nodes show after notifyDataSetChanged.
	 */
	public void setData(List<Node> list) {
		nodeList = list;
		notifyDataSetChanged();
	}

	public List<Node> getNodeList() {
		return nodeList;
	}

	// 高亮正在播放的节点
	public void selected(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Reports zero rows until setData supplies a list, so getView is not asked for rows before
		// then.
		return nodeList == null ? 0 : nodeList.size();
	}

	@Override
	public Node getItem(int position) {
		return nodeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.node_item_adapter, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.complete = (TextView) convertView.findViewById(R.id.complete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Node node = nodeList.get(position);
		holder.name.setText(node.getNodename());
		// Only status "C" reads as complete; any other value, null included, shows 未完成.
		holder.complete.setText("C".equals(node.getStatus()) ? "已完成" : "未完成");
		// Both branches set colours because a recycled row may still carry the highlight from
		// another position.
		if (position == selectedPosition) {
			holder.name.setTextColor(Color.parseColor("#E0222C"));
			convertView.setBackgroundColor(Color.parseColor("#FFEBEE"));
		} else {
			holder.name.setTextColor(Color.parseColor("#333333"));
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public TextView complete;
	}
}
