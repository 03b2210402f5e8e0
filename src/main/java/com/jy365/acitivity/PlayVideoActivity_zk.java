/*
 * Plays a course video in one of two modes, chosen by the course type string: "nstdc" is a single
 * video and "jyzxnews" is a list of chapter nodes. onCreate builds the DAOs and presenter, then
 * initdata fills in the course details, wires the listeners, starts playback through playVideo
 * and, when online with a user, starts a login-polling thread. For chapter courses, onNodeList
 * (online) or playVideo (offline) picks a starting node and fires the list's item-click handler
 * programmatically. That handler saves and posts the outgoing node's progress, then starts the new
 * node and seeks it. The fields node, nodePosition and infoTotal are shared by that handler, the
 * completion listener, onPause and the posting thread.
 */
package com.jy365.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jy365.CallBack.VideoCompelteInterface;
import com.jy365.adapter.NodeItemAdapter;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.bean.Node;
import com.jy365.bean.UserStudyInfoList;
import com.jy365.db.DownCourseIndoDao;
import com.jy365.db.DownFinishCourseDao;
import com.jy365.db.NodeProgressDao;
import com.jy365.db.NstdcProgressDao;
import com.jy365.db.VedioProgressDao;
import com.jy365.downmanager.DownFileInfo;
import com.jy365.downmanager.DownManager;
import com.jy365.http.CheckLoginStatus;
import com.jy365.http.GobalConstants;
import com.jy365.http.PostStudyInfo;
import com.jy365.http.UploadTimeNode;
import com.jy365.hunan.R;
import com.jy365.presenter.PlayVideoPresenter;
import com.jy365.protocol.CallBack.PlayVideoCallBack;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.FileHelper;
import com.jy365.tools.NetworkStatus;
import com.jy365.tools.ToastUtil;
import com.jy365.view.ControlVideoView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.xutils.common.Callback;

public class PlayVideoActivity_zk extends Activity implements PlayVideoCallBack {
	private String uriHead = "";// 根地址
	private CourseListInfo info = null;
	/**
	 * The chapter now playing, or an empty Node before one is chosen; the item-click handler
	 * ignores clicks while this has no node ID.
	 */
	private Node node = new Node();
	private boolean isDown;
	/**
	 * Set to true just before each programmatic performItemClick, so the handler replays the
	 * current node instead of toasting that it is already playing; the handler resets it to false.
	 */
	private boolean auto = false;
	/**
	 * Portrait height of the video view, measured on the first switch to landscape and handed back
	 * to setNormalScreen when returning to portrait.
	 */
	private int hight = 0;
	private VedioProgressDao vedioProgressDao;
	private NstdcProgressDao nstdcProgressDao;
	private NodeProgressDao nodeProgressDao;
	private List<Node> nodeList = new ArrayList<Node>();
	private UserStudyInfoList infoTotal = new UserStudyInfoList();
	private DownCourseIndoDao downCourseIndoDao;
	private DownFinishCourseDao downFinishDao;
	/**
	 * Index of node in nodeList, -1 until a node is chosen; the completion listener increments it
	 * to move to the next chapter.
	 */
	private int nodePosition = -1;
	/**
	 * Chapter index passed by the caller under "NODEPOSITION"; -1 means resume from the server's
	 * or the database's last node instead.
	 */
	private int intentPosition = -1;
	/**
	 * Server-side last position for a single-video course, converted from seconds to milliseconds
	 * in onNstdcList.
	 */
	private int lastLocation = 0;
	private boolean isFileExist = false;
	/**
	 * Loop condition for CheckLoginThread, cleared in onPause and onDestroy so the poll ends after
	 * its current sleep.
	 */
	private boolean Activity_Survive = true;
	private AlertDialog dialog = null;
	private PlayVideoPresenter playVideoPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Keeps the display awake for the whole time this activity's window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_play_video);
		downCourseIndoDao = new DownCourseIndoDao(this);
		vedioProgressDao = new VedioProgressDao(this);
		downFinishDao = new DownFinishCourseDao(this);
		nstdcProgressDao = new NstdcProgressDao(this);
		nodeProgressDao = new NodeProgressDao(this);
		playVideoPresenter = new PlayVideoPresenter(this);

