package com.jy365;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.ArticleListActivity_Notice;
import com.jy365.acitivity.DetailedActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MyCourseActivity;
import com.jy365.acitivity.My_Class_CourseActivity;
import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.acitivity.SpecialTrainActivity;
import com.jy365.acitivity.WebPageActivity;
import com.jy365.bean.CourseListInfo;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: my courses, special training, a class's courses and notices. */
public class TrainingTest extends AppTestSupport {

    @Test
    public void myCoursesListsUnfinishedAndFinishedAndPlays() {
        MainActivity main = mainAs("xueyuan01", "123456");
        click(main.findViewById(R.id.personallayout));
        click(main.findViewById(R.id.personal_course));
        MyCourseActivity courses = next(main, MyCourseActivity.class);
        ListView list = ((PullToRefreshListView) courses.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        waitFor("the unfinished courses", () -> rows(list, R.id.title).size() == 2);
        assertEquals(List.of("宪法学习读本", "中国共产党历史专题"), rows(list, R.id.title));

        click(courses.findViewById(R.id.button2));
        waitFor("the finished courses", () -> rows(list, R.id.title).equals(List.of("马克思主义基本原理概论")));
        clickRow(list, 0);
        Intent play = shadowOf(courses).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        CourseListInfo info = (CourseListInfo) play.getSerializableExtra("info");
        assertEquals("C1001", info.getCourseNumber());
        assertEquals("100", info.getCurrentProgress());
    }

    @Test
    public void specialTrainingTabsSignUpAndCancel() {
        SpecialTrainActivity train = specialTrain();
        ListView list = (ListView) train.findViewById(R.id.listview);
        waitFor("the 省院 classes", () -> rows(list, R.id.title).size() == 2);
        assertEquals(List.of("已报名", "报名"), rows(list, R.id.signup));

        // 报名 asks in a dialog; 确定报名 joins the class and the list reloads
        View row = list.getAdapter().getView(1, null, list);
        click(row.findViewById(R.id.signup));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getWindow().findViewById(R.id.btn_confirm));
        waitForToast("报名成功");
        waitFor("the list to show the sign-up", () -> rows(list, R.id.signup).equals(List.of("已报名", "已报名")));
        assertTrue(StandInServer.data().getAsJsonArray("classes").get(2).getAsJsonObject()
                .getAsJsonArray("Students").toString().contains("xueyuan01"));

        // 取消报名 leaves the class and the list reloads
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.cancel));
        waitForToast("取消成功");
        waitFor("the list to show the cancel", () -> rows(list, R.id.signup).equals(List.of("已报名", "报名")));
        assertFalse(StandInServer.data().getAsJsonArray("classes").get(2).getAsJsonObject()
                .getAsJsonArray("Students").toString().contains("xueyuan01"));

        click(train.findViewById(R.id.fenyuan));
        waitFor("the 分院 classes", () -> rows(list, R.id.title).equals(List.of("乡村振兴专题培训班")));
        click(train.findViewById(R.id.qita));
        waitFor("the 其他 classes", () -> rows(list, R.id.title).equals(List.of("数字政府建设研讨班")));
        assertEquals("数字政府建设研讨班", text(details(train, list, 0), R.id.title));
    }

    @Test
    public void specialTrainingClosedDuringItsLoadClosesTheDialog() {
        MainActivity main = mainAs("xueyuan01", "123456");
        click(main.findViewById(R.id.train));
        synchronized (StandInServer.class) { // the classes' reply waits until the screen is gone
            Robolectric.buildActivity(SpecialTrainActivity.class, shadowOf(main).getNextStartedActivity())
                    .setup().pause().stop().destroy();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void classPageListsCoursesAndNotices() {
        SpecialTrainActivity train = specialTrain();
        ListView classes = (ListView) train.findViewById(R.id.listview);
        waitFor("the 省院 classes", () -> classes.getAdapter().getCount() == 2);

        // class 3: its courses; a tap selects the course for the user and plays it
        DetailedActivity detail = details(train, classes, 1);
        click(detail.findViewById(R.id.class_course));
        My_Class_CourseActivity courses = next(detail, My_Class_CourseActivity.class);
        ListView list = ((PullToRefreshListView) courses.findViewById(R.id.pullToRefreshListView))
                .getRefreshableView();
        waitFor("the unfinished class courses", () -> rows(list, R.id.title).size() == 2);
        assertEquals(List.of("党章党规学习", "行政诉讼法解读"), rows(list, R.id.title));
        clickRow(list, 0);
        waitFor("the player", () -> shadowOf(courses).peekNextStartedActivity() != null);
        CourseListInfo info = (CourseListInfo) shadowOf(courses).getNextStartedActivity()
                .getSerializableExtra("info");
        assertEquals("C1003", info.getCourseNumber());
        assertTrue(StandInServer.data().getAsJsonArray("userCourses").toString()
                .contains("{\"UserID\":\"xueyuan01\",\"CourseNumber\":\"C1003\""));
        click(courses.findViewById(R.id.button2));
        waitForToast("已经没有新数据了");
        assertEquals(List.of(), rows(list, R.id.title));

        // class 1: its notices, the newest heading the list; a row opens its page
        detail = details(train, classes, 0);
        click(detail.findViewById(R.id.class_Notice));
        ArticleListActivity_Notice notices = next(detail, ArticleListActivity_Notice.class);
        assertEquals("班级通知", text(notices, R.id.title));
        ListView noticeList = ((PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_listview))
                .getRefreshableView();
        waitFor("the class notices", () -> rows(noticeList, R.id.title02).size() == 1);
        assertEquals("第一周学习安排", text(notices, R.id.title01));
        assertEquals(List.of("开班通知：请于12月15日报到"), rows(noticeList, R.id.title02));
        clickRow(noticeList, 0);
        WebPageActivity page = next(notices, WebPageActivity.class);
        assertEquals("http://www.training.example/content/article/2028.html",
                page.getIntent().getStringExtra("url"));
    }

    private MainActivity mainAs(String user, String password) {
        login(user, password);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home screen", () -> main.findViewById(R.id.train) != null);
        return main;
    }

    private SpecialTrainActivity specialTrain() {
        MainActivity main = mainAs("xueyuan01", "123456");
        click(main.findViewById(R.id.train));
        return next(main, SpecialTrainActivity.class);
    }

    private DetailedActivity details(SpecialTrainActivity train, ListView classes, int row) {
        click(classes.getAdapter().getView(row, null, classes).findViewById(R.id.details));
        return next(train, DetailedActivity.class);
    }

}
