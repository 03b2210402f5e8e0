/*
 * Plays, records and downloads courses through PlayVideoActivity and the download screens,
 * checking progress both in StandInServer's userCourses records and in the app's local DAOs. open
 * lists the courses, taps one course's row and builds the player from the intent that tap started,
 * so each test enters the player as a user would. record copies one user-course record out of the
 * server data under its class lock. Downloads fill MyApplication's static maps and folders under
 * downrootPath; clearDownloads empties both after every test, and one test also calls it mid-way
 * to mimic a restart. Playback is driven by calling ShadowVideoView's listeners and seekTo by
 * hand.
 */
package com.jy365;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDebug;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.DownNodeActivity;
import com.jy365.acitivity.DownloadActivity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MyCourseActivity;
import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.application.MyApplication;
import com.jy365.bean.CourseListInfo;
import com.jy365.db.BaseDBHelper;
import com.jy365.db.NodeProgressDao;
import com.jy365.db.NstdcProgressDao;
import com.jy365.db.VedioProgressDao;
import com.jy365.http.GobalConstants;
import com.jy365.hunan.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a course, study progress, downloads (issue 10). */
public class PlayVideoTest extends AppTestSupport {
    /**
     * Folders named after the course titles, where the node files of C1002 and the single file of
     * C1006 land.
     */
    private static final File DIR = new File(GobalConstants.URL.downrootPath, "中国共产党历史专题");
    private static final File C1006_DIR = new File(GobalConstants.URL.downrootPath, "宪法学习读本");

    /** Downloads live in process-wide state and one folder for the whole run. */
    @After
    public void clearDownloads() {
        // The static maps outlive a test, so without this a download from one test would show in
        // the next test's lists.
        MyApplication.downMap.clear();
        MyApplication.downloadInfoMap.clear();
        for (File dir : new File[] {DIR, C1006_DIR}) {
            // listFiles gives null when the folder is absent, which the loop guard handles; the
            // folder itself can only be deleted once emptied.
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
            dir.delete();
        }
    }