		// Prefix joined to the relative ONLINE_URL and node mp4 paths when a video is streamed
		// rather than played from a downloaded file.
		uriHead = "http://www.course-portal.example/";
		// initview must run first, because initdata dereferences every view it looks up.
		initview();
		initdata();
	}

	private ImageView videoBack;
	private ImageView cursor1;
	private ImageView cursor2;
	private Button down;
	private LinearLayout messageView;
	private LinearLayout nodeView;
	private LinearLayout detailButton;
	private LinearLayout nodeListButton;
	private TextView hour;
	private TextView courseClass;
	private TextView time;
	private TextView courseName;
	private TextView teacher;
	private TextView speed;
	private ListView nodeListView;
	private FrameLayout menu;
	private ControlVideoView videoControlView;

	private void initview() {
		videoControlView = (ControlVideoView) findViewById(R.id.common_videoView);
		detailButton = (LinearLayout) findViewById(R.id.detail);
		nodeListButton = (LinearLayout) findViewById(R.id.nodeList);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		messageView = (LinearLayout) findViewById(R.id.messageView);
		nodeView = (LinearLayout) findViewById(R.id.nodeView);
		courseClass = (TextView) findViewById(R.id.courseClass);
		hour = (TextView) findViewById(R.id.hours);
		time = (TextView) findViewById(R.id.time);
		courseName = (TextView) findViewById(R.id.courseName);
		teacher = (TextView) findViewById(R.id.teacher);
		speed = (TextView) findViewById(R.id.speed);
		nodeListView = (ListView) findViewById(R.id.nodeListView);
		menu = (FrameLayout) findViewById(R.id.menu);
		videoBack = (ImageView) findViewById(R.id.videoBack);
		down = (Button) findViewById(R.id.down);

	}

	private void initdata() {
		// The course must be supplied under "info"; everything below dereferences it without a
		// null check.
		info = (CourseListInfo) getIntent().getSerializableExtra("info");
		intentPosition = getIntent().getIntExtra("NODEPOSITION", -1);
		Log.e("intentPosition", intentPosition + "");
		courseName.setText("课程名:" + info.getCourse_Name());
		teacher.setText("讲师:" + info.getTeachername());
		time.setText("时长:" + info.getDuration());
		// Falls back to the course credit when the credit-hour value is null.
		hour.setText("学时:" + (info.getCredit_hour() == null ? info.getCourseCredit() : info.getCredit_hour()));
		speed.setText("进度:" + info.getCurrentProgress() + "%");
		if (info.getCourse_Type() == 0) {
			courseClass.setText("课程分类:选修");
		} else {
			courseClass.setText("课程分类:必修");
		}

		// The chapter list is requested only when online and arrives later in onNodeList; offline,
		// playVideo reads it from info instead.
		if (NetworkStatus.getNetWorkStatus(this) > 0) {
			if (info.getCourseType().equals("jyzxnews")) {
				playVideoPresenter.getNodeVieo(info.getCourse_Number());
			}
		}

		// 切换到简介
		detailButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				cursor1.setVisibility(View.VISIBLE);
				cursor2.setVisibility(View.GONE);
				messageView.setVisibility(View.VISIBLE);
				nodeView.setVisibility(View.GONE);
			}
		});
		// 切换到章节
		nodeListButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (nodeList != null) {
					cursor1.setVisibility(View.GONE);
					cursor2.setVisibility(View.VISIBLE);
					messageView.setVisibility(View.GONE);
					nodeView.setVisibility(View.VISIBLE);
				}
			}
		});

		// The adapter is created before playVideo runs, because the offline branch there calls
		// setData and performItemClick on it.
		nodeItemAdapter = new NodeItemAdapter();
		nodeListView.setAdapter(nodeItemAdapter);
		nodeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Handles both user taps and the programmatic clicks from onNodeList, playVideo
				// and the completion listener; until a node with an ID exists, taps do nothing.
				if (node != null && node.getNodeID() != null) {
					Log.e("node名字", (nodeItemAdapter.getItem(position).getNodeID() + "==上一个" + node.getNodeID()));
					if (node != null && node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID()) && !auto) {
						ToastUtil.showToast("该课程已经在播放了！");
					} else {
						auto = false;

						// Saves the outgoing node, keeping the larger of the stored and current
						// milliseconds so that replaying from an earlier point never lowers saved
						// progress, e.g. stored 90000 and current 30000 keeps 90000.
						int findNodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());

						if (findNodeProgress != -1) {
							int progress = findNodeProgress > videoControlView.videoView.getCurrentPosition() ? findNodeProgress : videoControlView.videoView.getCurrentPosition();
							nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(), progress);
						} else {
							nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(), node.getNodeID(), videoControlView.videoView.getCurrentPosition());
						}
						videoControlView.updateData();
						infoTotal.setLastNodeID(node.getNodeID());

						// Dashes are replaced by slashes afterwards, so the posted date uses
						// slashes with four spaces before the time.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
						String dateString = formatter.format(new Date());
						dateString = dateString.replace("-", "/");
						node.setDate(dateString);
						// Whole seconds as a string; 65432 ms is stored as "65".
						node.setTime((videoControlView.videoView.getCurrentPosition() / 1000) + "");
						infoTotal.setLastLocation(node.getTime());
						// Built before nodePosition and node are switched, so the thread posts the
						// node being left and captures its index.
						new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();
						nodePosition = position;
						nodeItemAdapter.selected(position);
						node = nodeItemAdapter.getItem(position);
						Log.e("nodeListView", node.toString() + "#" + nodePosition);
						videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), node.getNodename(), node.getNodeID(), node);
						// A downloaded copy under downrootPath/courseName/nodeID.mp4 is played if
						// present; otherwise the node is streamed from uriHead.
						boolean fileIsExists = FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");
						if (fileIsExists) {
							videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");
						} else {
							videoControlView.start(uriHead + nodeItemAdapter.getItem(position).getMp4());
						}

						// Seeks to the later of the node's time in seconds times 1000 and the
						// stored milliseconds, e.g. time "65" gives 65000 and a stored 70000 wins;
						// a missing record (-1) lets seekTime win.
						int seekTime = 0;
						if (node.getTime() != null && !node.getTime().equals("")) {
							seekTime = Integer.parseInt(node.getTime()) * 1000;
						}
						int nodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
						int progress = seekTime > nodeProgress ? seekTime : nodeProgress;
						videoControlView.seekTo(progress);
						Log.e("node进度", "nodeProgress ? seekTime" + nodeProgress + "=" + seekTime + "progress" + progress);
					}
				}
			}
		});

		videoBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flushes the control view's data before the activity closes.
				videoControlView.updateData();
				finish();
			}

		});

		down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An ONLINE_URL is required even for chapter courses, which download from node mp4
				// paths instead.
				if (info.getONLINE_URL() == null || info.getONLINE_URL().equals("")) {
					ToastUtil.showToast("下载链接异常");
					return;
				}

				// isDown is filled by the background lookup that onResume starts.
				if (isDown) {
					ToastUtil.showToast("已经下载完成!");
				} else {

					if (info.getCourse_Name().equals("") || info.getONLINE_URL() == null) {
						ToastUtil.showToast("没有可以下载的视频");
					} else {
						// A single-video course queues one DownFileInfo with no node. The download
						// is handed to DownManager first; only the database record depends on
						// whether the course is already listed.
						if (info.getCourseType().equals("nstdc")) {
							ArrayList<DownFileInfo> NodeInfos = new ArrayList<DownFileInfo>();
							if (info.getDOWNLOAD_URL() == null || info.getDOWNLOAD_URL().equals("")) {
								return;
							}
							DownFileInfo downloadInfo = new DownFileInfo(info.getCourse_Name(), null, "http://www.course-portal.example" + info.getDOWNLOAD_URL());
							downloadInfo.setState(DownManager.STATE_WAITING);
							Log.e("down", downloadInfo.toString());
							DownManager.getInstance().download(downloadInfo);
							if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
								NodeInfos.add(downloadInfo);
								ToastUtil.showToast("正在下载.....");
								downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info, NodeInfos);
							} else {
								ToastUtil.showToast("已在下载列表中");
							}
						} else if (info.getCourseType().equals("jyzxnews")) {
							// Attaches the chapters to info so that the stored course record
							// carries them.
							info.setNodeList(nodeList);
							Log.e("nodeList", nodeList.size() + "");
							if (nodeList.size() > 0) {
								ToastUtil.showToast("正在下载.....");
								// For a new course, every chapter is queued and recorded; for a
								// listed course, only chapters whose file is not found are queued
								// again, with no new record.
								if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
									ArrayList<DownFileInfo> NodeInfos = new ArrayList<DownFileInfo>();
									for (int i = 0; i < nodeList.size(); i++) {
										Node node = nodeList.get(i);
										Log.e("down", node.toString());
										DownFileInfo downloadInfo = new DownFileInfo(info.getCourse_Name(), node, "http://www.course-portal.example" + node.getMp4());
										downloadInfo.setState(DownManager.STATE_WAITING);
										DownManager.getInstance().download(downloadInfo);
										NodeInfos.add(downloadInfo);
										FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourseName() + "/" + node.getNodeID() + ".mp4");
									}
									downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info, NodeInfos);
								} else {
									ToastUtil.showToast("已在下载列表中");
									for (int i = 0; i < nodeList.size(); i++) {
										Node node = nodeList.get(i);
										Log.e("down", node.toString());
										boolean fileIsExists = FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourseName() + "/" + node.getNodeID() + ".mp4");
										if (!fileIsExists) {

											DownFileInfo downloadInfo = new DownFileInfo(info.getCourse_Name(), node, "http://www.course-portal.example" + node.getMp4());
											downloadInfo.setState(DownManager.STATE_WAITING);
											DownManager.getInstance().download(downloadInfo);

										}
									}
								}
							}
						} else {
							ToastUtil.showToast("视频类型不正确");
						}
					}
				}
			}
		});
		// Runs after the listeners and adapter are in place, because the offline chapter path
		// triggers an item click.
		playVideo(info);
		init_node_video();
		if (NetworkStatus.getNetWorkStatus(this) > 0) {
			if (MyApplication.myUser != null) {
				// 启动轮询线程
				new CheckLoginThread(this).start();
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The lookup runs off the main thread, so isDown may still be false if the
				// download button is pressed right after resuming.
				isDown = downFinishDao.findFinishCourse(info.getCourse_Name());
			}
		}).start();

		videoControlView.progressBar.setVisibility(View.VISIBLE);
		// On resume, a single video seeks to its saved milliseconds and a chapter seeks to its
		// node's saved value; a missing record (-1) becomes 0.
		if (info.getCourseType().equals("nstdc")) {
			int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
			if (progress == -1) {
				progress = 0;
			}
			videoControlView.seekTo(progress);
		} else {
			if (info.getCourseType().equals("jyzxnews")) {
				if (node != null && node.getNodeID() != null) {
					int nodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
					if (nodeProgress == -1) {
						nodeProgress = 0;
					}
					videoControlView.seekTo(nodeProgress);
				}

			}

		}

		videoControlView.videoView.start();
	}

	/**
	 * 加载视频
	 * 
	 * @param info
	 */
	public void playVideo(CourseListInfo info) {
		// Online, the presenter fetches the server's last position, which onNstdcList applies
		// later; offline, the stored progress is applied directly. A downloaded file named after
		// the course is preferred over streaming.
		if (info.getCourseType().equals("nstdc")) {
			videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), info.getCourse_Name(), info.getCourse_Number() + "", null);
			if (NetworkStatus.getNetWorkStatus(this) > 0) {
				playVideoPresenter.getNstdcVieo(info.getCourse_Number());
			} else {
				int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
				videoControlView.videoView.seekTo(progress);
			}
			boolean fileIsExists = FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + ".mp4");
			if (fileIsExists) {

				videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + ".mp4");
			} else {
				videoControlView.start(uriHead + info.getONLINE_URL());
			}
		} else if (info.getCourseType().equals("jyzxnews")) {

			// Offline chapter path: the nodes come from the course object passed in, and the
			// starting node is the caller's index, else the index saved in vedioProgressDao, else
			// none (nodePosition stays -1).
			if ((NetworkStatus.getNetWorkStatus(this) < 0)) {
				nodeList = info.getNodeList();
				infoTotal.setNodeList(nodeList);
				nodeItemAdapter.setData(nodeList);
				if (intentPosition != -1) {
					node = nodeList.get(intentPosition);
					nodePosition = intentPosition;
				} else {
					int position = vedioProgressDao.findPosition(info.getCourseNumber());
					if (position != -1) {
						node = nodeList.get(position);
						nodePosition = position;
					}
				}
				auto = true;
				// Fires the item-click handler with auto set, so the chosen node is started even
				// though it already equals node.
				nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));

			}
		} else {
			ToastUtil.showToast("视频类型不正确");

		}
	}

	@Override
	public void onNstdcList(List<CourseListInfo> infoList) {
		// The server's last location is in seconds, e.g. "120" gives 120000 ms; the later of that
		// and the locally stored milliseconds is used.
		if (infoList != null && infoList.get(0) != null) {

			if (TextUtils.isEmpty(infoList.get(0).getLastLocation()) || infoList.get(0).getLastLocation().equals("")) {
				lastLocation = 0;
			} else {
				lastLocation = Integer.parseInt(infoList.get(0).getLastLocation()) * 1000;
			}

			int progress = nstdcProgressDao.findProgress(info.getCourse_Number());

			progress = lastLocation > progress ? lastLocation : progress;

			videoControlView.videoView.seekTo(progress);
		}

	}

	@Override
	public void onNodeList(List<Node> nodeList, List<UserStudyInfoList> infoList) {
		// Picks the resume node: the caller's index if given, otherwise the node whose ID matches
		// the server's last node ID, or the first node when that ID is empty; with no match, node
		// and nodePosition keep their values.
		if (nodeList != null) {
			this.nodeList = nodeList;
			infoTotal.setNodeList(nodeList);
			nodeItemAdapter.setData(nodeList);
			// Progress is recomputed from the fresh node statuses before playback starts.
			getProgress_moreVideo(infoTotal);
			Log.e("多视频lastNOde", "" + infoList.get(0).getLastNodeID() + "lastLocation" + infoList.get(0).getLastLocation());
			if (intentPosition == -1) {
				for (int i = 0; i < nodeList.size(); i++) {
					if (infoList.get(0).getLastNodeID() == null || infoList.get(0).getLastNodeID().equals("")) {
						node = nodeList.get(0);
						nodePosition = 0;
						break;
					}
					if (nodeList.get(i).getNodeID().equals(infoList.get(0).getLastNodeID())) {

						node = nodeList.get(i);

						nodePosition = i;
						break;

					}
				}
			} else {
				node = this.nodeList.get(intentPosition);
				nodePosition = intentPosition;
			}
			auto = true;
			nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
		} else {
			ToastUtil.showToast("无课程文件！");
		}
	}

	private NodeItemAdapter nodeItemAdapter;

	public void init_node_video() {
		// On completion, the node is marked "C" and, if another chapter follows, the next index is
		// clicked so that the handler saves this node and starts the next one; after the last
		// chapter nothing advances.
		videoControlView.setVideoCompelteListener(new VideoCompelteInterface() {

			@Override
			public void VideoCompelteListener() {
				if (node != null) {
					node.setStatus("C");
					nodeItemAdapter.notifyDataSetChanged();

					if (nodePosition != -1) {
						if (nodePosition + 1 < nodeItemAdapter.getCount()) {
							nodePosition = nodePosition + 1;
							videoControlView.progressBar.setVisibility(View.VISIBLE);
							ToastUtil.showToast("正在准备下一个章节");
							nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
							videoControlView.startNextVideo();
						}
					}
				}
				// A finished single video shows 100% and has its seek bar enabled.
				if (info.getCourseType().equals("nstdc")) {
					speed.setText("进度:" + 100 + "%");
					videoControlView.videoSeekBar.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横竖屏切换
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Measured only once, while the view still has its portrait size, so that later
			// rotations restore the same height.
			if (hight == 0) {
				hight = videoControlView.getMeasuredHeight();
			}

			// 全屏模式
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			videoControlView.setFullScreen();
			menu.setVisibility(View.GONE);

			messageView.setVisibility(View.GONE);

		} else {// 小屏模式

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			videoControlView.setNormalScreen(hight);
			menu.setVisibility(View.VISIBLE);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 暂停视频时保存播放进度
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Activity_Survive = false;
		videoControlView.videoView.pause();
		// For chapter courses, the current node's seconds are posted and its milliseconds are
		// written to nodeProgressDao. Unlike the click handler, this overwrites the stored value
		// rather than keeping the larger one.
		if (nodeItemAdapter.getNodeList() != null && nodeItemAdapter.getNodeList().size() > 0) {
			if (node == null) {
				super.onPause();
				return;
			}
			if (MyApplication.myUser == null)
				return;
			node.setTime(videoControlView.videoView.getCurrentPosition() / 1000 + "");
			infoTotal.setLastNodeID(node.getNodeID());
			infoTotal.setLastLocation(node.getTime());
			Log.i("yk", "vvDestoryTime:" + videoControlView.videoView.getCurrentPosition() / 1000);
			Log.i("yk", "ykvideoDestoryTime==" + node.getTime());

			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
			String dateString = formatter.format(new Date());
			dateString = dateString.replace("-", "/");
			node.setDate(dateString);
			Log.e("onpause", nodePosition + node.getNodeID());
			// 存入本地数据库
			if (nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID()) != -1) {
				nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(), videoControlView.videoView.getCurrentPosition());
			} else {
				nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(), node.getNodeID(), videoControlView.videoView.getCurrentPosition());
			}

			new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();
		}
		// For single videos, the position is also stored as an HHmmss string. Subtracting the
		// default zone's raw offset lets the local-time formatter print elapsed time, e.g. 3725000
		// ms becomes "01:02:05", then "010205"; this holds for positions under a day.
		if (info.getCourseType().equals("nstdc") && MyApplication.myUser != null) {
			// 存入本地数据库
			long ms = videoControlView.videoView.getCurrentPosition();
			int progress = videoControlView.videoView.getCurrentPosition();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");// 初始化Formatter的转换格式。
			String hms = formatter.format(ms - TimeZone.getDefault().getRawOffset());
			String uptime = hms.replace(":", "").replace(" ", "");

			Log.i("aloneuptime", "ms==" + ms + " hms==" + hms + "uptime==" + uptime);
			String network = "offline";
			// The uptime string is uploaded only when online; the stored row is tagged "online" or
			// "offline" accordingly.
			if (NetworkStatus.getNetWorkStatus(this) > 0) {
				network = "online";
				new UpLoadTimeThread(uptime, info.getCourseNumber()).start();
			}
			if (nstdcProgressDao.findProgress(info.getCourse_Number()) != -1) {
				nstdcProgressDao.updateProgress(info.getCourse_Number(), progress, uptime, network);
			} else {
				nstdcProgressDao.addNstdcProgress(MyApplication.myUser.getUserID(), info.getCourse_Number(), progress, uptime, network);
			}

		}
	}

	// 多视频 计算课程进度
	public void getProgress_moreVideo(UserStudyInfoList infop) {
		// Percentage of nodes whose status is "C", formatted with two decimals, e.g. 3 of 8 gives
		// 37.5, shown as "37.50"; the result is written to both the label and infoTotal.
		int completedNodes = 0;
		float CurrentProgress = 0;
		for (int i = 0; i < infop.getNodeList().size(); i++) {
			Log.i("nodeStatus", infop.getNodeList().get(i).getStatus());
			if (infop.getNodeList().get(i).getStatus().equals("C")) {
				completedNodes++;
			}
		}
		CurrentProgress = ((float) completedNodes / infop.getNodeList().size()) * 100;
		DecimalFormat df = new DecimalFormat("#.00");
		String percent = df.format(CurrentProgress);
		speed.setText("进度:" + percent + "%");
		infoTotal.setCurrentProgress(percent);
	}

	/**
	 * 获取设备IMEI
	 */
	public String getImei(Context context) {
		// Reads the device ID through TelephonyManager; CheckLoginThread sends it with the user ID
		// to the login-status check.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getSubscriberId();
		return tm.getDeviceId();
	}

	public void showDialog() {
		// A non-cancelable dialog: confirming cancels every entry in
		// MyApplication.downloadInfoMap, clears the saved preferences, opens LoginActivity and
		// closes all tracked activities.
		AlertDialog.Builder builder_mobile = new AlertDialog.Builder(PlayVideoActivity_zk.this).setTitle("您的账号在其他设备上登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog_mobile, int my_which) {
						for (Callback.Cancelable value : MyApplication.downloadInfoMap.values()) {
							if (value != null) {
								value.cancel();
							}
						}
						UserPreferences userPreferences = new UserPreferences();
						userPreferences.clearPreferences(PlayVideoActivity_zk.this);
						dialog.dismiss();

						Intent intent = new Intent(PlayVideoActivity_zk.this, LoginActivity.class);
						startActivity(intent);
						finish();
						MyApplication.removeAllActivity();
					}
				});
		dialog = builder_mobile.show();
	}

	public void NoWifiAlert(Context context) {
		// A status of 2 skips the prompt; any other positive status asks whether to keep playing
		// on mobile data, and declining finishes the activity.
		if (NetworkStatus.getNetWorkStatus(context) == 2) {
			return;
		}

		if (NetworkStatus.getNetWorkStatus(context) > 0) {
			new AlertDialog.Builder(context)
					.setTitle("警告")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage("目前网络状态为:数据流量，是否继续播放视频?")
					.setCancelable(false)
					.setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							return;
						}
					})
					.setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).show();
		}
	}

	/**
	 * 销毁时修改状态
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Activity_Survive = false;
	}

	/**
	 * 监听退出事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// In landscape, Back first forces portrait instead of leaving; only in portrait does it
		// finish. Returning false without calling super skips the default Back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int config = getResources().getConfiguration().orientation;
			if (config == Configuration.ORIENTATION_PORTRAIT) {
				finish();
			} else if (config == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}

		return b;
	}

	/**
	 * Background upload of one node's progress. It runs on a separate thread so that the network
	 * post or database write does not block the UI.
	 */
	class PostUserStudyInfoListThread extends Thread {

		private UserStudyInfoList infoTotal;
		private String CourseName;
		private Node node;
		private List<Node> NodeTempList;
		private int nodePosition;

		public PostUserStudyInfoListThread(UserStudyInfoList infoTotal, Node node, String CourseName) {
			this.infoTotal = infoTotal;
			this.CourseName = CourseName;
			this.node = node;
			// Taken on the UI thread, before a node switch moves the activity's nodePosition on.
			this.nodePosition = PlayVideoActivity_zk.this.nodePosition;
		}

		@Override
		public void run() {
			// 重新计算课程全部章节的完成进度
			int completedNodes = 0;
			float CurrentProgress = 0;
			// Reads the activity's current nodeList, not a copy, so the percentage reflects
			// statuses at the moment the thread runs.
			for (int i = 0; i < nodeList.size(); i++) {
				if (nodeList.get(i).getStatus().equals("C")) {
					completedNodes++;
				}
			}
			CurrentProgress = ((float) completedNodes / nodeList.size()) * 100;
			DecimalFormat df = new DecimalFormat("#.00");
			String percent = df.format(CurrentProgress);
			infoTotal.setCurrentProgress(percent);
			// Nothing is posted unless both the date and time were set by the caller.
			if (node.getDate().equals("") || node.getTime().equals("")) {
				return;
			}
			node.setLength("13");
			if (node.getStatus() == null || node.getStatus().equals("")) {
				node.setStatus("S");
			}
			// Replaces the node list of the shared infoTotal with just this node, so infoTotal
			// holds a single node afterwards until onNodeList or playVideo sets the full list
			// again.
			NodeTempList = new ArrayList<Node>();
			NodeTempList.add(node);
			infoTotal.setNodeList(NodeTempList);
			if (MyApplication.myUser == null) {
				return;
			}
			// Online, the study record is posted directly; offline, it is stored in
			// vedioProgressDao under course name plus node ID, updating any existing row.
			if (NetworkStatus.getNetWorkStatus(PlayVideoActivity_zk.this) > 0) {
				// 联网状态 直接上传到服务器端
				PostStudyInfo postStudyInfo = new PostStudyInfo(PlayVideoActivity_zk.this, info.getCourseNumber(), infoTotal);
				postStudyInfo.connect();
			} else {
				// 存入本地数据库
				if (vedioProgressDao.isExite(info.getCourse_Name() + node.getNodeID())) {
					vedioProgressDao.updateVedioProgress(info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), nodePosition, infoTotal, nodeItemAdapter.getNodeList(), "offline");
				} else {
					vedioProgressDao.insertVedioProgress(MyApplication.myUser.getUserID(), info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), nodePosition, infoTotal, nodeItemAdapter.getNodeList(),
							"offline");
				}

			}
		}

	}

	/**
	 * 单视频进度保存在服务器端
	 */
	class UpLoadTimeThread extends Thread {
		String upTime;
		String CourseNumber;

		/**
		 * Created in the constructor, so it is bound to the thread that builds this object.
		 */
		Handler handler;

		public UpLoadTimeThread(String upTime, String CourseNumber) {
			this.upTime = upTime;
			this.CourseNumber = CourseNumber;
			handler = new Handler();
		}

		@Override
		public void run() {
			UploadTimeNode uploadTime = new UploadTimeNode(MyApplication.myUser.getUserID(), CourseNumber, upTime);
			uploadTime.connect();
		}
	}

	public static String[] timeTemp = null;
	public static String[] titleTemp = null;

	/**
	 * Polls the login status every 30 seconds while Activity_Survive is true; a "0" reply ends the
	 * loop early.
	 */
	class CheckLoginThread extends Thread {
		private Context context;
		private Handler handler;

		public CheckLoginThread(Context context) {
			this.context = context;
			// Built on the UI thread in initdata, so runnables posted here run on the main thread.
			handler = new Handler();
		}

		@Override
		public void run() {
			while (Activity_Survive) {
				try {

					CheckLoginStatus checkLoginStatus = new CheckLoginStatus(MyApplication.myUser.getUserID(), getImei(context));
					String loginStatus = checkLoginStatus.connect();
					if (loginStatus != null && loginStatus.equals("0")) {
						break;

					} else {
						Thread.sleep(1000 * 30);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Reached either on a "0" reply or after the activity paused; only in the first case,
			// while the flag is still set, is playback paused and the re-login dialog shown.
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (Activity_Survive) {
						videoControlView.videoView.pause();
						onPause();
						showDialog();
					} else {
						Log.i("PlayVideoActivity", "one Thread is stoped");
					}

				}
			});

		}
	}

}
