/*
 * Drives the news, notice, class-notice and results-showcase lists through Robolectric against
 * StandInServer, building each screen from the Intent extras its callers in the app put in. Each
 * test waits on the list rows, pulls the list for further pages, taps a row and checks the
 * WebPageActivity the tap asks to start, through next() and the page's last loaded URL. On these
 * lists the first item fills the head_ll header, and rows() and row() count from the first row
 * below the header views. Changes to StandInServer.data() are made under the StandInServer class
 * lock, the lock user() also takes.
 */
package com.jy365;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.ArticleListActivity;
import com.jy365.acitivity.ArticleListActivity_Notice;
import com.jy365.acitivity.ArticleListActivity_hngb;
import com.jy365.acitivity.NoticeContentActivity;
import com.jy365.acitivity.NoticeListAcitivity;
import com.jy365.acitivity.ResultShowChannelActivity;
import com.jy365.acitivity.WebPageActivity;
import com.jy365.bean.NoticeInfo;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News, notices and the results showcase: the lists as the home tiles open them, then a page. */
public class ArticleScreensTest extends AppTestSupport {
    /**
     * Article pages load at this prefix followed by the article's id and ".html", so the asserts
     * only add the id.
     */
    private static final String ARTICLE = "http://www.training.example/content/article/";

    @Test
    public void newsListPagesAndOpensAnArticle() {
        // As HomeFragment's 时政要闻 tile builds it (no login needed).
        Intent intent = new Intent(app, ArticleListActivity_hngb.class);
        // The channel id picks the list the server returns; channel_one becomes the screen's
        // title.
        intent.putExtra("channel_id_one", "32");
        intent.putExtra("channel_one", "时政要闻");
        ArticleListActivity_hngb news = Robolectric.buildActivity(ArticleListActivity_hngb.class, intent)
                .setup().get();
        assertEquals("时政要闻", text(news, R.id.title));
        PullToRefreshListView ptr = (PullToRefreshListView) news.findViewById(R.id.pull_to_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // Nine rows below the header mean page 1 has arrived: its first article sits in head_ll,
        // the rest in the list.
        waitFor("page 1", () -> rows(list, R.id.title02).size() == 9);
        // The newest article heads the list with its picture and date, the next one is row 0.
        assertEquals(View.VISIBLE, news.findViewById(R.id.head_ll).getVisibility());
        assertEquals("国务院常务会议部署稳经济举措", text(news, R.id.title01));
        assertEquals("2026/12/12 08:00:00", text(news, R.id.time01));
        assertNotNull(((ImageView) news.findViewById(R.id.image01)).getDrawable());
        // Row 0 is the second article, the first one below the header; row() joins title and time
        // with one space.
        assertEquals("全国组织工作会议在京召开 2026/12/11 08:01:00", row(list, 0, R.id.title02, R.id.time02));

        pull(ptr);
        // The pull appends page 2, growing the rows from 9 to 11; waiting for isRefreshing to turn
        // false as well lets the next pull start from a list at rest.
        waitFor("page 2", () -> rows(list, R.id.title02).size() == 11 && !ptr.isRefreshing());
        assertEquals("安全生产专项整治三年行动总结 2026/12/01 08:11:00", row(list, 10, R.id.title02, R.id.time02));
        pull(ptr);
        // A third pull finds no further page, which the screen reports with this toast and no new
        // rows.
        waitForToast("已经没有可供刷新的内容了");

        // Row 10 is the last of the 11 rows, the article that came with page 2.
        clickRow(list, 10);
        // next() fails unless the tap asked for WebPageActivity, then builds it from that Intent
        // so its WebView loads the article.
        assertEquals(ARTICLE + "2018.html", loadedUrl(next(news, WebPageActivity.class)));
    }

    @Test
    public void noticeListPagesAndOpensANotice() {
        // As HomeFragment's 通知公告 tile builds it (no login needed).
        Intent intent = new Intent(app, NoticeListAcitivity.class);
        // The notice list reads only its title from the Intent.
        intent.putExtra("title", "通知公告");
        NoticeListAcitivity notices = Robolectric.buildActivity(NoticeListAcitivity.class, intent).setup().get();
        assertEquals("通知公告", text(notices, R.id.title));
        PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.pull_to_refresh_listview);
        ListView list = ptr.getRefreshableView();
        // Page 1 again holds the header notice plus nine rows; page 2 below adds a single row,
        // giving 10.
        waitFor("page 1", () -> rows(list, R.id.title02).size() == 9);
        assertEquals(View.VISIBLE, notices.findViewById(R.id.head_ll).getVisibility());
        assertEquals("关于2026年度学时认定的通知 2026/12/11 10:00:00", text(notices, R.id.title01)
                + " " + text(notices, R.id.time01));
        assertEquals("网络学院系统升级维护公告 2026/12/10 10:00:00", row(list, 0, R.id.title02, R.id.time02));
        pull(ptr);
        waitFor("page 2", () -> rows(list, R.id.title02).size() == 10 && !ptr.isRefreshing());
        assertEquals("关于规范学习行为的通知", row(list, 9, R.id.title02));

        // A notice tap opens WebPageActivity, titled 通知, on a server address that carries the
        // notice id, not NoticeContentActivity.
        clickRow(list, 0);
        WebPageActivity page = next(notices, WebPageActivity.class);
        assertEquals("通知", text(page, R.id.titleTv));
        assertEquals("http://www.portal.example/api/mobile/default.aspx?method=getNoticeInfoContent&Noticeid=10",
                loadedUrl(page));
    }

