/*
 * Shows a ranking list where each row gives an index, a name and a value. When the adapter is
 * marked as a course ranking, a tap on a row starts a course search and plays the result. The tap
 * clears the shared course list and starts GetCourseInfoListThread, which searches using the row's
 * name as keyword and fills that list in the background. It then posts back to call toPlay on the
 * first hit or show a toast. setContext must be called before any tap, since toPlay and the toast
 * both use that context.
 */
package com.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jy365.acitivity.HtmlWebPageActivity;
import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.RankInfo;
import com.jy365.http.SearchCourseInfoList;
import com.jy365.hunan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: RankAdapter
 * @Description:排行榜adapter
 */
public class RankAdapter extends BaseAdapter {
	private Context context;
	private List<RankInfo> list = new ArrayList<RankInfo>();
	/**
	 * Row taps start a search only when this is true; it is set through setIsCourse.
	 */
	private boolean isCourse = false;
	/**
	 * When true, getView appends ".0" to values that have no dot.
	 */
	public boolean isStudent=true;
	private List<CourseListInfo> mCourseInfoList=new ArrayList<CourseListInfo>();
	public boolean isCourse() {
		return isCourse;
	}
	/**
	 * 设置是否是课程排行榜
	 * @param isCourse
	 */
	public void setIsCourse(boolean isCourse) {
		this.isCourse = isCourse;
	}
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * A null list keeps the current data but still triggers a redraw.
	 */
	public void setData(List<RankInfo> list) {
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RankInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(MyApplication.getContext())
					.inflate(R.layout.rank_item_adapter, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.rankAdapter_layout=(LinearLayout) convertView.findViewById(R.id.rankAdapter_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(""+list.get(position).getIndex());
		holder.name.setText(list.get(position).getName());
		holder.score.setText(list.get(position).getValue());
		
		// The listener captures position, so rebinding a recycled row replaces the old listener
		// and a tap always looks up the row now shown.
		holder.rankAdapter_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isCourse) {
					mCourseInfoList.clear();
					new GetCourseInfoListThread("", 20, 1, list.get(position).getName()).start();			
				}
			
			}
		});
		
		// Overwrites the score set above; for example "85" becomes "85.0", while "85.5" is left as
		// it was.
		if(this.isStudent&&list.get(position).getValue().indexOf(".")==-1){
			   holder.score.setText(list.get(position).getValue()+".0");
		   }
		return convertView;
	}
	private class ViewHolder {
		public TextView title, name, score;
		public ImageView image;
		public LinearLayout rankAdapter_layout;
	}
	/**
	 * Courses of type "bytime" open in a web page activity with their URL and course number. Every
	 * other type is passed whole, as a serializable extra under "info", to the video player.
	 */
	public void toPlay(CourseListInfo info) {
		Intent intent;

		if (info.getCourseType().equals("bytime")) {// 网页播放
			intent = new Intent(context, HtmlWebPageActivity.class);
			intent.putExtra("url", info.getONLINE_URL());
			intent.putExtra("CourseNumber", info.getCourseNumber());
		} else {
			intent = new Intent(context, PlayVideoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", info);
			intent.putExtras(bundle);

		}
		context.startActivity(intent);
	}
	class GetCourseInfoListThread extends Thread {
		/**
		 * Built in the field initializer, so the Handler binds to the Looper of the thread that
		 * constructs this object (the one running onClick), and posts from run() land back on that
		 * thread.
		 */
		private Handler handler = new Handler();
		private String channelname;
		private int PageCount, Page;
		private String Keyword;

		public GetCourseInfoListThread(String channelname, int PageCount,
				int Page, String Keyword) {
			this.channelname = channelname;
			this.PageCount = PageCount;
			this.Page = Page;
			this.Keyword = Keyword;
		}

		@Override
		public void run() {
			// Blocking search on this worker thread: page 1 of 20 results as started from onClick,
			// with an empty channel name and the logged-in user's ID.
			List<CourseListInfo> lCourseInfoList = new SearchCourseInfoList(
					"", PageCount, Page, Keyword, MyApplication.myUser
							.getUserID()).connect();
			// A null or empty result leaves the list as onClick cleared it, so the posted task
			// shows the offline toast.
			if (lCourseInfoList != null && lCourseInfoList.size() > 0) {

				mCourseInfoList.clear();
				mCourseInfoList.addAll(lCourseInfoList);
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
						toPlay(mCourseInfoList.get(0));

					} else {
						Toast.makeText(context, "该课程已下线，未找到课程文件", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
}
