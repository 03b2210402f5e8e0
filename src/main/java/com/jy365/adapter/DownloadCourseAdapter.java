/*
 * Lists the courses that have downloads, showing each course's cover, its name and a
 * "downloaded/expected" cache count, and opens DownNodeActivity for the course on click. The
 * downloaded count comes from counting mp4 files in the course's folder under
 * GobalConstants.URL.downrootPath, and the expected count comes from the course type. When the two
 * counts match and are non-zero, the course is recorded as finished for the current user through a
 * DownFinishCourseDao created once per adapter.
 */
package com.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy365.acitivity.DownNodeActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.db.DownFinishCourseDao;
import com.jy365.http.GobalConstants;
import com.jy365.hunan.R;
import com.jy365.tools.FileHelper;
import com.jy365.tools.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class DownloadCourseAdapter extends BaseAdapter {

	private List<CourseListInfo> downList;
	private Context mContext;

	private String courseId = null;
	private String localFilePath = null;
	private String courseName = null;
	private long totalSize = 0;
	private long currentSize = 0;
	private String clicklocalFilePath;
	private boolean flag = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DownFinishCourseDao downFinishCourseDao;

	public DownloadCourseAdapter(Context context,List<CourseListInfo> downList) {
		super();
		this.mContext = context;
		this.downList = downList;
		downFinishCourseDao = new DownFinishCourseDao(context);
	}

	@Override
	public int getCount() {
		return downList.size();
	}

	@Override
	public Object getItem(int position) {
		return downList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final CourseListInfo courseInfo = downList.get(position);
		HolderView holder = null;

		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.coursedownloadadapter_zk, null);
			holder = new HolderView();
			holder.courseNameTv = (TextView) view
					.findViewById(R.id.coursename_tv);
			holder.down_num = (TextView) view.findViewById(R.id.download_num);
			holder.iv = (ImageView) view.findViewById(R.id.left_iv);
			view.setTag(holder);
		} else {
			holder = (HolderView) view.getTag();
		}
		holder.courseNameTv.setText(courseInfo.getCourse_Name());

		// 统计课程目录下已下载的mp4数量
		String filePath = GobalConstants.URL.downrootPath + "/"+ courseInfo.getCourse_Name();
		// Counts files with the mp4 extension in the folder named after the course, so the folder
		// depends on getCourse_Name.
		int mp4Num = FileHelper.getInstance().GetMp4Num(filePath, "mp4");
		int nodeNum = 0;
		Log.e("getView","执行getview");
		// nstdc 课程只有一个视频，jyzxnews 课程按节点数计算
		if (courseInfo.getCourseType().equals("nstdc")) {
			nodeNum = 1;
		} else if (courseInfo.getCourseType().equals("jyzxnews")) {
			nodeNum = courseInfo.getNodeList().size();
		}
		String downnum = mp4Num + "/" + nodeNum;
		holder.down_num.setText("缓存数 " + downnum);
		// This runs on every bind, so a finished course is written again each time its row is
		// shown. For example, 3 mp4 files for a 3-node course give "3/3" and a write, while 0/0 is
		// excluded by the non-zero check.
		if(mp4Num == nodeNum && mp4Num != 0){
			downFinishCourseDao.addFinishCourse(MyApplication.myUser.getUserID(), courseInfo.getCourse_Name());
		}
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The course goes as a Serializable extra under "CourseListInfo"; the listener is
				// replaced on every bind, so it always refers to this row's course.
				Intent intent = new Intent(mContext, DownNodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CourseListInfo", courseInfo);
				intent.putExtras(bundle);
				mContext.startActivity(intent);

			}
		});

		Log.e("下载中的图片地址:",
				"-->" + courseInfo.getCourse_img());
		imageLoader.displayImage(courseInfo.getCourse_img(), holder.iv,
				ImageLoaderOptions.fade_options);
		return view;

	}

	class HolderView implements Serializable {
		public static final long serialVersionUID = 8202294968497901240L;
		public TextView courseNameTv;
		public RelativeLayout layout;
		public ImageView iv;
		public TextView down_num;
	}

}
