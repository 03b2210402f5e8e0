/*
 * Checks MainActivity's bottom tabs by the fragment held in the currentFragment container. Tabs
 * other than home send a logged-out user to LoginActivity, recreation leaves one fragment, and
 * each tab's fragment shows its own content. The student-style tab gets the closest look: its
 * header, its two data rows, and a pull that brings no more pages. It also covers a failed first
 * load and a pull made while the first load is still running.
 */
package com.jy365;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.DownloadActivity;
import com.jy365.acitivity.FeedbackActivity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.acitivity.MyCourseActivity;
import com.jy365.acitivity.MyScoreActivity;
import com.jy365.bean.ArticleInfo;
import com.jy365.fragment.AboutUsFragment;
import com.jy365.fragment.HomeFragment;
import com.jy365.fragment.PC_PlatformFragment;
import com.jy365.fragment.PersonalFragment;
import com.jy365.fragment.StudentStyleFragment;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: each bottom tab shows its fragment; logged out, the tabs other than home open LoginActivity. */
public class MainTabsTest extends AppTestSupport {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.currentFragment);
    }

    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns the class name of the next started intent, or null when the click started
        // nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tabsNeedALogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int tab : new int[] {R.id.newslayout, R.id.courselayout, R.id.personallayout, R.id.classTraing}) {
            click(main.findViewById(tab));
            assertEquals(LoginActivity.class.getName(), started(main));
            // A gated tab leaves the home fragment in place instead of switching first.
            assertTrue(shown(main) instanceof HomeFragment);
        }
    }

    @Test
    public void aRecreatedScreenKeepsItsOneFragment() {
        login("xueyuan01", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get().findViewById(R.id.personallayout));
        MainActivity main = controller.recreate().get();
        // One child in the container means the restored screen did not add a second fragment view
        // on top of the saved one.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.currentFragment)).getChildCount());
        assertTrue(shown(main) instanceof PersonalFragment);
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        login("xueyuan01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // 学员风采: the student-style channel, newest first in the header, a pull asks for the next page
        click(main.findViewById(R.id.newslayout));
        assertTrue(shown(main) instanceof StudentStyleFragment);
        waitFor("the student-style entries", () -> header(main));
        PullToRefreshListView list = (PullToRefreshListView) main.findViewById(R.id.pull_to_refresh_listview);
        // The HeaderViewListAdapter is unwrapped so that header and footer views are not counted,
        // leaving only the data rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("赵强：学以致用 用以促学", ((ArticleInfo) rows.getItem(1)).getArticletitle());
        pull(list);
        waitForToast("已经没有可供刷新的内容了");
        // A pull with no further page brings only a toast and leaves the count at 2.
        assertEquals(2, rows.getCount());

        click(main.findViewById(R.id.courselayout));
        assertTrue(shown(main) instanceof AboutUsFragment);
        assertEquals("版本号：1.0", text(main, R.id.versionCode));

        click(main.findViewById(R.id.classTraing));
        assertTrue(shown(main) instanceof PC_PlatformFragment);
        assertEquals("http://www.training.example/",
                shadowOf((WebView) main.findViewById(R.id.pc_webView)).getLastLoadedUrl());

        click(main.findViewById(R.id.personallayout));
        assertTrue(shown(main) instanceof PersonalFragment);
        assertEquals("张明", text(main, R.id.username));
        // entries and screens are parallel arrays: entry i must open screens[i].
        int[] entries = {R.id.personal_course, R.id.personalMyScore, R.id.personalDown, R.id.feedback, R.id.setting};
        Class<?>[] screens = {MyCourseActivity.class, MyScoreActivity.class, DownloadActivity.class,
                FeedbackActivity.class, MoreSetActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main.findViewById(entries[i]));
            assertEquals(screens[i].getName(), started(main));
        }

        click(main.findViewById(R.id.homelayout));
        assertTrue(shown(main) instanceof HomeFragment);
    }

    private static boolean header(MainActivity main) {
        // findViewById returns null until the header view exists, so the null check comes before
        // reading its text.
        return main.findViewById(R.id.title01) != null && "张明：在学习中成长".equals(text(main, R.id.title01));
    }

    @Test
    public void studentStyleHeaderAfterAFailedOrBusyFirstLoad() throws Exception {
        login("xueyuan01", "123456");
        // the first page fails; the next pull asks for page 1 again and builds the header
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server is stopped before the tab opens, so the first page fails. It is restarted
        // before the pull so that the retry can succeed.
        StandInServer.stop();
        click(main.findViewById(R.id.newslayout));
        waitForToast("已经没有可供刷新的内容了");
        StandInServer.start();
        pull((PullToRefreshListView) main.findViewById(R.id.pull_to_refresh_listview));
        waitFor("the header after a failed first page", () -> header(main));

        // a pull while page 1 is still loading asks for page 2; page 1 still builds the header
        MainActivity busy = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click and the pull both happen while this thread holds the StandInServer.class lock.
        // This sends both requests before page 1 is answered, the case described in the comment
        // above.
        synchronized (StandInServer.class) {
            click(busy.findViewById(R.id.newslayout));
            pull((PullToRefreshListView) busy.findViewById(R.id.pull_to_refresh_listview));
        }
        Thread.sleep(1000); // both requests answered before page 1's result is handled
        waitFor("the header after a pull during the first load", () -> header(busy));
    }
}
