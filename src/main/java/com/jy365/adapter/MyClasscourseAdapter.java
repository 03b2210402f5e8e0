/*
 * Shows the courses the user is studying as rich rows: title, lecturer, duration, creation date,
 * click count, credit hours, a two-colour selection-status line, a type icon and a cover image.
 * The adapter owns its list; setData fills it and clearData empties it, and both refresh the view.
 * getView reads every field from the entry at the given position, and setCourseType picks the icon
 * from the course type string.
 */
package com.jy365.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.hunan.R;
import com.jy365.tools.AnimateFirstDisplayListener;
import com.jy365.tools.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我学习的微课适配器
 */
public class MyClasscourseAdapter extends BaseAdapter {
	/**
	 * A single shared ImageLoader; the same listener instance is passed with every cover load.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private List<CourseListInfo> mCourseList = new ArrayList<CourseListInfo>();

	/**
	 * The list is copied into the adapter's own list; a null list empties it. The view is notified
	 * either way.
	 */
	public void setData(List<CourseListInfo> list) {
		mCourseList.clear();
		if (list != null) {
			mCourseList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Same effect as setData(null).
	 */
	public void clearData() {
		mCourseList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCourseList.size();
	}

	@Override
	public CourseListInfo getItem(int position) {
		return mCourseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			// Inflated with the application context and with parent but attachToRoot false, so the
			// row gets the list's layout parameters.
			convertView = LayoutInflater.from(MyApplication.getContext())
					.inflate(R.layout.video_item_adapter, parent, false);
			holder = new ViewHolder();
			holder.author = (TextView) convertView.findViewById(R.id.author);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.videoType = (ImageView) convertView
					.findViewById(R.id.videoType);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.course_score = (TextView) convertView
					.findViewById(R.id.course_score);
			holder.time_long = (TextView) convertView
					.findViewById(R.id.time_long);
			holder.click_text = (TextView) convertView
					.findViewById(R.id.click_text);
			holder.selectIdentifier = (TextView) convertView
					.findViewById(R.id.selectIdentifier);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(mCourseList.get(position).getCourse_Name());
		holder.author.setText("主讲人: "
				+ mCourseList.get(position).getTeachername());
		holder.time_long.setText("时长: "
				+ mCourseList.get(position).getDuration() + "分钟");

		// Only the part before the first space is shown, so a date-time string keeps just its
		// date; when the date is null, the recycled row's old text stays.
		if (mCourseList.get(position).getCourse_CreateDate() != null) {
			String[] mDate = mCourseList.get(position).getCourse_CreateDate()
					.split(" ");
			holder.date.setText(mDate[0]);
		}
		holder.click_text
				.setText("点击数:" + mCourseList.get(position).getClickCount());

		// A null credit hour falls back to the course credit.
		String credit_hour = "";
		if (mCourseList.get(position).getCredit_hour() == null) {
			credit_hour = mCourseList.get(position).getCourseCredit();
		} else {
			credit_hour = mCourseList.get(position).getCredit_hour();
		}

		holder.course_score.setText("学时:" + credit_hour);
		SpannableStringBuilder style = new SpannableStringBuilder("选课状态:"
				+ mCourseList.get(position).getSelectIdentifier());
		// Span 0 to 5 covers exactly the five characters of the prefix 选课状态: (four characters plus
		// the colon), tinting it a translucent black with alpha 0x60 while the status value keeps
		// the default colour.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#60000000")),
				0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置前缀文字的颜色
		holder.selectIdentifier.setText(style);
		// 设置课程图标样式
		setCourseType(mCourseList.get(position), holder.videoType);

		// Every bind reloads the cover for the current position, so a recycled ImageView is
		// pointed at the new URL.
		imageLoader.displayImage(mCourseList.get(position).getCourse_img(),
				holder.image, ImageLoaderOptions.normal_options,
				animateFirstListener);

		return convertView;
	}

	/**
	 * Types other than these three show no icon, as a new row does; getCourseType must not be
	 * null.
	 */
	public void setCourseType(CourseListInfo courseInfo, ImageView mImageView) {
		mImageView.setImageDrawable(null);
		// The checks are separate ifs, but the three type strings differ, so at most one image is
		// set.
		if (courseInfo.getCourseType().equals("bytime")) {
			mImageView.setImageResource(R.drawable.h5_video);
		}
		if (courseInfo.getCourseType().equals("nstdc")) {
			mImageView.setImageResource(R.drawable.mp4_video);
		}
		if (courseInfo.getCourseType().equals("jyzxnews")) {
			mImageView.setImageResource(R.drawable.jp_video);
		}
	}

	private class ViewHolder {
		public ImageView image;
		public ImageView videoType;
		public TextView title;
		public TextView author;
		public TextView date;
		public TextView course_score;
		public TextView time_long;
		public TextView click_text;
		public TextView selectIdentifier;
		public TextView content;
	}

}
