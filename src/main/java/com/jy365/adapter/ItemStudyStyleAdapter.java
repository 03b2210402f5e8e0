/*
 * Feeds a grid of study-style entries: each cell shows the item's Name and Source fields and loads
 * its Img URL into an image view through the shared ImageLoader with the fade options.
 */
package com.jy365.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.bean.StudyStyleItem;
import com.jy365.hunan.R;
import com.jy365.tools.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习风采数据加载适配器
 */
public class ItemStudyStyleAdapter extends BaseAdapter {
	/**
	 * The initial list is replaced by the constructor argument, so the adapter reads the caller's
	 * own list and shows its later changes once notifyDataSetChanged is called.
	 */
	private List<StudyStyleItem> mStudyStyleList = new ArrayList<StudyStyleItem>();
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ItemStudyStyleAdapter(Context context,
			List<StudyStyleItem> studyStyleList) {
		this.mContext = context;
		this.mStudyStyleList = studyStyleList;
	}

	@Override
	public int getCount() {
		return mStudyStyleList.size();
	}

	@Override
	public StudyStyleItem getItem(int position) {
		return mStudyStyleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		StudyStyleItem studyStyleItem = mStudyStyleList.get(position);
		if (convertView == null) {
			// Inflating against parent with attachToRoot false gives the cell the grid's layout
			// parameters without adding it to the grid.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridstudystyleadapter, parent, false);
			holder = new ViewHolder();
			holder.Study_name = (TextView) convertView
					.findViewById(R.id.Study_name);
			holder.Study_dep = (TextView) convertView
					.findViewById(R.id.Study_dep);
			holder.course_img = (ImageView) convertView
					.findViewById(R.id.course_img);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.Study_name.setText(studyStyleItem.Name);
		holder.Study_dep.setText(studyStyleItem.Source);
		// Called on every bind, so a recycled cell is pointed at the new URL; the null listener
		// means no load callbacks.
		imageLoader.displayImage(studyStyleItem.Img, holder.course_img,
					ImageLoaderOptions.fade_options, null);
		return convertView;
	}

	private class ViewHolder {

		public TextView Study_name;
		public TextView Study_dep;
		public ImageView course_img;

	}

}
