/*
 * Robolectric tests of exam papers from list to score. Each test registers a user, opens the exam
 * list, starts a paper and answers by tapping option rows on whichever pager pages are attached.
 * It then opens the answer card, hands in the paper and checks the card marks, the score hint and
 * the last score shown in the list. myAnswer reads the problem table through SQLdm's shared handle
 * to see what each tap stored.
 */
package com.base.wdtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.base.wdtk.activity.exam.CardDialog;
import com.base.wdtk.activity.exam.ExamDetailsActivity;
import com.base.wdtk.activity.exam.ExamListActivity;
import com.base.wdtk.activity.login.LoginActivity;
import com.base.wdtk.bean.OptionBean;
import com.base.wdtk.utils.SQLdm;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ExamTest extends AppTest {

    /** List, answering (多选 checked C before A), card marks, pass score, close ends the exam. */
    @Test
    public void passedExamShowsItsScoreInTheList() {
        MainActivity main = start();
        ActivityController<ExamListActivity> list = examList(main);
        View first = row(list.get().findViewById(R.id.fragment_home_list1), 0);
        assertEquals("期货从业资格考试模拟试卷一", text(first, R.id.title));
        // Every paper in these tests has five questions, so each right answer is worth 20 points.
        assertEquals("共5题", text(first, R.id.allnum));
        assertEquals("上次成绩：（还未考试）", text(first, R.id.chengji));
        assertEquals("共5题", text(row(list.get().findViewById(R.id.fragment_home_list1), 1), R.id.allnum));
        first.findViewById(R.id.start).performClick();
        ActivityController<ExamDetailsActivity> controller = open(list.get(), ExamDetailsActivity.class);
        ExamDetailsActivity exam = controller.get();
        // The first paper shows questions 29 to 33 in order; question 33 stays unanswered.
        answer(exam, 29, "A");
        click(exam, R.id.add);
        assertEquals("2", text(exam.getWindow().getDecorView(), R.id.index));
        // Checked C, A, B, but the answer is stored in option order.
        answer(exam, 30, "CAB");
        assertEquals("ABC", myAnswer(30));
        click(exam, R.id.add);
        answer(exam, 31, "A");
        click(exam, R.id.add);
        answer(exam, 32, "A");
        // Before handing in, red marks answered cells and orange marks the unanswered fifth.
        CardDialog card = card(exam);
        for (int i = 0; i < 4; i++) {
            assertEquals(R.drawable.cricle_red, mark(card, i));
        }
        assertEquals(R.drawable.cricle_org, mark(card, 4));
        // Before handing in, closing the card only hides it and the exam stays open.
        card.getView().findViewById(R.id.close_btn).performClick();
        idle(400);
        assertFalse(exam.isFinishing());
        card = card(exam);
        String hint = submit(card);
        // Four right answers out of five give 80.0, which passes.
        assertTrue(hint, hint.startsWith("成绩合格（80.0分）"));
        for (int i = 0; i < 4; i++) {
            // After handing in, green marks right answers and red marks wrong or unanswered ones.
            assertEquals(R.drawable.cricle_green, mark(card, i));
        }
        assertEquals(R.drawable.cricle_red, mark(card, 4));
        card.getView().findViewById(R.id.close_btn).performClick();
        idle(400);
        // After handing in, closing the card ends the exam.
        assertTrue(exam.isFinishing());
        controller.destroy();
        // The list reloads the last score only on resume.
        list.pause().resume();
        assertEquals("上次成绩：80.0分", text(row(list.get().findViewById(R.id.fragment_home_list1), 0), R.id.chengji));
    }

    /** Two 多选 in a row keep their own answers; exactly 60 fails; a card cell jumps; back asks to end. */
    @Test
    public void sixtyFailsAndBackEndsTheExam() {
        MainActivity main = start();
        ActivityController<ExamListActivity> list = examList(main);
        // Row 1 starts the second paper, questions 34 to 38.
        row(list.get().findViewById(R.id.fragment_home_list1), 1).findViewById(R.id.start).performClick();
        ActivityController<ExamDetailsActivity> controller = open(list.get(), ExamDetailsActivity.class);
        ExamDetailsActivity exam = controller.get();
        answer(exam, 34, "A");
        click(exam, R.id.add);
        answer(exam, 35, "AB");
        click(exam, R.id.add);
        answer(exam, 36, "CBA");
        // Question 35 kept "AB" after question 36 was answered, so each multi-choice page holds
        // its own selections.
        assertEquals("AB", myAnswer(35));
        assertEquals("ABC", myAnswer(36));
        // Going back one page shows index 2. The two taps after that return to question 4.
        click(exam, R.id.sub);
        assertEquals("2", text(exam.getWindow().getDecorView(), R.id.index));
        click(exam, R.id.add);
        click(exam, R.id.add);
        answer(exam, 37, "A");
        CardDialog card = card(exam);
        String hint = submit(card);
        // Three right answers of five give exactly 60.0, which still fails: question 2 is wrong,
        // question 3 is right and question 5 is unanswered.
        assertTrue(hint, hint.startsWith("成绩不合格（60.0分）"));
        assertEquals(R.drawable.cricle_red, mark(card, 1));
        assertEquals(R.drawable.cricle_green, mark(card, 2));
        // Tapping card cell 1 moves the pager to zero-based item 1, shown as question 2.
        cell(card, 1).performClick();
        idle(400);
        assertEquals(1, ((ViewPager) exam.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("2", text(exam.getWindow().getDecorView(), R.id.index));
        // Back first asks for confirmation; the exam ends only on the positive button.
        click(exam, R.id.activity_web_back);
        assertFalse(exam.isFinishing());
        clickDialog(R.id.dialog_positive);
        assertTrue(exam.isFinishing());
        controller.destroy();
        list.pause().resume();
        assertEquals("上次成绩：60.0分", text(row(list.get().findViewById(R.id.fragment_home_list1), 1), R.id.chengji));
    }

    private static ActivityController<ExamListActivity> examList(MainActivity main) {
        click(main, R.id.kaoshi);
        // Logged out, the exam entry starts the login screen, which register() then consumes.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        register(main, "13800000009", "考生");
        click(main, R.id.kaoshi);
        return open(main, ExamListActivity.class);
    }

    /** Taps (单选/判断) or checks (多选) the options `values`, in that order, of question `id`. */
    private static void answer(ExamDetailsActivity exam, int id, String values) {
        ViewPager pager = exam.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView options = pager.getChildAt(i).findViewById(R.id.option_list);
            // The pager keeps only some pages attached, so the page is found by its first option's
            // problem_id. The test fails if that question's page is not attached.
            if (((OptionBean) ((BaseQuickAdapter) options.getAdapter()).getData().get(0)).getProblem_id() == id) {
                for (char value : values.toCharArray()) {
                    // The letter's distance from 'A' gives the option row: 'C' is row 2.
                    row(options, value - 'A').findViewById(R.id.opyion_text).performClick();
                    idle(0);
                }
                return;
            }
        }
        fail("question " + id + " not shown");
    }

    private static CardDialog card(ExamDetailsActivity exam) {
        click(exam, R.id.look_answer);
        // The card is a dialog fragment shown under the tag "dialog".
        return (CardDialog) exam.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    /** Hands in the paper from the card and returns the hint shown after the wait. */
    private static String submit(CardDialog card) {
        card.getView().findViewById(R.id.submit_layout).performClick();
        // Handing in opens a confirm dialog. After the wait the hint is set and the hand-in button
        // is hidden.
        idle(0);
        clickDialog(R.id.dialog_positive);
        idle(2000);
        assertEquals(View.GONE, card.getView().findViewById(R.id.submit_layout).getVisibility());
        return text(card.getView(), R.id.hint);
    }

    private static View cell(CardDialog card, int position) {
        return row(card.getView().findViewById(R.id.fragment_home_list1), position).findViewById(R.id.index);
    }

    private static int mark(CardDialog card, int position) {
        // Gives the drawable resource the cell's background was made from, such as cricle_red.
        return shadowOf(cell(card, position).getBackground()).getCreatedFromResId();
    }


    private static String myAnswer(int id) {
        SQLiteDatabase db = new SQLdm().openDatabase(RuntimeEnvironment.getApplication());
        // The id is bound as text.
        try (Cursor cursor = db.rawQuery("select my_answer from problem where id = ?", new String[]{"" + id})) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
