/*
 * Binds each download entry of one course to a list row showing its name, percentage, progress bar
 * and a state button, and lets the user pause, resume or play it. getView looks up the live
 * download record in MyApplication.downMap under the key infoName + courseName. When no record is
 * found it shows a 0% paused row, and a finished .mp4 on disk then overrides everything with 100%.
 * The button's listener moves the record between downloading/waiting and paused through
 * DownManager. A row click starts PlayVideoActivity with the whole course and the row position.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.downmanager.DownFileInfo;
import com.jy365.downmanager.DownManager;
import com.jy365.hunan.R;
import com.jy365.tools.FileHelper;
import com.jy365.tools.NetworkStatus;

import java.util.List;

public class DownNodeAdapter extends BaseAdapter {

	/**
	 * The caller's list, read again by position inside each click listener.
	 */
	private List<DownFileInfo> downList;
	private Context context;
	/**
	 * Reassigned at the start of every getView call, so it only holds the row currently being
	 * bound; the listeners therefore re-read downList by position instead of using it.
	 */
	private DownFileInfo downFile;
	/**
	 * The course the entries belong to; its name labels entries that have no node, and it is the
	 * object handed to the player.
	 */
	private CourseListInfo courseInfo;

	public DownNodeAdapter(Context context, CourseListInfo downcourseListInfo,
			List<DownFileInfo> downList) {
		super();
		this.context = context;
		this.courseInfo = downcourseListInfo;
		this.downList = downList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		downFile = downList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so the root layout parameters from the row XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.down_loading_adapter, null);
			holder = new ViewHolder();
			holder.jd = (TextView) convertView.findViewById(R.id.jd);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progress);
			holder.button = (TextView) convertView.findViewById(R.id.button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reset on every bind because rows are recycled.
		holder.progress.setVisibility(View.VISIBLE);

		if(downFile.getNode() == null){
			holder.name.setText(courseInfo.getCourse_Name());	
		}else{
			holder.name.setText(downFile.getNode().getNodename());	
		}

		/**
		 * 设置进度、进度条等根据情况设置状态
		 */

		DownFileInfo downFileInfo = MyApplication.downMap.get(downFile
				.getInfoName() + downFile.getCourseName());

		// The key is the plain concatenation of the two names, e.g. infoName "A" and courseName
		// "B1" give "AB1"; the click handler builds the same key.
		if (downFileInfo != null) {

			int progress = downFileInfo.getProgress();
			holder.progress.setProgress(progress);
			holder.jd.setText(progress + "%");

			// 维护状态
			int state = downFileInfo.getState();
			// STATE_FINISH is the only state that disables the button; any other value leaves the
			// text and enabled flag as the recycled row had them.
			switch (state) {
			case DownManager.STATE_DOWNLOADING:
				holder.button.setText("下载中");
				holder.button.setEnabled(true);
				break;
			case DownManager.STATE_PAUSE:
				holder.button.setText("暂停");
				holder.button.setEnabled(true);
				break;
			case DownManager.STATE_WAITING:
				holder.button.setText("等待中");
				holder.button.setEnabled(true);
				break;
			case DownManager.STATE_FINISH:
				holder.button.setText("下载完成");
				holder.button.setEnabled(false);
				break;

			default:
				break;
			}

		} else {
			// With no live entry the row shows 0% and the paused label with the button enabled,
			// matching the state the click handler then treats as resumable only if the file's own
			// state is 2.
			holder.progress.setProgress(0);
			holder.jd.setText("0%");
			holder.button.setText("暂停");
			holder.button.setEnabled(true);
		}

		// The file is looked for at sdPath/courseName.mp4, and this check runs after the state
		// display, so a completed file always wins over what the map says.
		String filePath = downFile.getSdPath() + "/" + downFile.getCourseName()
				+ ".mp4";

		// 完成状态则设置进度为 100%,button不可用
		if (FileHelper.getInstance().fileIsExists(filePath)) {

			holder.jd.setText("100%");
			holder.progress.setProgress(100);
			holder.button.setText("下载完成");
			holder.button.setEnabled(false);

		}

		// A final copy is needed because holder is reassigned above and an anonymous class can
		// only capture effectively final locals.
		final ViewHolder holder1 = holder;

		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entry is looked up again by position at click time; when the map has no
				// record, the list's own object is used and, on pause, stored into the map so
				// later binds find it.
				DownFileInfo DownFile = downList.get(position);
				DownFileInfo tempDownFile = MyApplication.downMap.get(DownFile
						.getInfoName() + DownFile.getCourseName());

				if (tempDownFile == null) {
					// 维护内存对象计中的状态
					tempDownFile = DownFile;
				}

				// 下载中或等待中则暂停，已暂停则继续下载
				if (tempDownFile.getState() == DownManager.STATE_DOWNLOADING
						|| tempDownFile.getState() == DownManager.STATE_WAITING) {
					holder1.button.setText("暂停");
					tempDownFile.setState(DownManager.STATE_PAUSE);
					MyApplication.downMap.put(DownFile.getInfoName()
							+ DownFile.getCourseName(), tempDownFile);
					DownManager.getInstance().pause(tempDownFile);
					holder1.button.setEnabled(true);
				} else if (tempDownFile.getState() == DownManager.STATE_PAUSE) {
					// Resume only changes the record's state and hands it to DownManager.download;
					// the label is not changed here, so it updates on the next bind. Finished or
					// other states do nothing.
					tempDownFile.setState(DownManager.STATE_DOWNLOADING);
					DownManager.getInstance().download(tempDownFile);
					holder1.button.setEnabled(true);

				}

			}
		});

		// 播放视频
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				DownFileInfo DownFile = downList.get(position);
				String nativeFilePath = DownFile.getSdPath() + "/"
						+ DownFile.getCourseName() + ".mp4";

				Log.e("nativeFilePath", nativeFilePath);

				// Playback is allowed when the .mp4 is on disk or NetworkStatus reports a value
				// above 0; otherwise the click is silently ignored.
				if (FileHelper.getInstance().fileIsExists(nativeFilePath)
						|| NetworkStatus.getNetWorkStatus(context) > 0) {

					// The activity is started from the application context rather than an
					// Activity, which is why FLAG_ACTIVITY_NEW_TASK is set.
					Intent intent = new Intent(MyApplication.getContext(),
							PlayVideoActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					Bundle b = new Bundle();
					b.putSerializable("info", courseInfo);

					// The player gets the row index under "NODEPOSITION" and the whole course
					// under "info", not the clicked entry itself.
					intent.putExtra("NODEPOSITION", position);
					intent.putExtras(b);
					MyApplication.getContext().startActivity(intent);

					Log.e("convertView", DownFile.getCourseName() + position);

				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public TextView name;
		public ProgressBar progress;
		public TextView jd;

		public TextView button;

	}

	/**
	 * Applies the same labels as the switch in getView for the downloading, paused and waiting
	 * states, logging the state first; other states, finish included, leave the button unchanged.
	 */
	private void setState(DownFileInfo downloadInfo, TextView button) {

		Log.e("状态改变", "" + downloadInfo.getState());
		switch (downloadInfo.getState()) {
		case DownManager.STATE_DOWNLOADING:
			button.setText("下载中");
			button.setEnabled(true);

			break;
		case DownManager.STATE_PAUSE:
			button.setText("暂停");
			button.setEnabled(true);
			break;
		case DownManager.STATE_WAITING:
			button.setText("等待中");
			button.setEnabled(true);
			break;

		default:
			break;
		}

	}

}
