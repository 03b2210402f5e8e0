/*
 * Plays a course video, either a single-video course of type "nstdc" or a multi-node course of
 * type "jyzxnews" whose nodes are shown in a list, and prefers a downloaded local .mp4 over the
 * online address. onCreate builds the progress tables and the presenter, binds the views, then
 * initdata fills in the course details, wires the clicks, starts playback through playVideo and
 * registers the completion listener. The presenter answers through onNstdcList and onNodeList,
 * which choose the resume position or node. Positions go to local tables in milliseconds and to
 * the server in seconds, on node switches and in onPause. The fields node, nodePosition and auto
 * are shared by the list click handler, the completion listener and those callbacks, and a
 * background thread polls the login state while the screen lives.
 */
package com.jy365.acitivity;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.jy365.http.UpdateLoginStatus;
import com.jy365.http.UploadTimeNode;
import com.jy365.hunan.R;
import com.jy365.presenter.PlayVideoPresenter;
import com.jy365.protocol.CallBack.PlayVideoCallBack;
import com.jy365.sharedPreferences.UserPreferences;
import com.jy365.tools.AppUtils;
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

/**
 * The presenter delivers its results to this activity through the PlayVideoCallBack methods
 * onNstdcList and onNodeList.
 */
public class PlayVideoActivity extends Activity implements PlayVideoCallBack {
    /**
     * Prefix put in front of any video path that does not already start with "http"; it is
     * assigned in onCreate before playback starts.
     */
    private String uriHead = "";
    private CourseListInfo info = null;
    /**
     * Node now playing. The list click handler acts only once this holds a non-null ID, so callers
     * set it before they trigger a programmatic click.
     */
    private Node node = new Node();
    /**
     * Set to true just before a programmatic performItemClick so that selecting the current node
     * still loads it, instead of showing the "already playing" toast; the next handled click
     * clears it.
     */
    private boolean auto = false;
    /**
     * Portrait height of the video view, measured on the first switch to landscape and used to
     * restore the view on return to portrait.
     */
    private int hight = 0;
    private List<Node> nodeList = new ArrayList<>();
    /**
     * Study record posted to the server. PostUserStudyInfoListThread narrows its node list to the
     * single node being reported.
     */
    private UserStudyInfoList infoTotal = new UserStudyInfoList();
    /**
     * Index of the selected node in the adapter, or -1 before any selection; the completion
     * listener advances it.
     */
    private int nodePosition = -1;
    /**
     * Node index passed in as "NODEPOSITION"; -1 means the start node comes from server or local
     * records instead.
     */
    private int intentPosition= -1;
    /**
     * Server's last position for a single-video course, converted from seconds to milliseconds.
     */
    private int lastLocation = 0;
    private boolean isFileExist = false;
    /**
     * Cleared in onPause and onDestroy; CheckLoginThread's loop and the runnable it posts both
     * test it.
     */
    private boolean Activity_Survive = true;
    public static String[] timeTemp = null;
    public static String[] titleTemp = null;
    private DownCourseIndoDao downCourseIndoDao;
    private DownFinishCourseDao downFinishDao;
    private NstdcProgressDao nstdcProgressDao;
    private NodeProgressDao nodeProgressDao;
    private VedioProgressDao vedioProgressDao;
    private PlayVideoPresenter playVideoPresenter;
    private NodeItemAdapter nodeItemAdapter;
    /**
     * Filled from the finished-downloads table on a background thread in onResume; while it is
     * true the download button only reports that the download is complete.
     */
    private boolean isDown ;

    //===View===
    private LinearLayout detailButton;
    private LinearLayout nodeListButton;
    private ImageView cursor1;
    private ImageView cursor2;
    private LinearLayout messageView;
    private LinearLayout nodeView;
    private TextView courseClass;
    private TextView hour;
    private TextView time;
    private TextView courseName;
    private TextView teacher;
    private TextView speed;
    private ListView nodeListView;
    private FrameLayout menu;
    private ImageView videoBack;
    private Button down;
    private ControlVideoView videoControlView;
    private AlertDialog dialog = null;

    public PlayVideoActivity() {
        super();
    }