    @Test
    public void aFailedFirstPageIsAskedAgainByThePull() {
        // Logged in first, so every screen below makes its first request with a user present.
        login("xueyuan01", "123456");
        Intent news = new Intent(app, ArticleListActivity_hngb.class);
        news.putExtra("channel_id_one", "32");
        news.putExtra("channel_one", "时政要闻");
        // Each call passes the header title expected once the list recovers and the number of rows
        // below that header.
        firstPageFailsThenThePullLoadsIt(ArticleListActivity_hngb.class, news, "国务院常务会议部署稳经济举措", 9);
        Intent notices = new Intent(app, NoticeListAcitivity.class);
        notices.putExtra("title", "通知公告");
        firstPageFailsThenThePullLoadsIt(NoticeListAcitivity.class, notices, "关于2026年度学时认定的通知", 9);
        Intent results = new Intent(app, ArticleListActivity.class);
        results.putExtra("Channel_id", "82");
        results.putExtra("title", "学习心得");
        firstPageFailsThenThePullLoadsIt(ArticleListActivity.class, results, "学习二十大报告心得体会", 1);
        // as DetailedActivity's 班级通知 builds it
        Intent classNotices = new Intent(app, ArticleListActivity_Notice.class);
        // tc_id goes in as an int extra, unlike the string channel ids above.
        classNotices.putExtra("tc_id", 1);
        classNotices.putExtra("channel_one", "班级通知");
        firstPageFailsThenThePullLoadsIt(ArticleListActivity_Notice.class, classNotices, "第一周学习安排", 1);
    }

    /** The screen opens while the stand-in is down; the pull once it is back loads page 1. */
    private void firstPageFailsThenThePullLoadsIt(Class<? extends Activity> type, Intent intent, String header,
            int rows) {
        // With the server down the screen's first load can only fail.
        StandInServer.stop();
        // The toast count is taken before the screen starts, so the wait below needs a toast this
        // screen showed, not one left from an earlier screen.
        int toasts = ShadowToast.shownToastCount();
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        waitFor("the failed first page", () -> ShadowToast.shownToastCount() > toasts);
        // The server is back before the pull, so the pull's request is the first one that can
        // succeed.
        StandInServer.start();
        PullToRefreshListView ptr = (PullToRefreshListView) screen.findViewById(R.id.pull_to_refresh_listview);
        pull(ptr);
        // Once refreshing ends, page 1 must be in place: header title and row count are checked
        // right after.
        waitFor("the pull", () -> !ptr.isRefreshing());
        assertEquals(header, text(screen, R.id.title01));
        assertEquals(rows, rows(ptr.getRefreshableView(), R.id.title02).size());
    }

