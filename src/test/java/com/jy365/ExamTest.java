/*
 * Logs in, opens MainActivity's exam tab and checks the exam list, then opens exams from its rows
 * and answers them through TestContentAcitivity's views against StandInServer. main and exam carry
 * the open screens between the helpers: rows() and row() read main's list, open() replaces exam,
 * and leaveExam() destroys it after each test and before each new exam, so only one exam screen
 * lives at a time. Results are read from dialog text, toasts and the server's stored examAttempts.
 * The countdown is shortened by writing the exam screen's private totalSeconds field instead of
 * waiting.
 */
package com.jy365;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jy365.acitivity.MainActivity;
import com.jy365.acitivity.TestContentAcitivity;
import com.jy365.hunan.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exams: home's 在线考试 list (TestFragment) and taking an exam (TestContentAcitivity). */
public class ExamTest extends AppTestSupport {
    /**
     * Set by showExams; rows(), row() and open() read it.
     */
    private MainActivity main;
    /**
     * Null while no exam is open.
     */
    private ActivityController<TestContentAcitivity> exam;

    /**
     * Destroying the controller ends the exam screen, which stops its countdown as countdown()
     * checks.
     */
    @After
    public void leaveExam() {
        // The null check lets it run from open() or countdown() and again after the test.
        if (exam != null) {
            exam.destroy();
            // Cleared so a second call does not destroy the same screen twice.
            exam = null;
        }
    }