    /**
     * The DAOs and the presenter are created before initdata because its click handlers and
     * playVideo use them straight away.
     */
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or Android throws;
        // FLAG_KEEP_SCREEN_ON keeps the display lit during playback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        downCourseIndoDao = new DownCourseIndoDao(this);
        vedioProgressDao = new VedioProgressDao(this);
        downFinishDao = new DownFinishCourseDao(this);
        nstdcProgressDao = new NstdcProgressDao(this);
        nodeProgressDao = new NodeProgressDao(this);
        playVideoPresenter = new PlayVideoPresenter(this);
        uriHead = "http://www.course-portal.example/";
        // initview must run first, because initdata writes into the views it looks up.
        initview();
        initdata();
    }


    /**
     * Looks up the views. ControlVideoView also exposes videoView, videoSeekBar and progressBar,
     * which the rest of the class drives directly.
     */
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


    /**
     * Requires the "info" extra to be present; a missing course object would fail on the first
     * getter below.
     */
    private void initdata() {
        info = (CourseListInfo) getIntent().getSerializableExtra("info");
        intentPosition = getIntent().getIntExtra("NODEPOSITION",-1);
        Log.e("intentPosition",intentPosition+"");
        // 课程基本信息
        courseName.setText("课程名:" + info.getCourse_Name());
        teacher.setText("讲师:" + info.getTeachername());
        time.setText("时长:" + info.getDuration());
        String s = "";
        // The credit label falls back to getCourseCredit when getCredit_hour is null.
        if (info.getCredit_hour() == null) {
            s = info.getCourseCredit();
        } else {
            s = info.getCredit_hour();
        }
        hour.setText("学时:" + s);
        // A percent sign is added only when missing, e.g. "45" is shown as "45%" and "45%" stays
        // as it is.
        if (info.getCurrentProgress().endsWith("%")) {
            speed.setText("进度:" + info.getCurrentProgress());
        } else {
            speed.setText("进度:" + info.getCurrentProgress() + "%");
        }

        // Course type 0 gets one label and any other value gets the other.
        if (info.getCourse_Type() == 0) {
            courseClass.setText("课程分类:" + "选修");
        } else {
            courseClass.setText("课程分类:" + "必修");
        }

        // Seeking is allowed only when the progress text contains "100", e.g. "100%", so
        // unfinished courses cannot be scrubbed forward.
        if (info.getCurrentProgress().contains("100")) {
            videoControlView.videoSeekBar.setEnabled(true);
        } else {
            videoControlView.videoSeekBar.setEnabled(false);
        }
        // The node list is requested only when the network status is positive and the type is
        // "jyzxnews"; the answer arrives in onNodeList.
        if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this)>0){
            if (info.getCourseType().equals("jyzxnews")){
                playVideoPresenter.getNodeVieo(info.getCourse_Number());
            }
        }

        detailButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cursor1.setVisibility(View.VISIBLE);
                cursor2.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                nodeView.setVisibility(View.GONE);
            }
        });

        nodeListButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // nodeList is initialised to an empty list and only ever replaced, so this tab
                // switch runs even before any nodes arrive.
                if (nodeList != null) {
                    cursor1.setVisibility(View.GONE);
                    cursor2.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    nodeView.setVisibility(View.VISIBLE);
                }
            }
        });

        nodeItemAdapter = new NodeItemAdapter();

        nodeListView.setAdapter(nodeItemAdapter);
        // Central node-switch routine, used both for user taps and for programmatic clicks from
        // playVideo, onNodeList and the completion listener.
        nodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Without a current node ID nothing happens, which is why every programmatic click
                // is preceded by assigning node.
                if (node!=null&&node.getNodeID()!=null)
                {
                    Log.e("node名字",nodeItemAdapter.getItem(position).getNodeID()+"==上一个"+node.getNodeID());

                    // Tapping the node that is already playing only shows a toast, unless auto
                    // marks the click as programmatic.
                    if (node != null && node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID())
                            && !auto) {
                        ToastUtil.showToast("该课程已经在播放了！");

                    } else {
                        auto = false;
                        // The outgoing node's position is saved and reported before node is
                        // reassigned further down; re-selecting the same node skips this step.
                        if (!node.getNodeID().equals(nodeItemAdapter.getItem(position).getNodeID())){

                            int findProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(),
                                    node.getNodeID());
                            // Keeps the larger of the stored and current positions, so replaying
                            // an earlier part does not lower saved progress, e.g. stored 90000 ms
                            // and current 30000 ms keeps 90000.
                            if (findProgress!=-1){
                                int progress = 0;
                                if (findProgress>videoControlView.videoView.getCurrentPosition()){
                                    progress = findProgress;
                                }else{
                                    progress = videoControlView.videoView.getCurrentPosition();
                                }
                                nodeProgressDao.updateNodeProgress(info.getCourse_Number(),node.getNodeID(),
                                        progress);
                            }else{
                                nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(),
                                        node.getNodeID(), videoControlView.videoView.getCurrentPosition());
                            }


                            videoControlView.updateData();
                            infoTotal.setLastNodeID(node.getNodeID());
                            // The pattern has four spaces between date and time, and the replace
                            // turns dashes into slashes, giving "yyyy/MM/dd    HH:mm:ss".
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
                            String str = sDateFormat.format(new java.util.Date()).replace("-", "/");
                            node.setDate(str);
                            // Stored in whole seconds, e.g. a position of 95400 ms becomes "95".
                            node.setTime(videoControlView.videoView.getCurrentPosition() / 1000 + "");
                            infoTotal.setLastLocation(node.getTime());
                            // Posted off the UI thread; the thread reads infoTotal and this node
                            // object later, after node has moved on to the new selection.
                            new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();

                        }
                        nodePosition = position;
                        nodeItemAdapter.selected(position);
                        // From here on node is the newly selected item, so the rest of the handler
                        // works on the incoming node.
                        node = nodeItemAdapter.getItem(position);
                        Log.e("nodeListView", node.toString()+"#"+nodePosition);

                        // A downloaded copy at downrootPath + course name + "/" + node ID + ".mp4"
                        // is played in place of the network address.
                        boolean fileIsExists = FileHelper.getInstance().fileIsExists(
                                GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");
                        if (fileIsExists) {
                            videoControlView
                                    .start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + ".mp4");

                        } else {
                            // Absolute URLs are used as they are; relative paths get uriHead in
                            // front.
                            if (nodeItemAdapter.getItem(position).getMp4().startsWith("http")) {
                                videoControlView.start(nodeItemAdapter.getItem(position).getMp4());
                            } else {
                                videoControlView.start(uriHead + nodeItemAdapter.getItem(position).getMp4());
                            }
                        }

                        // Nodes with status "C" (the status getProgress_moreVideo counts as
                        // finished) restart at 0 with seeking enabled; other nodes resume with
                        // seeking locked.
                        if (node.getStatus().equals("C")) {
                            videoControlView.seekTo(0);
                            videoControlView.videoSeekBar.setEnabled(true);
                        } else {
                            videoControlView.videoSeekBar.setEnabled(false);
                            // Resumes at the larger of the server time in seconds times 1000 and
                            // the local milliseconds, e.g. "60" gives 60000 against a local 75000,
                            // so playback seeks to 75000.
                            int seekTime = 0;
                            if (node.getTime() != null && !node.getTime().equals("")) {
                                seekTime = Integer.parseInt(node.getTime()) * 1000;
                            }
                            int nodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());

                            int progress = 0;
                            if (seekTime > nodeProgress){
                                progress = seekTime;
                            }else{
                                progress = nodeProgress;
                            }
                            videoControlView.seekTo(progress);
                            Log.e("node进度", "nodeProgress ? seekTime" + nodeProgress+"="+seekTime+"progress"+progress);
                        }
                        // Hands the control view the current node, its name and its ID for its
                        // periodic time updates.
                        videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(), node.getNodename(),
                                node.getNodeID(), node);
                    }
                }

            }
        });

        /** 返回键监听事件 **/
        videoBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Saves through the control view before finishing; onPause still runs afterwards
                // and reports the position.
                videoControlView.updateData();
                finish();
            }
        });

        /** 下载事件 **/
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both course types need a non-empty ONLINE_URL before any download is attempted.
                if (info.getONLINE_URL()!=null&&!info.getONLINE_URL().equals("")) {
                    Log.e("down",info.getONLINE_URL()+"--down"+info.getDOWNLOAD_URL());
                    if (isDown){
                        ToastUtil.showToast("已经下载完成!");
                    }else{
                        if (!info.getCourse_Name().equals("") && info.getONLINE_URL() != null) {
                        ArrayList<DownFileInfo> nodedownFile = new ArrayList<DownFileInfo>();

                        // A single-video course downloads one file; the address gets the site
                        // prefix when it is relative.
                        if (info.getCourseType().equals("nstdc")) {
                            String downloadurl = "";
                            if (info.getONLINE_URL().startsWith("http")){
                                downloadurl = info.getONLINE_URL();
                            }else{
                                downloadurl = "http://www.course-portal.example"+info.getONLINE_URL();
                            }
                            // A course not yet in the download table gets a single whole-course
                            // download (STATE_PAUSE) and a new table row. If it is already listed, a
                            // stopped download from MyApplication.downMap is resumed, or one from
                            // downloadurl is started when downMap has none (it is kept only in
                            // memory); downMap is keyed by the course name written twice.
                            if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {

                                DownFileInfo downFile = new DownFileInfo(info.getCourse_Name(),null,downloadurl);
                                downFile.setState(DownManager.STATE_PAUSE);
                                DownManager.getInstance().download(downFile);
                                nodedownFile.add(downFile);
                                ToastUtil.showToast("正在下载.....");
                                downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(),
                                        info.getCourse_Name(), info, nodedownFile);
                            } else {
                                Toast.makeText(PlayVideoActivity.this, "已在下载列表中", Toast.LENGTH_SHORT).show();
                                DownFileInfo downFileInfo = MyApplication.downMap.get(info.getCourse_Name() + info.getCourse_Name());
                                if (downFileInfo != null) {
                                    if (downFileInfo.getState() != DownManager.STATE_DOWNLOADING) {
                                        DownManager.getInstance().download(downFileInfo);
                                    }
                                }else{
                                    DownFileInfo downFile = new DownFileInfo(info.getCourse_Name(),null,downloadurl);
                                    downFile.setState(DownManager.STATE_PAUSE);
                                    DownManager.getInstance().download(downFile);
                                }
                            }
                        } else if (info.getCourseType().equals("jyzxnews")) {

                            // The node list is attached to the course so that the stored download
                            // row carries its nodes.
                            info.setNodeList(nodeList);
                            Log.e("nodeList", nodeList.size() + "");
                            // For node courses, every node is queued as STATE_WAITING and recorded on
                            // first download. On later taps, only nodes whose file is missing on
                            // disk are queued again.
                            if (nodeList.size() > 0) {
                                ToastUtil.showToast("正在下载.....");
                                if (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null) {
                                for (int i = 0; i < nodeList.size(); i++) {
                                    String downloadurl = "";
                                    Node downnode = nodeList.get(i);
                                    Log.e("down", downnode.toString());
                                    if (downnode.getMp4().startsWith("http")) {
                                        downloadurl = downnode.getMp4();
                                    } else {
                                        downloadurl = "http://www.course-portal.example" + downnode.getMp4();
                                    }

                                    DownFileInfo downloadInfo = new DownFileInfo(info.getCourse_Name(),downnode,downloadurl);
                                    downloadInfo.setState(DownManager.STATE_WAITING);
                                    DownManager.getInstance().download(downloadInfo);
                                    nodedownFile.add(downloadInfo);
                                    boolean fileIsExists = FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/"
                                            + info.getCourseName() + "/" + downnode.getNodeID() + ".mp4");
                                }
                                downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(),info.getCourse_Name(),info,nodedownFile);
                                } else {
                                    ToastUtil.showToast("已在下载列表中");

                                    for (int i = 0; i < nodeList.size(); i++) {
                                        Node downnode = nodeList.get(i);
                                        Log.e("down", downnode.toString());
                                        boolean fileIsExists = FileHelper.getInstance().fileIsExists(
                                                GobalConstants.URL.downrootPath + "/" + info.getCourseName() + "/" + downnode.getNodeID()
                                                        + ".mp4");
                                        if (!fileIsExists) {
                                        String downloadurl = "";
                                        if (downnode.getMp4().startsWith("http")) {
                                            downloadurl = downnode.getMp4();
                                        } else {
                                            downloadurl = "http://www.course-portal.example" + downnode.getMp4();
                                        }
                                        DownFileInfo downloadInfo = new DownFileInfo(info.getCourse_Name(),downnode,downloadurl);
                                        downloadInfo.setState(DownManager.STATE_WAITING);
                                        DownManager.getInstance().download(downloadInfo);

                                        }
                                    }

                                }
                            }
                        } else {
                            // Reached for a course type other than "nstdc" or "jyzxnews".
                            ToastUtil.showToast("视频类型不正确");
                        }
                    } else {
                        ToastUtil.showToast("没有可以下载的视频");
                        }
                    }

                } else {
                    ToastUtil.showToast("下载链接异常");

                }
            }
        });
        // Playback starts only after all listeners are wired; init_node_video then registers what
        // happens when a video ends.
        playVideo(info);
        init_node_video();

        // Login polling starts only when the network status is positive and a user is logged in.
        if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0 && MyApplication.myUser != null) {
            new CheckLoginThread(PlayVideoActivity.this).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isDown is read off the UI thread; the download button reads whatever value it holds at
        // the time of the tap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                isDown = downFinishDao.findFinishCourse(info.getCourse_Name());
            }
        }).start();

        // The loading indicator is shown while the control view seeks and restarts.
        videoControlView.progressBar.setVisibility(View.VISIBLE);
        // A single-video course resumes from its local progress row; a missing row (-1) becomes 0.
        if (info.getCourseType().equals("nstdc")){
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            if (progress==-1){
                progress = 0;
            }
            videoControlView.seekTo(progress);

        }else if (info.getCourseType().equals("jyzxnews")){
            // A node course resumes the current node from the node progress table, but only once a
            // node with an ID is selected.
            if (node!=null&&node.getNodeID()!=null){
                int progress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
                if (progress==-1){
                    progress = 0;
                }
                videoControlView.seekTo(progress);
            }
        }
        videoControlView.videoView.start();

    }


    @SuppressLint("NewApi")
    public void playVideo(CourseListInfo info) {
        if (info.getCourseType().equals("nstdc")) {
            videoControlView.setUpdateSigleTime(info, playVideoPresenter, info.getCourseType(),info.getCourse_Name(), info.getCourse_Number()+"",
                    null);
            // Online, the presenter fetches the server's last position and calls back onNstdcList;
            // offline, the locally stored position is used.
            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this)>0){
                playVideoPresenter.getNstdcVieo(info.getCourse_Number());
            }else{
                int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
                videoControlView.videoView.seekTo(progress);
            }

            // Local file path is downrootPath + course name + "/" + course name + ".mp4";
            // otherwise the online URL is played, prefixed when it is relative.
            boolean fileIsExists = FileHelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" +info.getCourse_Name() + ".mp4");
            if (fileIsExists) {
                videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + ".mp4");

            } else {
                if (info.getONLINE_URL().startsWith("http")) {
                    videoControlView.start(info.getONLINE_URL());
                } else {
                    videoControlView.start(uriHead + info.getONLINE_URL());
                }

            }
        } else if (info.getCourseType().equals("jyzxnews")) {
            // Used when the network status is below zero: the node list saved with the course is
            // shown instead of a fresh one.
            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this)<0){
                nodeList = info.getNodeList();
                infoTotal.setNodeList(nodeList);
                nodeItemAdapter.setData(nodeList);

                // The start node is the passed-in position when there is one, otherwise the
                // position saved in the local video progress table; with neither, nodePosition
                // stays -1.
                if (intentPosition!=-1){
                    node = nodeList.get(intentPosition);
                    nodePosition = intentPosition;
                }else {
                    int position = vedioProgressDao.findPosition(info.getCourseNumber());
                    if (position!=-1){
                        node = nodeList.get(position);
                        nodePosition = position;
                    }
                }
                // auto lets the programmatic click load node even though it is already the current
                // selection.
                auto = true;
                nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition,
                        nodeListView.getItemIdAtPosition(nodePosition));
            }

        } else {
            ToastUtil.showToast("视频类型不正确");
        }

    }

    @Override
    public void onNstdcList(List<CourseListInfo> userList) {

        if (userList != null && userList.get(0) != null) {
            // An empty last location means playback starts at 0 on the server side of the
            // comparison.
            if (userList.get(0).getLastLocation().equals("") || TextUtils.isEmpty(userList.get(0).getLastLocation())) {
                lastLocation = 0;
            } else {
                lastLocation = Integer.parseInt(userList.get(0).getLastLocation()) * 1000;
            }

            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            int  i = 0;
            if (lastLocation>progress){
                i = lastLocation;
            }else{
                i = progress;
            }
            videoControlView.videoView.seekTo(i);
        }

    }

    @Override
    public void onNodeList(List<Node> nodeListp, List<UserStudyInfoList> userList) {
        if (nodeListp != null) {
            nodeList = nodeListp;
            infoTotal.setNodeList(nodeListp);
            nodeItemAdapter.setData(nodeListp);

            // Must run after infoTotal's node list is replaced, since it counts statuses from that
            // list.
            getProgress_moreVideo(infoTotal);
            // Assumes userList has at least one entry whenever nodeListp is non-null.
            Log.e("多视频lastNOde",userList.get(0).getLastNodeID()+"lastLocation"+userList.get(0).getLastLocation() );
            if (intentPosition==-1){
                for (int i = 0; i < nodeListp.size(); i++) {
                    // An empty last node ID is tested inside the loop, so the first pass already
                    // selects node 0; an ID that matches nothing leaves node and nodePosition
                    // unchanged.
                    if (userList.get(0).getLastNodeID()==null||userList.get(0).getLastNodeID().equals("")){
                        node = nodeListp.get(0);
                        nodePosition = 0;
                        break;
                    }
                    if (nodeListp.get(i).getNodeID().equals(userList.get(0).getLastNodeID())) {
                        node = nodeListp.get(i);
                        nodePosition = i;
                        break;
                    }
                }
            }else{
                node = nodeList.get(intentPosition);
                nodePosition = intentPosition;
            }
            auto = true;
            nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition,
                    nodeListView.getItemIdAtPosition(nodePosition));

        } else {
            ToastUtil.showToast("无课程文件！");
        }
    }

    public void init_node_video() {
        // On completion the current node is marked "C" and the list refreshed; if another node
        // follows, it is selected and started.
        videoControlView.setVideoCompelteListener(new VideoCompelteInterface() {

            @Override
            public void VideoCompelteListener() {
                if (node != null) {
                    node.setStatus("C");
                    nodeItemAdapter.notifyDataSetChanged();
                    // Advances only when a next item exists, e.g. with 3 nodes, finishing index 1
                    // plays index 2, while finishing index 2 stops. For a single-video course
                    // nodePosition stays -1, so there is no advance.
                    if (nodePosition != -1 && ((nodePosition + 1) < nodeItemAdapter.getCount())) {
                        nodePosition = nodePosition + 1;
                        videoControlView.progressBar.setVisibility(View.VISIBLE);
                        ToastUtil.showToast("正在准备下一个章节");
                        // The next node differs from node, so the handler saves the finished node
                        // and loads the next one even though auto is false.
                        nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition,
                                nodeListView.getItemIdAtPosition(nodePosition));
                        videoControlView.startNextVideo();
                    }
                }
                // A finished single-video course shows full progress and unlocks seeking.
                if (info.getCourseType().equals("nstdc")) {
                    speed.setText("进度:100%");
                    videoControlView.videoSeekBar.setEnabled(true);
                }
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape records the portrait height once, goes full screen and hides the tabs and
        // details; portrait clears full screen and restores the recorded height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (hight == 0) {
                hight = videoControlView.getMeasuredHeight();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setFullScreen();
            menu.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            videoControlView.setNormalScreen(hight);
            menu.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Activity_Survive = false;

        videoControlView.videoView.pause();

        // Node progress is saved only when the adapter holds at least one node, i.e. for a loaded
        // node course.
        if (nodeItemAdapter.getNodeList() != null) {
            if (nodeItemAdapter.getNodeList().size() > 0) {

                if (node == null) {
                    super.onPause();
                    return;
                }
                // Without a logged-in user nothing is saved, and the single-video branch below is
                // skipped as well.
                if (MyApplication.myUser == null) {
                    return;
                }

                // Seconds for the server report, while the local table below gets milliseconds.
                node.setTime(videoControlView.videoView.getCurrentPosition() / 1000 + "");
                infoTotal.setLastNodeID(node.getNodeID());
                infoTotal.setLastLocation(node.getTime());
                Log.e("yk", "vvDestoryTime:" + videoControlView.videoView.getCurrentPosition() / 1000);
                Log.e("yk", "ykvideoDestoryTime==" + node.getTime());

                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
                String str = sDateFormat.format(new java.util.Date()).replace("-", "/");
                node.setDate(str);
                // Updates the existing row or adds one; here the current position is written as it
                // is, not the larger of stored and current.
                if (node.getNodeID()!=null
                        && nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID())!=-1){
                    nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(),
                            videoControlView.videoView.getCurrentPosition());
                }else {
                    nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(),node.getNodeID(),
                            videoControlView.videoView.getCurrentPosition());
                }

                new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();
            }
        }

        if (info.getCourseType().equals("nstdc")) {
            if (MyApplication.myUser != null) {
                long ms = videoControlView.videoView.getCurrentPosition();
                int progress = videoControlView.videoView.getCurrentPosition();

                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");//初始化Formatter的转换格式。
                // Subtracting the zone offset makes the local-time formatter print elapsed time,
                // e.g. 3725000 ms gives "01:02:05" and an uptime of "010205"; this holds for
                // durations under 24 hours.
                String hms = formatter.format(ms-TimeZone.getDefault().getRawOffset());

                String uptime = hms.replace(":", "").replace(" ", "");
                Log.e("aloneuptime","ms=="+ms+" hms=="+hms+"uptime=="+ uptime);
                String netStatus = "offline";
                // Uploads the time only when the network status is positive; the local row records
                // "online" or "offline" to match.
                if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0) {
                    netStatus = "online";
                    new UpLoadTimeThread(uptime, info.getCourseNumber()).start();
                }

                if (nstdcProgressDao.findProgress(info.getCourse_Number())!=-1) {
                    nstdcProgressDao.updateProgress(info.getCourse_Number(), progress, uptime, netStatus);
                }else {
                    nstdcProgressDao.addNstdcProgress(MyApplication.myUser.getUserID(), info.getCourse_Number(), progress,
                            uptime, netStatus);
                }

            }
        }
    }

    /**
     * Sets the progress text to the share of nodes with status "C", formatted with "#.00". For
     * example, 1 of 3 gives "33.33", 3 of 3 gives "100.00" and none gives ".00". The same string
     * is also stored on infoTotal.
     */
    public void getProgress_moreVideo(UserStudyInfoList infop) {
        float progress;
        int size = 0;
        for (int i = 0; i < infop.getNodeList().size(); i++) {
            Log.e("nodeStatus", infop.getNodeList().get(i).getStatus());
            if (infop.getNodeList().get(i).getStatus().equals("C")) {
                size++;
            }
        }
        progress = ((float) size / (float) infop.getNodeList().size()) * 100;
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format(progress);
        speed.setText("进度:" + result + "%");
        infoTotal.setCurrentProgress(result);

    }

    /**
     * Sends the user ID, the course number and the HHmmss time string to the server off the UI
     * thread.
     */
    class UpLoadTimeThread extends Thread {
        String upTime;
        String CourseNumber;
        Handler handler;

        public UpLoadTimeThread(String upTime, String CourseNumber) {
            super();
            this.upTime = upTime;
            this.CourseNumber = CourseNumber;
            handler = new Handler();
        }

        @Override
        public void run() {
            new UploadTimeNode(MyApplication.myUser.getUserID(), CourseNumber, upTime).connect();
        }

    }

    /**
     * Reports one node's study state off the UI thread: it recomputes overall progress, then posts
     * online or saves locally when offline.
     */
    class PostUserStudyInfoListThread extends Thread {
        private UserStudyInfoList infoTotal;
        private List<Node> NodeTempList;
        private Node node;
        private String CourseName;
        private int nodePosition;

        public PostUserStudyInfoListThread(UserStudyInfoList infoTotal, Node node, String CourseName) {
            this.infoTotal = infoTotal;
            this.CourseName = CourseName;
            this.node = node;
            // Taken on the UI thread, before a node switch moves the activity's nodePosition on.
            this.nodePosition = PlayVideoActivity.this.nodePosition;
        }

        @Override
        public void run() {
            float progress;
            int size = 0;
            // Counts over the activity's current nodeList, not a copy taken at construction.
            for (int i = 0; i < nodeList.size(); i++) {
                if (nodeList.get(i).getStatus().equals("C")) {
                    size++;
                }
            }
            progress = ((float) size / (float) nodeList.size()) * 100;
            DecimalFormat df = new DecimalFormat("#.00");
            String result = df.format(progress);
            infoTotal.setCurrentProgress(result);
            // A report is made only when both the date and the time are non-empty; a node without
            // a status is sent as "S".
            if (!node.getDate().equals("") && !node.getTime().equals("")) {
                node.setLength("13");
                if (node.getStatus()==null||node.getStatus().equals("")){
                    node.setStatus("S");
                }
                // infoTotal is shared with the activity, so its node list is left as this single
                // node; onNodeList resets it before counting statuses again.
                NodeTempList = new ArrayList<>();
                NodeTempList.add(node);
                infoTotal.setNodeList(NodeTempList);

                if (MyApplication.myUser != null) {
                    if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0) {
                        new PostStudyInfo(PlayVideoActivity.this, info.getCourseNumber(), infoTotal).connect();
                    }else{
                        // Offline records are keyed by course name plus node ID; an existing
                        // record is updated, otherwise a new one is inserted.
                        if (vedioProgressDao.isExite(info.getCourse_Name()+node.getNodeID())){
                            vedioProgressDao.updateVedioProgress(info.getCourseNumber(), info.getCourse_Name()+node.getNodeID(),
                                    nodePosition, infoTotal, nodeItemAdapter.getNodeList(), "offline");
                        }else{
                            vedioProgressDao.insertVedioProgress(MyApplication.myUser.getUserID(), info.getCourseNumber(),
                                    info.getCourse_Name()+node.getNodeID(), nodePosition, infoTotal, nodeItemAdapter.getNodeList(), "offline");
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the device ID through TelephonyManager, which Android allows only with phone-state
     * permission.
     */
    public String getImei(Context context) {
        TelephonyManager telephonyManager;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.getSubscriberId();
        return telephonyManager.getDeviceId();
    }


    public void showDialog() {

        AlertDialog.Builder builder_mobile = new AlertDialog.Builder(this).setTitle("您的账号在其他设备上登录").setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int id) {

                        for (Callback.Cancelable downloadInfo : MyApplication.downloadInfoMap.values()) {
                            if (downloadInfo != null) {
                                downloadInfo.cancel();
                            }

                        }
                        if (MyApplication.myUser != null) {
                            new updateLoginThread(MyApplication.myUser.getUserID()).start();
                        }
                        UserPreferences up = new UserPreferences();
                        up.clearPreferences(PlayVideoActivity.this);

                        dialog.dismiss();
                        Intent intentLoginActivity = new Intent(PlayVideoActivity.this,LoginActivity.class);
                        startActivity(intentLoginActivity);
                        finish();
                        MyApplication.removeAllActivity();
                    }
                });
        // show() returns the dialog, which is kept in the field so the button handler can dismiss
        // it.
        dialog = builder_mobile.show();

    }


    public void NoWifiAlert(Context context) {
        // Warns only for a positive network status other than 2; continuing just closes the alert,
        // while declining also finishes the screen.
        if (NetworkStatus.getNetWorkStatus(context) != 2 && NetworkStatus.getNetWorkStatus(context) > 0) {
            new AlertDialog.Builder(context).setTitle("警告").setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("目前网络状态为:数据流量，是否继续播放视频?").setCancelable(false)
                    .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }).setNegativeButton("暂不播放", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }

    // Also ends the CheckLoginThread polling loop
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activity_Survive = false;
    }

    /**
     * Reports login status "0" for the given user together with AppUtils.getImei, off the UI
     * thread.
     */
    class updateLoginThread extends Thread {
        String userId = null;

        public updateLoginThread(String userId) {
            super();
            this.userId = userId;
        }

        @Override
        public void run() {

            new UpdateLoginStatus(userId, "0", AppUtils.getImei()).connect();
        }

    }

    /**
     * Polls the login state every 30 s while Activity_Survive is true and stops once the server
     * answers "0".
     */
    class CheckLoginThread extends Thread {
        private Context context;
        private Handler handler;

        public CheckLoginThread(Context context) {
            this.context = context;
            // Created on the UI thread, so the runnable posted after the loop runs on the UI
            // thread.
            handler = new Handler();
        }

        @Override
        public void run() {
            String result = "";
            while (Activity_Survive) {

                try {
                    result = new CheckLoginStatus(MyApplication.myUser.getUserID(), getImei(context)).connect();
                    // Any other answer, including null, waits 30000 ms and asks again.
                    if (result != null && result.equals("0")) {
                        break;
                    } else {
                        Thread.sleep(1000 * 30);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // If the loop ended because the screen is still alive, progress is saved
                    // through onPause before the logout dialog appears; otherwise only a log line
                    // is written.
                    if (Activity_Survive) {
                        onPause();
                        showDialog();
                    } else {
                        Log.e("PlayVideoActivity", "one Thread is stoped");
                    }
                }
            });

        }
    }

    // Back leaves landscape first, otherwise closes the screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            int orientation = getResources().getConfiguration().orientation;
            if(orientation==Configuration.ORIENTATION_PORTRAIT){
                finish();
            }else if (orientation==Configuration.ORIENTATION_LANDSCAPE){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The back key is always reported as not handled here.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