    @Test
    public void noticeContentShowsTheNotice() {
        NoticeContentActivity page = noticeContent(11);
        // The screen shows a dialog while it asks the server; its dismissal marks the answer as
        // handled.
        waitFor("the notice", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The content TextView shows the markup escaped, as the server sends it, while the WebView
        // gets the unescaped HTML.
        assertTrue(text(page, R.id.content).startsWith("&lt;p&gt;&lt;b&gt;关于2026年度学时认定的通知"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .startsWith("<p><b>关于2026年度学时认定的通知</b></p><p>各位学员：请按要求完成学习任务。 详情见附件。"));

        // quotes, which the server sends as &quot;, show as quotes
        synchronized (StandInServer.class) {
            // The stored notice at index 1 is the one opened next with id 10; its content now
            // holds double quotes both inside the tag and in the text.
            StandInServer.data().getAsJsonArray("notices").get(1).getAsJsonObject()
                    .addProperty("NoticeContent", "<p class=\"tip\">请学习\"两会\"精神</p>");
        }
        NoticeContentActivity quoted = noticeContent(10);
        waitFor("the quoted notice", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("<p class=\"tip\">请学习\"两会\"精神</p>",
                shadowOf((WebView) quoted.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

        // a notice the server does not know: the screen opens empty
        NoticeContentActivity none = noticeContent(99);
        waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(none, R.id.content));
        // Nothing was ever loaded into the WebView, so it has no record of loaded data.
        assertNull(shadowOf((WebView) none.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }

    private NoticeContentActivity noticeContent(int id) {
        Intent intent = new Intent(app, NoticeContentActivity.class);
        // Only the id is set and the five other fields are empty strings; the screen fetches the
        // notice content by that id.
        intent.putExtra("info", new NoticeInfo(id, "", "", "", "", ""));
        return Robolectric.buildActivity(NoticeContentActivity.class, intent).setup().get();
    }

    @Test
    public void resultShowcaseOpensAChannelAndAnArticle() {
        // The 成绩展示 tile asks for a login first.
        login("xueyuan01", "123456");
        ResultShowChannelActivity channels = Robolectric.buildActivity(ResultShowChannelActivity.class,
                new Intent(app, ResultShowChannelActivity.class)).setup().get();
        GridView grid = (GridView) channels.findViewById(R.id.result_gridview);
        // The grid fills once the channel request returns its two channels.
        waitFor("the channels", () -> grid.getAdapter().getCount() == 2);
        assertEquals("调研成果", ((TextView) grid.getAdapter().getView(0, null, grid)
                .findViewById(R.id.down_bt)).getText().toString());

        // headers() gives 0 for a GridView, so 1 is the grid's second item, the 学习心得 channel.
        clickRow(grid, 1);
        ArticleListActivity articles = next(channels, ArticleListActivity.class);
        assertEquals("学习心得", text(articles, R.id.title));
        ListView list = ((PullToRefreshListView) articles.findViewById(R.id.pull_to_refresh_listview))
                .getRefreshableView();
        waitFor("the articles", () -> rows(list, R.id.title02).size() == 1);
        assertEquals("学习二十大报告心得体会", text(articles, R.id.title01));
        assertEquals("参加专题培训的几点收获 2026/11/19 16:00:00", row(list, 0, R.id.title02, R.id.time02));

        // The header opens the first article.
        clickRow(list, -1);
        WebPageActivity page = next(articles, WebPageActivity.class);
        // Opened from this list the page is titled 详情.
        assertEquals("详情", text(page, R.id.titleTv));
        assertEquals(ARTICLE + "2026.html", loadedUrl(page));
    }

    /** The texts of the given views in row i, joined by a space. */
    private static String row(ListView list, int i, int... ids) {
        // Offsetting by getHeaderViewsCount makes i count from the first row below the header
        // views, as rows() does.
        View v = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // A space is added only once something has been written, so an empty first text leaves
            // no leading space and the next text follows directly.
            out.append(out.length() > 0 ? " " : "").append(((TextView) v.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static String loadedUrl(Activity page) {
        // WebPageActivity's WebView has the id webview; NoticeContentActivity's is webView, a
        // different id.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

}
