/*
 * Exercises the three logged-in practice flows: chapter practice (练习), past papers (真题) and the
 * wrong-answer list (错题). Answers live in the my_answer column of the problem table. answer reads
 * it and save writes it straight through SQLdm, so a test can prepare answers before a list opens.
 * The page reached is kept in Hawk under keys such as "101viewPosition", "2viewPosition" and
 * "1errorPosition". Lists are held as ActivityControllers so pause().resume() can make them
 * recompute their answered shares. The expected percentages are worked from counts, for example 1
 * of 6 answered gives 16.67%.
 */
package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.wdtk.activity.cuoti.CuotiDetailsActivity;
import com.base.wdtk.activity.cuoti.CuotiListActivity;
import com.base.wdtk.activity.lnzt.LnztListActivity;
import com.base.wdtk.activity.zjlx.ZjlxDetailsActivity;
import com.base.wdtk.activity.zjlx.ZjlxListActivity;
import com.base.wdtk.utils.SQLdm;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PracticeTest extends AppTest {

    /** 练习 lists the chapters with answered share; answering moves it and 我的 count. */
    @Test
    public void chapterListShowsAnsweredShare() {
        MainActivity main = login(R.id.lianxi);
        ActivityController<ZjlxListActivity> list = open(main, ZjlxListActivity.class);
        assertEquals(3, rows(list.get()).getAdapter().getItemCount());
        assertRow(list.get(), 2, "第三章 期货法律法规", "0.00%", 0);
        ZjlxDetailsActivity practice = openRow(list.get(), 1, ZjlxDetailsActivity.class);
        assertEquals("第二章 期货交易策略", text(practice, R.id.activity_web_title));
        assertEquals("6", text(practice, R.id.allnumber));
        // Answering one of the chapter's 6 questions gives 1/6 = 16.67%. The progress bar shows
        // the rounded 17.
        tap(practice, "某油厂", 0);
        // Pausing and resuming the list is what makes it recompute the shares shown below.
        list.pause().resume();
        assertRow(list.get(), 1, "第二章 期货交易策略", "16.67%", 17);
        click(main, R.id.tab_me);
        assertEquals("1", text(main, R.id.left_one));
        // The 我的 tab then counts 1 answered question against a total of 18.
        assertEquals("/18", text(main, R.id.lianXiNum));
    }

    /** Tap and check answers are saved, pages move, the answer shows, the page is restored. */
    @Test
    public void practiceSavesAnswersAndPage() {
        ActivityController<ZjlxListActivity> list = open(login(R.id.lianxi), ZjlxListActivity.class);
        ZjlxDetailsActivity practice = openRow(list.get(), 0, ZjlxDetailsActivity.class);
        // Going back on the first page keeps the index at 1.
        click(practice, R.id.sub);
        assertEquals("1", text(practice, R.id.index));
        assertEquals("【单选题】", text(practice, R.id.type));
        tap(practice, "世界上第一家", 0);
        // Tapping A and then B on a single-choice question leaves only B saved and checked.
        tap(practice, "世界上第一家", 1);
        assertEquals("B", answer(1));
        assertFalse(option(practice, "世界上第一家", 0).isChecked());
        assertTrue(option(practice, "世界上第一家", 1).isChecked());
        click(practice, R.id.look_answer);
        assertEquals("答案：A", text(popup(), R.id.one));
        assertEquals("解析：1848年成立的芝加哥期货交易所被视为现代期货交易所的开端。", text(popup(), R.id.two));
        click(practice, R.id.add);
        assertEquals("【多选题】", text(practice, R.id.type));
        // The taps select C, D and A, and the last tap clears D. The saved value is "AC", in
        // letter order rather than tap order.
        for (int k : new int[]{2, 3, 0, 3}) {
            tap(practice, "期货市场的基本功能", k);
        }
        assertEquals("AC", answer(2));
        click(practice, R.id.add);
        assertEquals("3", text(practice, R.id.index));
        assertEquals("【判断题】", text(practice, R.id.type));
        click(practice, R.id.sub);
        // Going back from page 3 to page 2 stores the zero-based index "1" under this chapter's
        // key.
        assertEquals("1", Hawk.get("101viewPosition"));
        list.pause().resume();
        practice = openRow(list.get(), 0, ZjlxDetailsActivity.class);
        // Reopening the chapter restores page 2 together with its checked options A and C.
        assertEquals("2", text(practice, R.id.index));
        assertEquals("【多选题】", text(practice, R.id.type));
        assertTrue(option(practice, "期货市场的基本功能", 0).isChecked());
        assertFalse(option(practice, "期货市场的基本功能", 1).isChecked());
        assertTrue(option(practice, "期货市场的基本功能", 2).isChecked());
    }

    /** 真题 lists the HISTORY exams with answered share; a row opens practice on its questions. */
    @Test
    public void pastPapersOpenPractice() {
        MainActivity main = login(R.id.zhenti);
        ActivityController<LnztListActivity> list = open(main, LnztListActivity.class);
        assertEquals(2, rows(list.get()).getAdapter().getItemCount());
        assertRow(list.get(), 1, "2019年期货从业资格考试真题(二)", "0.00%", 0);
        ZjlxDetailsActivity practice = openRow(list.get(), 1, ZjlxDetailsActivity.class);
        assertEquals("2019年期货从业资格考试真题(二)", text(practice, R.id.activity_web_title));
        // The exam has 5 questions, so answering one gives 1/5 = 20.00% and a bar of 20 below.
        assertEquals("5", text(practice, R.id.allnumber));
        tap(practice, "期货公司应当将客户保证金", 1);
        assertEquals("B", answer(24));
        click(practice, R.id.add);
        // Moving to page 2 saves the zero-based "1" under this exam's key.
        assertEquals("1", Hawk.get("2viewPosition"));
        list.pause().resume();
        assertRow(list.get(), 1, "2019年期货从业资格考试真题(二)", "20.00%", 20);
        assertRow(list.get(), 0, "2019年期货从业资格考试真题(一)", "0.00%", 0);
        click(main, R.id.tab_me);
        assertEquals("1", text(main, R.id.right_two));
        // 1 answered against a total of 10 past-paper questions.
        assertEquals("/10", text(main, R.id.zhentiNum));
    }

    /** 错题 offers practice while nothing is answered; a wrong answer then opens the review. */
    @Test
    public void wrongListOffersPracticeThenReview() {
        ActivityController<CuotiListActivity> list = open(login(R.id.cuoti), CuotiListActivity.class);
        assertEquals(2, rows(list.get()).getAdapter().getItemCount());
        assertRow(list.get(), 0, "2019年期货从业资格考试真题(一)", "0.00%", 0);
        row(rows(list.get()), 0).performClick();
        idle(0);
        // While the exam has no answers yet, tapping it asks whether to practise instead of
        // opening the review.
        assertEquals("此套题还没有错题，是否需要练习？", message());
        clickDialog(R.id.dialog_positive);
        ZjlxDetailsActivity practice = next(list.get(), ZjlxDetailsActivity.class);
        assertEquals("5", text(practice, R.id.allnumber));
        tap(practice, "期货交易中的开仓", 1);
        click(practice, R.id.add);
        tap(practice, "当期货价格高于现货价格", 1);
        list.pause().resume();
        // With two questions answered, the list shows 50.00%. The review then holds 2 questions,
        // the two answered ones.
        assertRow(list.get(), 0, "2019年期货从业资格考试真题(一)", "50.00%", 50);
        CuotiDetailsActivity review = openRow(list.get(), 0, CuotiDetailsActivity.class);
        assertEquals("2", text(review, R.id.allnumber));
    }

    /** An exam answered all right shows 0.00% and the praise dialog; 取消 opens nothing. */
    @Test
    public void allRightExamOffersPracticeAgain() {
        // Saves these answers for ids 24 to 28 before login, so the list already reads them when
        // it is created. Id 24 is a question of exam (二), as pastPapersOpenPractice shows.
        String[] right = {"A", "ABC", "A", "B", "ABC"};
        for (int i = 0; i < 5; i++) {
            save(24 + i, right[i]);
        }
        ActivityController<CuotiListActivity> list = open(login(R.id.cuoti), CuotiListActivity.class);
        assertRow(list.get(), 1, "2019年期货从业资格考试真题(二)", "0.00%", 0);
        row(rows(list.get()), 1).performClick();
        idle(0);
        assertEquals("太棒了，此套题全部正确，继续加油哟~，是否需要再次练习巩固？", message());
        clickDialog(R.id.dialog_negative);
        // The negative button only closes the dialog, so no activity is started.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }

    /** Answered questions with right options checked and own picks red; pages; answer; restore. */
    @Test
    public void wrongDetailsMarkRightAndOwnPicks() {
        // Three answers are saved for exam (一) before the list opens. The review below has 3
        // questions, and 66.67% is 2/3, which the bar rounds to 67.
        save(19, "B");
        save(21, "AD");
        save(22, "A");
        ActivityController<CuotiListActivity> list = open(login(R.id.cuoti), CuotiListActivity.class);
        assertRow(list.get(), 0, "2019年期货从业资格考试真题(一)", "66.67%", 67);
        CuotiDetailsActivity review = openRow(list.get(), 0, CuotiDetailsActivity.class);
        assertEquals("3", text(review, R.id.allnumber));
        assertEquals("【单选题】", text(review, R.id.type));
        // On this question the right option A is checked and the own pick B is shown in red.
        assertMarks(review, "期货交易中的开仓", "10", "-+");
        click(review, R.id.add);
        assertEquals("2", text(review, R.id.index));
        assertEquals("【多选题】", text(review, R.id.type));
        // The right options A, B and C are checked, and the own picks A and D are red.
        assertMarks(review, "影响期货价格的因素", "1110", "+--+");
        click(review, R.id.look_answer);
        assertEquals("答案：ABC", text(popup(), R.id.one));
        assertEquals("解析：办公地址与价格无关，其余都会影响价格。", text(popup(), R.id.two));
        // After moving to page 2 the review stores the zero-based "1" under its own key, separate
        // from the practice keys.
        assertEquals("1", Hawk.get("1errorPosition"));
        list.pause().resume();
        review = openRow(list.get(), 0, CuotiDetailsActivity.class);
        assertEquals("2", text(review, R.id.index));
        assertEquals("【多选题】", text(review, R.id.type));
    }

    /**
     * The first click meets the login gate. After registering, the second click on the same button
     * opens the gated screen.
     */
    private static MainActivity login(int button) {
        MainActivity main = start();
        click(main, button);
        register(main, "13800000001", "张三");
        click(main, button);
        return main;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.fragment_home_list1);
    }

    /**
     * share is the two-decimal percentage text. bar is the whole-number progress, which the cases
     * above show rounded (16.67 gives 17, 66.67 gives 67).
     */
    private static void assertRow(Activity list, int k, String title, String share, int bar) {
        View row = row(rows(list), k);
        assertEquals(title, text(row, R.id.title));
        assertEquals(share, text(row, R.id.jindu));
        assertEquals(bar, ((ProgressBar) row.findViewById(R.id.progressBarLarge)).getProgress());
    }

    private static <T extends Activity> T openRow(Activity list, int k, Class<T> type) {
        row(rows(list), k).performClick();
        idle(0);
        return next(list, type);
    }

    /** Option k of the instantiated page whose question starts with `title`. */
    private static CheckBox option(Activity screen, String title, int k) {
        ViewGroup pager = screen.findViewById(R.id.viewPager);
        // Only pages the ViewPager has instantiated are children, so a question more than one page
        // away from the current one ends in the AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (text(page, R.id.title).startsWith(title)) {
                // The checkbox is found under the row's opyion_text id, spelled as it stands.
                return row(page.findViewById(R.id.option_list), k).findViewById(R.id.opyion_text);
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static void tap(Activity screen, String title, int k) {
        option(screen, title, k).performClick();
        idle(0);
    }

    /** Per option: checked (1/0) and red text (+) or not (-). */
    private static void assertMarks(Activity screen, String title, String checked, String red) {
        for (int k = 0; k < checked.length(); k++) {
            CheckBox box = option(screen, title, k);
            assertEquals(checked.charAt(k) == '1', box.isChecked());
            // Colours are ARGB ints: 0xffff0000 is opaque red and 0xff333333 is opaque dark grey.
            assertEquals(red.charAt(k) == '+' ? 0xffff0000 : 0xff333333, box.getCurrentTextColor());
        }
    }

    private static String message() {
        // Reads the message of the most recently shown dialog, whichever screen opened it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    private static View popup() {
        // The answer popup is found as the application's most recent PopupWindow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static SQLiteDatabase db() {
        // Opens the database through the app's own SQLdm, so reads and writes here see the same
        // data the screens use.
        return new SQLdm().openDatabase(RuntimeEnvironment.getApplication());
    }

    private static String answer(int id) {
        // The id is passed as a string bind argument. A NULL my_answer comes back as null.
        try (Cursor c = db().rawQuery("select my_answer from problem where id = ?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static void save(int id, String answer) {
        ContentValues values = new ContentValues();
        values.put("my_answer", answer);
        // An id with no row updates nothing and raises no error.
        db().update("problem", values, "id = ?", new String[]{"" + id});
    }
}
