/*
 * Drives MainActivity's home tab under Robolectric against StandInServer, logged out and logged
 * in. It checks the header text, the daily sign-in, the banner pages and the screen each tile
 * opens. Logged-in tests call login before building the activity, so the activity already has a
 * user at setup. The first test edits the server's user record under the StandInServer.class lock,
 * then pauses and resumes the activity to see the header read again. The last test builds
 * LL_List_Activity on its own, stops the server and checks that a failed pull still ends its
 * refresh.
 */
package com.jy365;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.ArticleListActivity_hngb;
import com.jy365.acitivity.CourseListActivity;
import com.jy365.acitivity.LL_List_Activity;
import com.jy365.acitivity.LoginActivity;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.MoreSetActivity;
import com.jy365.acitivity.NoticeListAcitivity;
import com.jy365.acitivity.RankingActivity;
import com.jy365.acitivity.ResultShowChannelActivity;
import com.jy365.acitivity.SearchActivity;
import com.jy365.acitivity.SpecialTrainActivity;
import com.jy365.acitivity.VideoListActivity;
import com.jy365.application.MyApplication;
import com.jy365.fragment.TestFragment;
import com.jy365.hunan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the home tab's header, banner, sign-in and tiles. */
public class HomeTest extends AppTestSupport {

    /**
     * Robolectric's shadow takes the next started intent off its queue, or returns null when none
     * is left. Each click that starts a screen is read once, so a later read never sees an older
     * intent.
     */
    private static Intent started(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    private static void opens(MainActivity main, int tile, Class<?> screen) {
        click(main.findViewById(tile));
        Intent intent = started(main);
        // A tile that starts nothing yields null here, so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    @Test
    public void headerAndSignIn() {
        login("xueyuan01", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The header is awaited, not read at once, because the screen fills it in after setup.
        waitFor("the header", () -> text(main, R.id.username).equals("张明学员,您好!"));
        assertEquals("年度考核学时:50.0", text(main, R.id.planScore));
        // signed 1, 2, 3 and 6 days ago; showing the home tab signs in today
        waitFor("the sign-in", () -> text(main, R.id.sign_Nnm).equals("总共签到5日,连续签到4日"));
        // LocalDate.now() prints as yyyy-MM-dd, so this matches only if the server stored today's
        // sign in that form.
        JsonObject user = user("xueyuan01");
        assertTrue(user.getAsJsonArray("Signs").toString().contains(LocalDate.now().toString()));

        // a tap signs in again: once a day
        click(main.findViewById(R.id.LL_sign));
        // A second tap on the same day only raises this toast; the counts below stay at 5 and 4,
        // so no sign was added.
        waitForToast("今日已签到");
        assertEquals("总共签到5日,连续签到4日", text(main, R.id.sign_Nnm));

        // the header is re-validated with the server on resume
        String earned = "已获学时:" + (Float.parseFloat(MyApplication.myUser.getTotalCredit()) + 1);
        // This is the same lock these tests hold around every direct access to the server's data.
        synchronized (StandInServer.class) {
            user.addProperty("NeedCredit", 60);
            user.addProperty("PcCredit", user.get("PcCredit").getAsDouble() + 1);
        }
        // Pausing and resuming the same controller runs onResume, which must fetch the header
        // again. NeedCredit 60 then shows as "60.0".
        controller.pause().resume();
        waitFor("the new header", () -> text(main, R.id.planScore).equals("年度考核学时:60.0"));
        // This is read without waiting, so completeScore must be updated no later than planScore.
        assertEquals(earned, text(main, R.id.completeScore));
    }

    @Test
    public void bannerAndTilesLoggedOut() {
        // No login has been made, so every gated action below must lead to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.arl_arl_vp);
        waitFor("the banner channel", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        // Page 0 is the first banner view. A logged-out tap on it goes to login, not to the
        // channel.
        click(banner.getChildAt(0));
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        // These five tiles open their screens without a login; only the tiles in the loop below
        // are gated.
        opens(main, R.id.political, ArticleListActivity_hngb.class);
        opens(main, R.id.news, ArticleListActivity_hngb.class);
        opens(main, R.id.notice, NoticeListAcitivity.class);
        opens(main, R.id.homeSearchBtn, SearchActivity.class);
        opens(main, R.id.homeSettingBtn, MoreSetActivity.class);
        // This list includes the sign-in area, which also needs a login.
        for (int tile : new int[] {R.id.train, R.id.courseCenter, R.id.exam, R.id.achievementShow,
                R.id.ranking, R.id.flowmeter, R.id.LL_sign}) {
            opens(main, tile, LoginActivity.class);
        }
    }

    @Test
    public void bannerAndTilesLoggedIn() {
        login("xueyuan01", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.arl_arl_vp);
        waitFor("the banner channel", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        click(banner.getChildAt(0));
        Intent intent = started(main);
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        // A logged-in tap on the first banner page opens the video list and names the channel in
        // the Channel_name extra.
        assertEquals("贯彻党的十八届六中全会精神专题学习", intent.getStringExtra("Channel_name"));

        click(main.findViewById(R.id.political));
        // The political and news tiles open the same article list, told apart only by
        // channel_id_one: 32 and 33.
        assertEquals("32", started(main).getStringExtra("channel_id_one"));
        click(main.findViewById(R.id.news));
        assertEquals("33", started(main).getStringExtra("channel_id_one"));
        opens(main, R.id.train, SpecialTrainActivity.class);
        opens(main, R.id.courseCenter, CourseListActivity.class);
        opens(main, R.id.achievementShow, ResultShowChannelActivity.class);
        opens(main, R.id.ranking, RankingActivity.class);

        // 流量计: the bound number's data packages
        click(main.findViewById(R.id.flowmeter));
        // The wait also checks the message, because an earlier dialog could still be the latest
        // one at first.
        waitFor("the data-package dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("18900000001"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog opens the data-package list.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(LL_List_Activity.class.getName(), started(main).getComponent().getClassName());

        click(main.findViewById(R.id.exam));
        // The exam tile swaps the fragment in place instead of starting an activity.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.currentFragment) instanceof TestFragment);
    }

    @Test
    public void dataPackagePullEndsWhenItFails() {
        login("xueyuan01", "123456");
        LL_List_Activity packages = Robolectric.buildActivity(LL_List_Activity.class).setup().get();
        PullToRefreshListView ptr = (PullToRefreshListView) packages.findViewById(R.id.pullToRefreshListView);
        // The three package rows prove the first load succeeded, so the failure that follows comes
        // only from the stopped server.
        waitFor("the packages", () -> rows(ptr.getRefreshableView(), R.id.llPackge).size() == 3);
        StandInServer.stop();
        pull(ptr);
        // Unless a failed request ends the refresh, isRefreshing stays true and this wait never
        // passes.
        waitFor("the failed pull to end", () -> !ptr.isRefreshing());
    }
}
