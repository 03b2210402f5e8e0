/*
 * Exercises the course lists against StandInServer: the course center with its channel menu, the
 * banner topic list, search over courses and articles, and the ranking. A tap on a course must
 * both start the player or a web page and record the user's choice on the server, which selected()
 * reads back from the stored userCourses. started() waits for a screen's background work to ask
 * for an Activity and consumes that Intent, so each check sees the next start. Server data is
 * edited under the StandInServer class lock while the app's threads may be reading it.
 */
package com.jy365;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.CourseListActivity;
import com.jy365.acitivity.HtmlWebPageActivity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.PlayVideoActivity;
import com.jy365.acitivity.RankingActivity;
import com.jy365.acitivity.SearchActivity;
import com.jy365.acitivity.VideoListActivity;
import com.jy365.acitivity.WebPageActivity;
import com.jy365.bean.CourseListInfo;
import com.jy365.hunan.R;
import com.jy365.view.xialatishikuang;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: course center, banner course list, search, ranking. */
public class CourseCenterTest extends AppTestSupport {

    @Test
    public void courseCenterPagesChannelsHotListAndSelects() {
        // The course center needs a logged-in user.
        login("xueyuan01", "123456");
        // HomeFragment's 课程中心 tile
        ActivityController<CourseListActivity> controller = Robolectric.buildActivity(CourseListActivity.class,
                new Intent(app, CourseListActivity.class)).setup();
        // The controller is kept, not only the activity, so the test can later drive the screen
        // through stop and restart as on a return from the player.
        CourseListActivity center = controller.get();
        PullToRefreshListView ptr = (PullToRefreshListView) center.findViewById(R.id.pull_to_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // The center opens on 最新课程 with ten courses; the pull below appends six more, 16 in all.
        waitFor("the newest courses", () -> rows(list, R.id.title).size() == 10);
        assertEquals("最新课程", text(center, R.id.title));
        assertEquals("领导干部心理调适", rows(list, R.id.title).get(0));
        pull(ptr);
        waitFor("page 2", () -> rows(list, R.id.title).size() == 16);

        // the channel menu: top channels left, a channel's children right
        xialatishikuang menu = (xialatishikuang) center.findViewById(R.id.menu_layout);
        // Home shows all courses and fills the left list with the top channels, each with its
        // course count in parentheses.
        click(menu.getLlHome());
        waitFor("all courses", () -> rows(list, R.id.title).size() == 10);
        assertEquals("马克思主义基本原理概论", rows(list, R.id.title).get(0));
        waitFor("the channels", () -> rows(menu.getLvLeft(), R.id.tv).size() == 4);
        assertEquals(List.of("政治理论(3)", "经济管理(3)", "法律法规(2)", "专题培训课程(7)"), rows(menu.getLvLeft(), R.id.tv));
        // Row 1 is 经济管理: its three courses load and its children fill the right list.
        clickRow(menu.getLvLeft(), 1);
        waitFor("the channel's courses", () -> rows(list, R.id.title).size() == 3);
        assertEquals(List.of("宏观经济(1)", "数字经济(2)"), rows(menu.getRightListView(), R.id.tv));
        // Row 1 of the right list is 数字经济, whose two courses replace the list and whose name
        // becomes the title.
        clickRow(menu.getRightListView(), 1);
        waitFor("the sub-channel's courses", () -> rows(list, R.id.title).equals(List.of("数字经济与数字政府", "领导干部心理调适")));
        assertEquals("数字经济", text(center, R.id.title));

        // 最热课程: by clicks; a tap selects the course and plays it
        click(menu.getLl_well());
        // 最热课程 orders the courses by ClickCount, highest first.
        waitFor("the hot courses", () -> rows(list, R.id.title).size() == 10);
        assertEquals("最热课程", text(center, R.id.title));
        assertEquals(List.of("学习二十大报告", "中国共产党历史专题", "新发展理念解读"), rows(list, R.id.title).subList(0, 3));
        // The course reaches the player as the serializable extra info; the same tap stores the
        // user's choice of it on the server.
        clickRow(list, 0);
        CourseListInfo info = (CourseListInfo) started(center, PlayVideoActivity.class).getSerializableExtra("info");
        assertEquals("C1008", info.getCourseNumber());
        assertTrue(selected("xueyuan01", "C1008"));
        // back from the player, with 党章党规学习 clicked most meanwhile: the hot list loads again
        synchronized (StandInServer.class) {
            // courses[2] is 党章党规学习; a ClickCount of 9999 lifts it to the top of the hot list.
            StandInServer.data().getAsJsonArray("courses").get(2).getAsJsonObject().addProperty("ClickCount", "9999");
        }
        // Pausing, stopping and restarting the same activity repeats a return from the player; the
        // hot list must be fetched again, not reused, to show the new order.
        controller.pause().stop().restart().start().resume();
        waitFor("the hot courses again", () -> rows(list, R.id.title).size() == 10
                && rows(list, R.id.title).get(0).equals("党章党规学习"));
        // The former first two now sit one place lower.
        assertEquals(List.of("学习二十大报告", "中国共产党历史专题"), rows(list, R.id.title).subList(1, 3));
        assertEquals("最热课程", text(center, R.id.title));

        // 专题课程: the topics of channel 197; a web course opens in HtmlWebPageActivity
        click(menu.getLl_new());
        // 专题课程 lists seven courses and puts the topics in the right list.
        waitFor("the topic courses", () -> rows(list, R.id.title).size() == 7);
        assertEquals("乡村振兴专题(2)", rows(menu.getRightListView(), R.id.tv).get(1));
        // Row 1 is 乡村振兴专题 with its two courses.
        clickRow(menu.getRightListView(), 1);
        waitFor("the topic's courses", () -> rows(list, R.id.title).equals(List.of("乡村振兴战略实务", "乡村振兴网上直播课堂")));
        // The second of these is a web course, which starts HtmlWebPageActivity instead of the
        // player; its WebView loads the course's page by course number.
        clickRow(list, 1);
        HtmlWebPageActivity web = Robolectric.buildActivity(HtmlWebPageActivity.class,
                started(center, HtmlWebPageActivity.class)).setup().get();
        assertEquals("http://www.training.example/content/course/C1010.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(selected("xueyuan01", "C1010"));
        // the topic root, the one left entry in topic mode: its own name and courses
        clickRow(menu.getLvLeft(), 0);
        assertEquals("专题培训课程", text(center, R.id.title));
        waitFor("the topic root's courses", () -> rows(list, R.id.title).size() == 7);
    }

    @Test
    public void bannerCourseListShowsTheTopicAndSelects() {
        login("xueyuan01", "123456");
        // HomeFragment's first banner item
        Intent banner = new Intent(app, VideoListActivity.class);
        // Only the topic name travels in the Intent, and it becomes the screen's title.
        banner.putExtra("Channel_name", "贯彻党的十八届六中全会精神专题学习");
        VideoListActivity topic = Robolectric.buildActivity(VideoListActivity.class, banner).setup().get();
        assertEquals("贯彻党的十八届六中全会精神专题学习", text(topic, R.id.title));
        PullToRefreshListView ptr = (PullToRefreshListView) topic.findViewById(R.id.pull_to_refresh_listview);
        ListView list = ptr.getRefreshableView();
        waitFor("the topic's courses", () -> rows(list, R.id.title).equals(List.of("六中全会精神解读", "全面从严治党新要求")));
        // The topic's two courses are all there is, so the pull brings the no-more toast and the
        // list keeps two rows.
        pull(ptr);
        waitForToast("已经没有可供刷新的内容了");
        assertEquals(2, rows(list, R.id.title).size());

        clickRow(list, 1);
        CourseListInfo info = (CourseListInfo) started(topic, PlayVideoActivity.class).getSerializableExtra("info");
        assertEquals("C1014", info.getCourseNumber());
        assertTrue(selected("xueyuan01", "C1014"));

        // a course gone from the server since the list was shown: its message, nothing starts
        synchronized (StandInServer.class) {
            // Removing through the array's list view takes C1013 out of the server's stored
            // courses while the screen still shows it.
            StandInServer.data().getAsJsonArray("courses").asList()
                    .removeIf(c -> c.getAsJsonObject().get("Course_Number").getAsString().equals("C1013"));
        }
        // Row 0 is C1013; the server's answer gives the 课程不存在 toast and no Activity start.
        clickRow(list, 0);
        waitForToast("课程不存在");
        assertNull(shadowOf(topic).getNextStartedActivity());
    }

    @Test
    public void searchFindsCoursesAndArticles() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        // without a user the search asks for a login
        click(search.findViewById(R.id.search_startSearchBtn));
        // startHost clears MyApplication.myUser, so the first press with no user asks for
        // LoginActivity instead of searching.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        login("xueyuan01", "123456");
        // Logged in, an empty search box is refused with a toast.
        click(search.findViewById(R.id.search_startSearchBtn));
        waitForToast("搜索内容不能为空");
        ((EditText) search.findViewById(R.id.search_et)).setText("乡村振兴");
        // The course results land in search_courseLV.
        click(search.findViewById(R.id.search_startSearchBtn));
        ListView courses = (ListView) search.findViewById(R.id.search_courseLV);
        waitFor("the courses found", () -> rows(courses, R.id.title).equals(List.of("乡村振兴战略实务", "乡村振兴网上直播课堂")));
        clickRow(courses, 0);
        CourseListInfo info = (CourseListInfo) started(search, PlayVideoActivity.class).getSerializableExtra("info");
        assertEquals("C1009", info.getCourseNumber());
        assertTrue(selected("xueyuan01", "C1009"));

        // Choosing the article tab runs the same words against articles.
        click(search.findViewById(R.id.search_article));
        ListView articles = (ListView) search.findViewById(R.id.search_articleLV);
        waitFor("the articles found", () -> rows(articles, R.id.title_tv).equals(List.of("全省乡村振兴工作推进会召开")));
        // The tap goes to the row's layout view, not through the list's item click.
        click(articles.getAdapter().getView(0, null, articles).findViewById(R.id.layout));
        WebPageActivity page = next(search, WebPageActivity.class);
        assertEquals("http://www.training.example/content/article/2011.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aSearchThatFindsNothingEmptiesTheList() {
        // A search that matches nothing must clear the earlier rows rather than leave them shown.
        login("xueyuan01", "123456");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(app, SearchActivity.class)).setup().get();
        EditText words = (EditText) search.findViewById(R.id.search_et);
        ListView courses = (ListView) search.findViewById(R.id.search_courseLV);
        words.setText("乡村振兴");
        click(search.findViewById(R.id.search_startSearchBtn));
        waitFor("the courses found", () -> rows(courses, R.id.title).size() == 2);
        words.setText("没有这样的课");
        click(search.findViewById(R.id.search_startSearchBtn));
        waitFor("no courses", () -> rows(courses, R.id.title).isEmpty());

        ListView articles = (ListView) search.findViewById(R.id.search_articleLV);
        words.setText("乡村振兴");
        // Switching to the article tab searches articles with the words now typed.
        click(search.findViewById(R.id.search_article));
        waitFor("the articles found", () -> rows(articles, R.id.title_tv).size() == 1);
        words.setText("没有这样的文章");
        // The search button now searches articles, the tab last chosen, so the article list
        // empties.
        click(search.findViewById(R.id.search_startSearchBtn));
        waitFor("no articles", () -> rows(articles, R.id.title_tv).isEmpty());
    }

    @Test
    public void rankingSwitchesBetweenStudentsAndDepartments() {
        login("xueyuan01", "123456");
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class,
                new Intent(app, RankingActivity.class)).setup().get();
        ListView list = (ListView) ranking.findViewById(R.id.ranklist);
        // students by total hours, a whole number shown with ".0"
        waitFor("the student ranking", () -> rows(list, R.id.name).equals(List.of("王芳", "张明", "赵强", "李华")));
        // Scores keep one decimal, so whole hours such as 8 show as 8.0.
        assertEquals(List.of("24.5", "14.5", "8.0", "3.0"), rows(list, R.id.score));
        click(ranking.findViewById(R.id.departmentRanking));
        // The column label changes on the tap, before the department rows arrive.
        assertEquals("部门", text(ranking, R.id.text2));
        waitFor("the department ranking", () -> rows(list, R.id.name).equals(List.of("组织部", "宣传部")));
        // Departments show their rank number in R.id.title.
        assertEquals(List.of("1", "2"), rows(list, R.id.title));
        assertEquals(List.of("19.5", "5.5"), rows(list, R.id.score));
        click(ranking.findViewById(R.id.studentRanking));
        assertEquals("学员", text(ranking, R.id.text2));
        // Back on the student tab the student rows return with 王芳 first.
        assertEquals("王芳", rows(list, R.id.name).get(0));
        // the ranking is not of courses: a row's tap opens nothing
        click(list.getAdapter().getView(0, null, list));
        // The click went to a freshly made row view; the check is only that no Activity start was
        // asked for.
        assertNull(shadowOf(ranking).getNextStartedActivity());
    }

    private static boolean selected(String user, String course) {
        // Matches the pair in the compact JSON text of userCourses, so it finds only records where
        // UserID is written directly before CourseNumber.
        synchronized (StandInServer.class) {
            return StandInServer.data().getAsJsonArray("userCourses").toString()
                    .contains("\"UserID\":\"" + user + "\",\"CourseNumber\":\"" + course + "\"");
        }
    }

    /** The Intent the screen asked to start once its background work is done. */
    private static Intent started(android.app.Activity from, Class<?> type) {
        // peekNextStartedActivity waits without taking the Intent; getNextStartedActivity then
        // removes it so a later call sees the next start.
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails if the screen asked for some other Activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

}