    /** Opens the course's row in 我的课程 (unfinished tab) as a user taps it. */
    private ActivityController<PlayVideoActivity> open(String courseNumber) {
        MyCourseActivity list = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Courses arrive from the server, so the course's row is awaited; row gives -1 while it is
        // absent.
        waitFor("my courses", () -> row(lv, courseNumber) > 0);
        shadowOf(lv).performItemClick(row(lv, courseNumber));
        // Built from the intent the list started, so the player gets the same extras a real tap
        // sends.
        return Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(list).getNextStartedActivity()).setup();
    }

    private static int row(ListView lv, String courseNumber) {
        // Scans items rather than child views, so rows off screen count too; items that are not
        // CourseListInfo are skipped.
        for (int i = 0; i < lv.getCount(); i++) {
            Object o = lv.getItemAtPosition(i);
            if (o instanceof CourseListInfo && courseNumber.equals(((CourseListInfo) o).getCourseNumber())) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject record(String user, String course) {
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.data().getAsJsonArray("userCourses")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("UserID").getAsString().equals(user) && r.get("CourseNumber").getAsString().equals(course)) {
                    // deepCopy hands the caller a snapshot to read after the lock is released.
                    return r.deepCopy();
                }
            }
        }
        return null;
    }

    /** 下载 in C1002's player, until its three node files are on disk. */
    private void downloadC1002() {
        ActivityController<PlayVideoActivity> c = open("C1002");
        PlayVideoActivity player = c.get();
        // The node list must be loaded before 下载 has nodes to fetch.
        waitFor("the node list", () -> ((ListView) player.findViewById(R.id.nodeListView)).getCount() == 3);
        click(player.findViewById(R.id.down));
        assertEquals("正在下载.....", ShadowToast.getTextOfLatestToast());
        waitFor("the node files", () -> new File(DIR, "C1002-1.mp4").exists() && new File(DIR, "C1002-2.mp4").exists()
                && new File(DIR, "C1002-3.mp4").exists());
        // The player is taken down as leaving it would, before the next screen opens.
        c.pause().stop().destroy();
    }

    /** 我的下载 as the personal tab of the main screen opens it. */
    private ActivityController<DownloadActivity> downloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.personallayout));
        click(main.findViewById(R.id.personalDown));
        // The download screen is built from the intent that the tap on personalDown started.
        return Robolectric.buildActivity(DownloadActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Waits until none of the app's databases is open (a screen's thread may hold one a moment). */
    private static void noDatabaseLeftOpen() {
        // SQLiteDebug lists the open databases; the wait ends once none has a name ending in the
        // app's DB_NAME.
        waitFor("no database left open", () -> SQLiteDebug.getDatabaseInfo().dbStats.stream()
                .noneMatch(d -> d.dbName.endsWith(BaseDBHelper.DB_NAME)));
    }

    private static View row(Activity a, int listId, int position) {
        ListView lv = (ListView) a.findViewById(listId);
        // Idling first lets the list lay out its children; getChildAt counts visible children, so
        // position is relative to the first visible row.
        shadowOf(Looper.getMainLooper()).idle();
        return lv.getChildAt(position);
    }

    @Test
    public void playNodeCourse() {
        login("xueyuan01", "123456");
        ActivityController<PlayVideoActivity> c = open("C1002");
        PlayVideoActivity player = c.get();
        ListView nodes = (ListView) player.findViewById(R.id.nodeListView);
        VideoView vv = (VideoView) player.findViewById(R.id.videoView);
        ShadowVideoView v = shadowOf(vv);
        // resumes at the server's last node and time: C1002-2 at 120 s
        waitFor("the node list", () -> nodes.getCount() == 3);
        assertTrue(v.getVideoPath().endsWith("/files/video/C1002-2.mp4"));
        assertEquals(120000, vv.getCurrentPosition());
        // One node of three done gives 33.33%.
        assertEquals("进度:33.33%", text(player, R.id.speed));
        assertFalse(((SeekBar) player.findViewById(R.id.videoSeekBar)).isEnabled());

        // the node plays to its end: marked done, the next one starts from 0, progress posted
        v.getOnPreparedListener().onPrepared(null);
        vv.seekTo(1800000);
        v.getOnCompletionListener().onCompletion(null);
        assertEquals("正在准备下一个章节", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.course-portal.example/files/video/C1002-3.mp4", v.getVideoPath());
        assertEquals(0, vv.getCurrentPosition());
        // Two of three nodes done gives 66.67, with C1002-2 marked "C".
        waitFor("the posted node", () -> "66.67".equals(record("xueyuan01", "C1002").get("Progress").getAsString()));
        assertEquals("C", record("xueyuan01", "C1002").getAsJsonObject("NodeStates")
                .getAsJsonObject("C1002-2").get("Status").getAsString());

        // leaving at 600 s of the last node posts where the user is
        vv.seekTo(600000);
        // Taking the player down posts the node and place: the server keeps 600 seconds, while
        // NodeProgressDao keeps 600000 milliseconds.
        c.pause().stop().destroy();
        waitFor("the posted pause", () -> "C1002-3".equals(record("xueyuan01", "C1002").get("LastNodeID").getAsString()));
        assertEquals(600, record("xueyuan01", "C1002").get("LastLocation").getAsInt());
        assertEquals(600000, new NodeProgressDao(app).findNodeProgress("C1002", "C1002-3"));

        // the course opened again shows what was posted
        ActivityController<PlayVideoActivity> again = open("C1002");
        PlayVideoActivity player2 = again.get();
        ListView nodes2 = (ListView) player2.findViewById(R.id.nodeListView);
        // The 66.67 posted earlier is what the reopened course shows.
        assertEquals("进度:66.67%", text(player2, R.id.speed));
        waitFor("the node list", () -> nodes2.getCount() == 3);
        VideoView vv2 = (VideoView) player2.findViewById(R.id.videoView);
        assertTrue(shadowOf(vv2).getVideoPath().endsWith("C1002-3.mp4"));
        // The reopened player resumes node 3 at the 600 s it left.
        assertEquals(600000, vv2.getCurrentPosition());
        again.pause().stop().destroy();
        // A thread of the player may still hold the database for a moment after destroy.
        noDatabaseLeftOpen();
    }

    @Test
    public void playSingleVideoCourse() {
        login("xueyuan01", "123456");
        ActivityController<PlayVideoActivity> c = open("C1006");
        PlayVideoActivity player = c.get();
        VideoView vv = (VideoView) player.findViewById(R.id.videoView);
        SeekBar seek = (SeekBar) player.findViewById(R.id.videoSeekBar);
        // resumes at the server's LastLocation (1200 s); seeking is locked until the course is done
        waitFor("the resume point", () -> vv.getCurrentPosition() == 1200000);
        assertEquals("http://www.course-portal.example/files/video/C1006.mp4", shadowOf(vv).getVideoPath());
        // 1200 s of a 3000 s video is 40%.
        assertEquals("进度:40%", text(player, R.id.speed));
        assertFalse(seek.isEnabled());
        // videoPauseImg toggles between pause and start.
        click(player.findViewById(R.id.videoPauseImg));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(vv).getCurrentVideoState());
        click(player.findViewById(R.id.videoPauseImg));
        assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());

        // played to the end (50 min): 100%, seeking unlocked; leaving posts the time node
        vv.seekTo(3000000);
        shadowOf(vv).getOnCompletionListener().onCompletion(null);
        // Completion sets 100% and unlocks the seek bar.
        assertEquals("进度:100%", text(player, R.id.speed));
        assertTrue(seek.isEnabled());
        c.pause().stop().destroy();
        // LastLocation 3000 s matches the 3000000 ms end the video was seeked to.
        waitFor("the time node", () -> record("xueyuan01", "C1006").get("LastLocation").getAsInt() == 3000);
        assertEquals(100, record("xueyuan01", "C1006").get("Progress").getAsInt());
        assertEquals(3000000, new NstdcProgressDao(app).findProgress("C1006"));
    }

    @Test
    public void loginOnAnotherDeviceLogsOut() {
        login("xueyuan01", "123456");
        // Login writes the device id into the user's server record; the wait checks that it equals
        // DEVICE_ID.
        waitFor("the device recorded", () -> DEVICE_ID.equals(user("xueyuan01").get("Device").getAsString()));
        synchronized (StandInServer.class) {
            // Another device id in the record makes the player's check see a login elsewhere.
            user("xueyuan01").addProperty("Device", "864000000000999");
        }
        PlayVideoActivity player = open("C1006").get();
        waitFor("the kick-out dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号在其他设备上登录", shadowOf(dialog).getTitle().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming clears the user, finishes the player and starts LoginActivity.
        assertNull(MyApplication.myUser);
        assertTrue(player.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCourse() {
        login("xueyuan01", "123456");
        downloadC1002();
        ActivityController<DownloadActivity> dc = downloads();
        DownloadActivity downloads = dc.get();
        View course = row(downloads, R.id.downCourse_listview, 0);
        assertEquals("中国共产党历史专题", ((TextView) course.findViewById(R.id.coursename_tv)).getText().toString());
        // All three node files of C1002 are counted as cached.
        assertEquals("缓存数 3/3", ((TextView) course.findViewById(R.id.download_num)).getText().toString());
        click(course);
        // Paused as leaving it for another screen would, so the later resume is what refreshes it.
        dc.pause();
        DownNodeActivity nodes = next(downloads, DownNodeActivity.class);
        assertEquals("中国共产党历史专题", text(nodes, R.id.title_down));
        // Child 1 is the second node, finished at 100%.
        View node = row(nodes, R.id.downNode_listview, 1);
        assertEquals("第二讲 改天换地", ((TextView) node.findViewById(R.id.name)).getText().toString());
        assertEquals("100%", ((TextView) node.findViewById(R.id.jd)).getText().toString());
        assertEquals("下载完成", ((TextView) node.findViewById(R.id.button)).getText().toString());

        // 清空: the files and the records go, the list shows none
        click(nodes.findViewById(R.id.clear_file));
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(nodes.isFinishing());
        // The course folder goes once its files are deleted.
        waitFor("the files deleted", () -> !DIR.exists());
        dc.resume();
        // After the resume the list is empty and its empty view shows.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.tv_null).getVisibility());
        noDatabaseLeftOpen();
    }

    @Test
    public void aFailedDownloadCanBeStartedAgainFromTheList() {
        login("xueyuan01", "123456");
        ActivityController<PlayVideoActivity> c = open("C1002");
        PlayVideoActivity player = c.get();
        waitFor("the node list", () -> ((ListView) player.findViewById(R.id.nodeListView)).getCount() == 3);
        // With the server stopped every node download fails.
        StandInServer.stop();
        click(player.findViewById(R.id.down));
        c.pause().stop().destroy();
        ActivityController<DownloadActivity> dc = downloads();
        click(row(dc.get(), R.id.downCourse_listview, 0));
        DownNodeActivity nodes = next(dc.get(), DownNodeActivity.class);
        ListView lv = (ListView) nodes.findViewById(R.id.downNode_listview);
        // the failed downloads show as stopped, not as waiting for ever; a tap starts one again
        waitFor("the failures", () -> rows(lv, R.id.button).equals(Arrays.asList("暂停", "暂停", "暂停")));
        // With the server back, a tap on the first row's button fetches node 1 again.
        StandInServer.start();
        click(row(nodes, R.id.downNode_listview, 0).findViewById(R.id.button));
        waitFor("the node file", () -> new File(DIR, "C1002-1.mp4").exists());
    }

    /** 下载 on a single-video course the download list holds, after the app ended with its file unfinished. */
    @Test
    public void downloadAgainAfterRestart() {
        login("xueyuan01", "123456");
        ActivityController<PlayVideoActivity> c = open("C1006");
        click(c.get().findViewById(R.id.down));
        waitFor("the download", () -> MyApplication.downMap.get("宪法学习读本宪法学习读本").getState() == 4);
        c.pause().stop().destroy();
        // the app ends: what it kept in memory goes, and the file it had not finished
        clearDownloads();
        // Where the single video's file is written.
        File file = new File(C1006_DIR, "宪法学习读本.mp4");

        ActivityController<PlayVideoActivity> again = open("C1006");
        click(again.get().findViewById(R.id.down));
        // The course is still in the download list, so the app toasts that it is already listed,
        // yet the file is fetched again.
        assertEquals("已在下载列表中", ShadowToast.getTextOfLatestToast());
        waitFor("the file again", file::exists);
        again.pause().stop().destroy();
    }

    /** A small screen: a scroll binds the view of a finished row to the third node, left undownloaded. */
    @Test
    @Config(qualifiers = "h200dp")
    public void recycledRowOfAFinishedDownloadCanResume() {
        login("xueyuan01", "123456");
        synchronized (StandInServer.class) { // the server lacks the third node's video
            for (JsonElement e : StandInServer.data().getAsJsonArray("courses")) {
                if ("C1002".equals(e.getAsJsonObject().get("Course_Number").getAsString())) {
                    // Node 3's Mp4 points to a file the server lacks, so only two node files
                    // arrive.
                    e.getAsJsonObject().getAsJsonArray("Nodes").get(2).getAsJsonObject()
                            .addProperty("Mp4", "http://www.course-portal.example/files/video/none.mp4");
                }
            }
        }
        ActivityController<PlayVideoActivity> c = open("C1002");
        waitFor("the node list", () -> ((ListView) c.get().findViewById(R.id.nodeListView)).getCount() == 3);
        click(c.get().findViewById(R.id.down));
        waitFor("two node files", () -> new File(DIR, "C1002-1.mp4").exists() && new File(DIR, "C1002-2.mp4").exists());
        c.pause().stop().destroy();
        MyApplication.downMap.clear(); // the app starts afresh
        ActivityController<DownloadActivity> dc = downloads();
        click(row(dc.get(), R.id.downCourse_listview, 0));
        DownNodeActivity nodes = next(dc.get(), DownNodeActivity.class);
        ListView lv = (ListView) nodes.findViewById(R.id.downNode_listview);
        View first = row(nodes, R.id.downNode_listview, 0);
        // The first node finished, so its button is disabled.
        assertFalse(first.findViewById(R.id.button).isEnabled());
        // One row height plus a pixel moves the first row out, so its view is reused for the third
        // node.
        lv.scrollListBy(first.getHeight() + 1);
        // 2 minus the first visible position gives the child index that shows node 3.
        View third = row(nodes, R.id.downNode_listview, 2 - lv.getFirstVisiblePosition());
        assertEquals("第三讲 翻天覆地", ((TextView) third.findViewById(R.id.name)).getText().toString());
        assertEquals("暂停", ((TextView) third.findViewById(R.id.button)).getText().toString());
        // The reused view must not keep the finished row's disabled button.
        assertTrue(third.findViewById(R.id.button).isEnabled());
    }

    @Test
    public void offlineStudyUploadedAtNextStart() throws InterruptedException {
        login("xueyuan01", "123456");
        downloadC1002();
        // The network is set to -1 here and to TYPE_WIFI below; in between the played nodes are
        // kept offline.
        setNetwork(-1);
        ActivityController<DownloadActivity> dc = downloads();
        click(row(dc.get(), R.id.downCourse_listview, 0));
        DownNodeActivity nodes = next(dc.get(), DownNodeActivity.class);
        // Tapping node 2 opens the player on its downloaded file.
        click(row(nodes, R.id.downNode_listview, 1));
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        VideoView vv = (VideoView) c.get().findViewById(R.id.videoView);
        // the downloaded file of node 2 plays from where the user was
        assertEquals(new File(DIR, "C1002-2.mp4"), new File(shadowOf(vv).getVideoPath()));
        // The local file resumes at 120 s, the same place the server's record gives.
        assertEquals(120000, vv.getCurrentPosition());
        vv.seekTo(1800000);
        shadowOf(vv).getOnCompletionListener().onCompletion(null);
        assertEquals(new File(DIR, "C1002-3.mp4"), new File(shadowOf(vv).getVideoPath()));
        VedioProgressDao offline = new VedioProgressDao(app);
        // Each node that is finished or left adds one offline entry: two in all here.
        waitFor("node 2 recorded offline", () -> offline.findCourselist("offline").size() == 1);
        vv.seekTo(300000);
        c.pause().stop().destroy();
        waitFor("node 3 recorded offline", () -> offline.findCourselist("offline").size() == 2);
        // Nothing was posted while offline, so the server still has 33.33.
        assertEquals(33.33, record("xueyuan01", "C1002").get("Progress").getAsDouble(), 0);

        // a start whose upload the server refuses (it does not list the course) keeps them
        setNetwork(ConnectivityManager.TYPE_WIFI);
        JsonElement c1002;
        synchronized (StandInServer.class) {
            // Index 1 is C1002, as the next assertion checks; with it removed the server refuses
            // the upload.
            c1002 = StandInServer.data().getAsJsonArray("courses").remove(1);
        }
        assertEquals("C1002", c1002.getAsJsonObject().get("Course_Number").getAsString());
        Robolectric.buildActivity(MainActivity.class).setup();
        // join waits for the upload thread, after which both entries are still kept.
        join("SendOfflineThread");
        assertEquals(2, offline.findCourselist("offline").size());
        synchronized (StandInServer.class) {
            // Put back so the next start's upload is accepted.
            StandInServer.data().getAsJsonArray("courses").add(c1002);
        }

        // the next start uploads them and clears them
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the upload", () -> offline.findCourselist("offline").isEmpty());
        JsonObject r = record("xueyuan01", "C1002");
        // The upload brings the record to the state the offline play reached: node 2 done, node 3
        // at 300 s.
        assertEquals(66.67, r.get("Progress").getAsDouble(), 0);
        assertEquals("C", r.getAsJsonObject("NodeStates").getAsJsonObject("C1002-2").get("Status").getAsString());
        assertEquals("C1002-3", r.get("LastNodeID").getAsString());
        assertEquals(300, r.get("LastLocation").getAsInt());
    }
}