    @Test
    public void examTypesAndList() {
        showExams("xueyuan03", "qwe789");
        // hn_courseChannelList holds one TextView per exam type, in the order the server lists
        // them.
        LinearLayout tabs = (LinearLayout) main.findViewById(R.id.hn_courseChannelList);
        assertEquals("党纪法规", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("理论学习", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("党章党规知识测试 最高分：80 及格分：60 开始时间：2026/1/1 0:00:00 截止时间：2027/12/31 23:59:59",
                row(0));
        assertEquals("宪法知识竞赛 最高分：0 及格分：50 开始时间：2026/12/1 0:00:00 截止时间：2027/12/31 23:59:59",
                row(1));
        click(tabs.getChildAt(1));
        // Adapter counts include the refresh header view, so the count is one more than the exams
        // alone.
        waitFor("type 2's exams", () -> rows().getCount() == 3 && row(0).startsWith("理论学习心得测试"));
        // Position 1 is the first exam after the header; no row view is passed.
        rows().performItemClick(null, 1, 0);
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertEquals("2", started.getStringExtra("ExamID"));
        assertEquals("60", started.getStringExtra("pass_score"));
        // The int extra defaults to -1 here, so 0 proves it was sent; this exam has no time limit,
        // shown as 无限制 in submitWithoutScoreAndOverLimit.
        assertEquals(0, started.getIntExtra("Time_Limit", -1));
    }

    @Test
    public void takeExam() throws Exception {
        // open(0) is 党章党规知识测试 with four questions.
        showExams("xueyuan01", "123456");
        TestContentAcitivity a = open(0);
        assertEquals("1/4", text(a, R.id.order));
        assertEquals("第1题，判断题:中国共产党党员必须是年满十八岁的中国工人、农民、军人、知识分子和其他社会阶层的先进分子。",
                text(a, R.id.title));
        assertEquals("A   正确", text(a, R.id.judgeText1));
        // One tick into its thirty-minute limit the screen shows 29:59.
        waitFor("the countdown", () -> text(a, R.id.Time_Limit).equals("倒计时：29:59"));
        click(a.findViewById(R.id.next));
        // 下一题 without a choice is refused and the question stays at 1/4.
        waitForToast("请选择答案");
        assertEquals("1/4", text(a, R.id.order));
        answer(a, R.id.judgeText1);
        assertEquals("第2题，单选题:党的最高领导机关是：", text(a, R.id.title));
        assertEquals("D   中央纪律检查委员会", text(a, R.id.chooseText4));
        assertEquals(View.GONE, a.findViewById(R.id.chooseText5).getVisibility());
        // Single choice: B clicked after A replaces it, so the stored answer is B.
        answer(a, R.id.chooseText1, R.id.chooseText2);
        assertEquals("第3题，多选题:党的纪律主要包括：", text(a, R.id.title));
        assertEquals("G   生活纪律", text(a, R.id.chooseText7));
        // Multiple choice: A to G, then C again, which takes C off, giving ABDEFG.
        answer(a, R.id.chooseText1, R.id.chooseText2, R.id.chooseText3, R.id.chooseText4,
                R.id.chooseText5, R.id.chooseText6, R.id.chooseText7, R.id.chooseText3);
        assertEquals("4/4", text(a, R.id.order));
        assertEquals("第4题，问答题:党的根本宗旨是全心全意为人民____。", text(a, R.id.title));
        click(a.findViewById(R.id.next));
        // An empty text answer is refused the same way.
        waitForToast("请填写答案");
        ((EditText) a.findViewById(R.id.question)).setText("服务");
        click(a.findViewById(R.id.next));
        // 下一题 on the last question asks to submit instead.
        assertEquals("已经没有下一题了，你确定提交考试结果吗？", message());
        submit();
        waitForToast("提交成功");
        // The result dialog is held so its OK button can be pressed after the countdown check.
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // All four answers are right, giving 100 against the pass mark of 60.
        assertEquals("您的考试成绩为:100,及格分为:60", message());
        // submitted: the time running out later submits nothing more
        timeLeft(a, 1);
        // The countdown ticks on real time, so the test sleeps past it, then runs the main looper
        // for anything the tick posted.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        // The data holds one attempt before the test; this submission makes two and the expired
        // countdown added none.
        assertEquals(2, StandInServer.data().getAsJsonArray("examAttempts").size());
        JsonObject attempt = lastAttempt();
        assertEquals("xueyuan01", attempt.get("UserID").getAsString());
        assertEquals(100, attempt.get("Score").getAsInt());
        // Answers are keyed by question ThemeID; the multiple choice is its letters in order.
        assertEquals("{\"E1-1\":\"A\",\"E1-2\":\"B\",\"E1-3\":\"ABDEFG\",\"E1-4\":\"服务\"}",
                attempt.get("Answers").toString());
        click(result.getButton(AlertDialog.BUTTON_POSITIVE));
        // OK on the result closes the exam.
        assertTrue(a.isFinishing());
    }

    /** Each text question keeps its own answer; a question shows only the options it has. */
    @Test
    public void textAnswersAndOptions() {
        // Question 2 of the second stored exam is copied as a new question E2-4, so that exam ends
        // with two text questions in a row.
        synchronized (StandInServer.class) {
            JsonArray questions = StandInServer.data().getAsJsonArray("exams").get(1).getAsJsonObject()
                    .getAsJsonArray("Questions");
            JsonObject second = questions.get(2).getAsJsonObject().deepCopy();
            second.addProperty("ThemeID", "E2-4");
            questions.add(second);
        }
        showExams("xueyuan01", "123456");
        click(((LinearLayout) main.findViewById(R.id.hn_courseChannelList)).getChildAt(1));
        waitFor("type 2's exams", () -> rows().getCount() == 3);
        TestContentAcitivity a = open(0);
        answer(a, R.id.chooseText4);
        answer(a, R.id.judgeText1);
        ((EditText) a.findViewById(R.id.question)).setText("学以致用");
        // With no options, answer() only presses 下一题 after the typed text.
        answer(a);
        ((EditText) a.findViewById(R.id.question)).setText("知行合一");
        answer(a);
        submit();
        waitForToast("审核中,暂无成绩");
        // Each text question kept its own typed answer rather than the other's.
        assertEquals("{\"E2-1\":\"D\",\"E2-2\":\"A\",\"E2-3\":\"学以致用\",\"E2-4\":\"知行合一\"}",
                lastAttempt().get("Answers").toString());

        // 宪法知识竞赛: a single choice of three options, then a multiple choice of four
        click(((LinearLayout) main.findViewById(R.id.hn_courseChannelList)).getChildAt(0));
        waitFor("type 1's exams", () -> rows().getCount() == 4);
        TestContentAcitivity b = open(1);
        assertEquals("C   3月15日", text(b, R.id.chooseText3));
        // Option D is hidden on a question with three options.
        assertEquals(View.GONE, b.findViewById(R.id.chooseText4).getVisibility());
        answer(b, R.id.chooseText2);
        // The next question has four, so D shows again.
        assertEquals(View.VISIBLE, b.findViewById(R.id.chooseText4).getVisibility());
        assertEquals("D   劳动权", text(b, R.id.chooseText4));
    }

    /** A hand-marked exam gives no score yet; an exam whose attempts are used up is refused. */
    @Test
    public void submitWithoutScoreAndOverLimit() {
        showExams("xueyuan01", "123456");
        click(((LinearLayout) main.findViewById(R.id.hn_courseChannelList)).getChildAt(1));
        waitFor("type 2's exams", () -> rows().getCount() == 3);
        TestContentAcitivity a = open(0);
        assertEquals("倒计时：无限制", text(a, R.id.Time_Limit));
        answer(a, R.id.chooseText4);
        answer(a, R.id.judgeText1);
        ((EditText) a.findViewById(R.id.question)).setText("学以致用");
        answer(a);
        submit();
        waitForToast("审核中,暂无成绩");
        // A hand-marked exam is stored with a JSON null score.
        assertTrue(lastAttempt().get("Score").isJsonNull());
        assertEquals("学以致用", lastAttempt().getAsJsonObject("Answers").get("E2-3").getAsString());

        click(((LinearLayout) main.findViewById(R.id.hn_courseChannelList)).getChildAt(0));
        waitFor("type 1's exams", () -> rows().getCount() == 4);
        // The first try at 宪法知识竞赛 scores 50, exactly its pass mark.
        answerExam3(open(1));
        waitForToast("提交成功");
        assertEquals("您的考试成绩为:50,及格分为:50", message());
        answerExam3(open(1));
        // A further try is refused by the server, so the count is three: the starting attempt and
        // the two accepted here.
        waitForToast("提交失败");
        assertEquals(3, StandInServer.data().getAsJsonArray("examAttempts").size());
    }

    /** Leaving an exam stops its countdown; when the time runs out the answers so far are submitted. */
    @Test
    public void countdown() throws Exception {
        showExams("xueyuan01", "123456");
        // open(1) on type 1 is 宪法知识竞赛.
        TestContentAcitivity left = open(1);
        // leaving in the exam's last second, just after a tick
        String shown = text(left, R.id.Time_Limit);
        // Waiting for a tick puts the one second set next right after a tick, so the back press
        // comes before the time can run out.
        waitFor("a tick", () -> !text(left, R.id.Time_Limit).equals(shown));
        timeLeft(left, 1);
        click(left.findViewById(R.id.back));
        assertTrue(left.isFinishing());
        // Destroys the finished screen, which ends its countdown.
        leaveExam();
        Thread.sleep(3000);
        shadowOf(Looper.getMainLooper()).idle();
        // Still only the starting attempt: the exam that was left submitted nothing.
        assertEquals(1, StandInServer.data().getAsJsonArray("examAttempts").size());

        TestContentAcitivity a = open(0);
        // Only the first question is answered, with B.
        answer(a, R.id.judgeText2);
        // With two seconds left the countdown reaches zero and submits by itself.
        timeLeft(a, 2);
        waitForToast("考试倒计时结束！答案提交成功！");
        assertEquals("倒计时：00:00", text(a, R.id.Time_Limit));
        assertEquals("您的考试成绩为:0,及格分为:60", message());
        // Unanswered questions are sent as empty strings.
        assertEquals("{\"E1-1\":\"B\",\"E1-2\":\"\",\"E1-3\":\"\",\"E1-4\":\"\"}",
                lastAttempt().get("Answers").toString());
    }

    private static void answerExam3(TestContentAcitivity a) {
        // Answers 宪法知识竞赛's two questions, B then A and B; the last 下一题 opens the submit dialog,
        // which submit() confirms.
        answer(a, R.id.chooseText2);
        answer(a, R.id.chooseText1, R.id.chooseText2);
        submit();
    }

    /** The countdown thread ticks once a real second; the test sets the time left instead of waiting. */
    private static void timeLeft(TestContentAcitivity a, int seconds) throws Exception {
        // Looked up by name on TestContentAcitivity; if the field is renamed this throws
        // NoSuchFieldException.
        Field f = TestContentAcitivity.class.getDeclaredField("totalSeconds");
        f.setAccessible(true);
        f.setInt(a, seconds);
    }

    private void showExams(String user, String password) {
        login(user, password);
        // MainActivity is built after login so it starts with the user set.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.exam));
        // The list exists only once the exam fragment is shown; more than two adapter entries
        // means exams have arrived besides the header.
        waitFor("the exams", () -> main.findViewById(R.id.pull_to_refresh_listview) != null
                && rows().getCount() > 2);
    }

    private ListView rows() {
        return ((PullToRefreshListView) main.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
    }

    /** What the list shows in one exam's row (the list has a refresh header before the rows). */
    private String row(int i) {
        // i + 1 steps over the refresh header.
        View v = rows().getAdapter().getView(i + 1, null, rows());
        return text(v, R.id.exam_title) + " " + text(v, R.id.hightscore) + " " + text(v, R.id.lowscore)
                + " " + text(v, R.id.dataName) + " " + text(v, R.id.endTime);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps an exam in the list and opens it from the Intent the tap gave. */
    private TestContentAcitivity open(int row) {
        // The previous exam is destroyed first so its countdown does not run beside the new one.
        leaveExam();
        // row + 1 is the adapter position past the header; the Intent the tap produced is consumed
        // to build the exam.
        rows().performItemClick(null, row + 1, 0);
        exam = Robolectric.buildActivity(TestContentAcitivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        TestContentAcitivity a = exam.get();
        // A non-empty question title means the exam's questions have loaded.
        waitFor("the first question", () -> text(a, R.id.title).length() > 0);
        return a;
    }

    /** Clicks the options, then 下一题. */
    private static void answer(TestContentAcitivity a, int... options) {
        for (int id : options) {
            click(a.findViewById(id));
        }
        click(a.findViewById(R.id.next));
    }

    private static String message() {
        // The latest dialog is the one the last action showed, the submit question or the result.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Confirms 提交 on the last question's dialog. */
    private static void submit() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static JsonObject lastAttempt() {
        // The newest attempt is the one appended last.
        JsonArray all = StandInServer.data().getAsJsonArray("examAttempts");
        return all.get(all.size() - 1).getAsJsonObject();
    }
}
