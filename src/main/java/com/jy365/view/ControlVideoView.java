/*
 * Wraps a VideoView with a play/pause button, a seek bar counted in milliseconds, time labels and
 * a buffering spinner, all inflated from common_video_view. start sets the path, shows the spinner
 * and starts a once-a-second tick that moves the bar and the current time. onPrepared hides the
 * spinner and sets the bar's maximum to the duration. On completion the button resets and the
 * registered listener is called. setUpdateSigleTime stores the course, presenter and type that
 * updateData later uses to report the current position.
 */
package com.jy365.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.jy365.CallBack.VideoCompelteInterface;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.Node;
import com.jy365.hunan.R;
import com.jy365.presenter.PlayVideoPresenter;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 视频播放控件: VideoView 加播放/暂停按钮、进度条、当前/总时间和缓冲圈
 */
public class ControlVideoView extends RelativeLayout {

	public VideoView videoView;
	public SeekBar videoSeekBar;
	public ProgressBar progressBar;
	private ImageView videoPauseImg;
	private TextView videoCurTime;
	private TextView videoTotalTime;

	/**
	 * Optional; completion calls it only when one has been set.
	 */
	private VideoCompelteInterface videoCompelteInterface;
	// 上传学习时间用
	private CourseListInfo info;
	/**
	 * This and info are set only by setUpdateSigleTime, and updateData uses them, so updateData
	 * must come after that call.
	 */
	private PlayVideoPresenter playVideoPresenter;
	private String courseType;

	// 每秒刷新进度条和当前时间
	private Handler handler = new Handler();
	/**
	 * The tick reschedules itself, so it keeps running until onDetachedFromWindow removes it.
	 * start removes any pending tick first so that two loops never run together.
	 */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			int position = videoView.getCurrentPosition();
			videoSeekBar.setProgress(position);
			videoCurTime.setText(formatTime(position));
			handler.postDelayed(this, 1000);
		}
	};

	public ControlVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.common_video_view, this);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoSeekBar = (SeekBar) findViewById(R.id.videoSeekBar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoPauseImg = (ImageView) findViewById(R.id.videoPauseImg);
		videoCurTime = (TextView) findViewById(R.id.videoCurTime);
		videoTotalTime = (TextView) findViewById(R.id.videoTotalTime);

		videoPauseImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The playing state decides both the action and the icon, so the icon always shows
				// what the next tap will do.
				if (videoView.isPlaying()) {
					videoView.pause();
					videoPauseImg.setImageResource(R.drawable.icon_video_play);
				} else {
					videoView.start();
					videoPauseImg.setImageResource(R.drawable.icon_video_pause);
				}
			}
		});

		// 只有可拖动时(setEnabled(true))才会收到用户拖动
		videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser separates drags from the tick's own setProgress calls; without it,
				// every tick would seek the video to the position it already has.
				if (fromUser) {
					videoView.seekTo(progress);
					videoCurTime.setText(formatTime(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				progressBar.setVisibility(View.GONE);
				// The bar's units are milliseconds, so position and progress share one scale. For
				// example, a 90,000 ms video gives a maximum of 90000 and a total of "01:30".
				videoSeekBar.setMax(videoView.getDuration());
				videoTotalTime.setText(formatTime(videoView.getDuration()));
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoPauseImg.setImageResource(R.drawable.icon_video_play);
				if (videoCompelteInterface != null) {
					videoCompelteInterface.VideoCompelteListener();
				}
			}
		});
	}

	/**
	 * 播放本地文件或网络地址
	 */
	public void start(String path) {
		// The spinner stays visible until onPrepared hides it.
		progressBar.setVisibility(View.VISIBLE);
		videoView.setVideoPath(path);
		videoView.start();
		videoPauseImg.setImageResource(R.drawable.icon_video_pause);
		handler.removeCallbacks(tick);
		handler.post(tick);
	}

	public void seekTo(int ms) {
		videoView.seekTo(ms);
		// Setting the bar from code arrives with fromUser false, so this does not trigger a second
		// seek.
		videoSeekBar.setProgress(ms);
		videoCurTime.setText(formatTime(ms));
	}

	/**
	 * 播放完一节后, 播放列表已切到的下一节
	 */
	public void startNextVideo() {
		// Calls start on whatever source the VideoView already holds; no new path is set here.
		videoView.start();
		videoPauseImg.setImageResource(R.drawable.icon_video_pause);
	}

	/**
	 * 记下 updateData 要上报的课程; 节点课程(jyzxnews)的节点进度由播放页自己上报
	 */
	public void setUpdateSigleTime(CourseListInfo info, PlayVideoPresenter playVideoPresenter, String courseType,
			String name, String id, Node node) {
		this.info = info;
		this.playVideoPresenter = playVideoPresenter;
		this.courseType = courseType;
	}

	/**
	 * 上传当前单视频课程(nstdc)的学习时间, 格式同播放页 onPause: 位置转成 "HHmmss"
	 */
	public void updateData() {
		// Other course types report nothing from here.
		if ("nstdc".equals(courseType)) {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			// Formatting a millisecond count as a Date shifts it by the local time zone, and
			// subtracting the raw offset cancels that shift. For example, 3,725,000 ms becomes
			// "01:02:05", which is sent as "010205".
			String hms = formatter.format(videoView.getCurrentPosition() - TimeZone.getDefault().getRawOffset());
			playVideoPresenter.updateSigleTime(hms.replace(":", ""), info.getCourseNumber());
		}
	}

	public void setVideoCompelteListener(VideoCompelteInterface videoCompelteInterface) {
		this.videoCompelteInterface = videoCompelteInterface;
	}

	// 横屏全屏
	public void setFullScreen() {
		// Only the height changes; the width keeps the value the layout gave it.
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		setLayoutParams(params);
	}

	// 竖屏恢复原高度
	public void setNormalScreen(int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the tick so the handler no longer runs it after the view leaves the window.
		handler.removeCallbacks(tick);
	}

	// 毫秒转 "mm:ss"
	private String formatTime(int ms) {
		// Minutes are not capped at 59, so 3,725,000 ms gives "62:05".
		int s = ms / 1000;
		return String.format("%02d:%02d", s / 60, s % 60);
	}
}
