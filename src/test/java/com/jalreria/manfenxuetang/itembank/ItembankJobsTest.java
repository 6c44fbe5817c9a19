/*
 * Drives the item bank screens under Robolectric after AppTestSupport.logIn: the item bank tab, my
 * banks, chapter and paper answering, the answer card, results and analysis, collection, error
 * feedback, the wrong-answer log and answer records. Tests take a screen's list as the first
 * RecyclerView found depth-first by list, then wait with rows until its adapter holds an exact
 * item count, so the count check doubles as the wait for data. Answer screens keep each question
 * in a ViewPager fragment; page advances the looper and the pager's scroll before returning the
 * visible fragment's view. A list that ends up empty is recognised by its single
 * ListPage.TYPE_ERROR row.
 */
package com.jalreria.manfenxuetang.itembank;

import static com.jalreria.manfenxuetang.AppTestSupport.text;
import static com.jalreria.manfenxuetang.AppTestSupport.row;
import static com.jalreria.manfenxuetang.AppTestSupport.next;
import static com.jalreria.manfenxuetang.AppTestSupport.post;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalreria.manfenxuetang.AppTestSupport;
import com.evrirex.ui_mvplibrary.ui.activity.ListPage;
import com.jalreria.manfenxuetang.R;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;
import com.jalreria.manfenxuetang.ui.activity.home.MyCollectionActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankRecordManageActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankErrorLogDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.ItembankErrorLogActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.ErrorFeedbackActivity;
import android.widget.EditText;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerAnalysisActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerCardActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerResultActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.ItembankDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.MyItembankActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.TestpaperDetailsActivity;
import com.jalreria.manfenxuetang.ui.view.navigation.AnswerResultNavigation;
import com.jalreria.manfenxuetang.ui.view.navigation.TestpaperDetailsNavigation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/** Item bank jobs J25-J32 through the app's screens, each test against a freshly seeded stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ItembankJobsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.logIn();
    }

    @Test
    public void itembankTabShowsCategoriesBanksAndAnotherCategoryFromTheWindow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.MainNavigation).findViewById(R.id.tab4Button).performClick();
        // Clicking the bottom navigation's button switches fragments; 100 ms of looper time lets
        // the fragment, found by its tag, attach its view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tab = main.getSupportFragmentManager().findFragmentByTag("ItembankFragment").getView();
        RecyclerView banks = rows(list(tab), 2);
        assertEquals("初中数学", text(tab, R.id.titleTV));
        assertEquals("初中数学同步题库", text(row(banks, 1), R.id.tv1));

        ((TextView) tab.findViewById(R.id.titleTV)).performClick();
        // The category picker is a popup window whose list of two categories is read from the
        // application's latest popup; row 1 switches the tab to the second category.
        RecyclerView cates = rows(list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()), 2);
        row(cates, 1).performClick();
        // Switching reloads the bank list, so bank row 1's title is waited on before the header
        // title is checked.
        waitFor("the other category's bank", () -> text(row(banks, 1), R.id.tv1).equals("初中语文基础题库"));
        assertEquals("初中语文", text(tab, R.id.titleTV));
        row(banks, 1).findViewById(R.id.button1).performClick();
        ItembankDetailsActivity details = next(main, ItembankDetailsActivity.class);
        // The details screen loads its own data, so its title is awaited rather than read at once.
        waitFor("bank details", () -> text(details.findViewById(android.R.id.content), R.id.tv1).equals("初中语文基础题库"));
    }

    @Test
    public void myItembankOpensDetailsWithChaptersMockAndPastPapers() {
        MyItembankActivity mine = Robolectric.buildActivity(MyItembankActivity.class).setup().get();
        RecyclerView banks = rows(list(mine), 2);
        assertEquals("1", text(row(banks, 0), R.id.tv2)); // seeded: question 4 right, 5 wrong
        row(banks, 1).findViewById(R.id.button1).performClick();
        ItembankDetailsActivity details = next(mine, ItembankDetailsActivity.class);
        ViewPager pager = details.findViewById(R.id.ViewPager);
        // ViewPager pages attach only after a layout pass, so the first page is awaited before its
        // list is searched.
        waitFor("the first page", () -> pager.getChildCount() > 0);
        RecyclerView chapters = rows(list(pager.getChildAt(0)), 2);
        // Clicking chapter row 0 expands it, growing the list from 2 to 4 rows, with a section
        // showing 2 of 2 questions at row 2.
        row(chapters, 0).performClick();
        rows(chapters, 4);
        assertEquals("1.2 有理数的加法", text(row(chapters, 2), R.id.tv1));
        assertEquals("2/2题", text(row(chapters, 2), R.id.tv2));
        row(chapters, 1).performClick();
        assertEquals(AnswerActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(1); // the paper tabs load when shown
        assertEquals("数学模拟试卷（一）", text(row(rows(list(pager.getChildAt(1)), 1), 0), R.id.tv1));
        pager.setCurrentItem(2);
        // Each paper tab lists one paper; the past paper opens TestpaperDetailsActivity, whose
        // bottom navigation's tv1 starts answering it with two questions.
        View past = row(rows(list(pager.getChildAt(2)), 1), 0);
        assertEquals("数学历年试题（2022）", text(past, R.id.tv1));
        past.performClick();
        TestpaperDetailsActivity paper = next(details, TestpaperDetailsActivity.class);
        rows(list(paper), 1);
        find(content(paper), TestpaperDetailsNavigation.class).findViewById(R.id.tv1).performClick();
        AnswerActivity answering = next(paper, AnswerActivity.class);
        waitFor("the paper's questions", () -> text(answering.findViewById(android.R.id.content), R.id.tv3).equals("1/2"));
    }

    @Test
    public void myItembankLoadsItsNextPageWithoutRepeatingTheFirst() {
        // Reaches into the server's private "api" field and its rows method to get the live
        // my_banks list, so the added entries join it without going through the API.
        List<JsonObject> mine = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(AppTestSupport.server(), "api"),
                "rows", ReflectionHelpers.ClassParameter.from(String.class, "my_banks"));
        // Ten more banks, ids 2 to 11, for the same user and bank 2 with an effective date far
        // ahead, bring the user to 11 banks.
        for (int id = 2; id <= 11; id++) {
            mine.add(JsonParser.parseString("{id:" + id + ",uid:1,bank:2,effective_at:'2030-12-31',created:1700000000}").getAsJsonObject());
        }
        MyItembankActivity activity = Robolectric.buildActivity(MyItembankActivity.class).setup().get();
        // The first page is one header plus ten banks, 11 items; loading more must add only the
        // eleventh bank for 12, where a repeated first page would give 21.
        RecyclerView banks = rows(list(activity), 11);   // the header and the first ten
        find(content(activity), SmartRefreshLayout.class).autoLoadMore();
        rows(banks, 12);
    }

    @Test
    public void answeringAChapterThroughTheCardGivesTheComputedResultAndItsWrongAnalysis() {
        AnswerActivity answering = Robolectric.buildActivity(AnswerActivity.class,
                AnswerActivity.getIntent(RuntimeEnvironment.getApplication(), 0, 1, 1)).setup().get();
        // getIntent(app, 0, 1, 1) opens a chapter with three questions, and the counter "1/3"
        // marks them loaded.
        waitFor("the chapter's questions", () -> text(content(answering), R.id.tv3).equals("1/3"));
        row(list(page(answering)), 0).performClick(); // question 1 (single, C): A first
        content(answering).findViewById(R.id.dtkTv).performClick();
        AnswerCardActivity card = next(answering, AnswerCardActivity.class);
        // The answer card has 4 rows; row 3's tv1 jumps to question 3 and closes the card.
        row(rows(list(card), 4), 3).findViewById(R.id.tv1).performClick(); // to question 3, left blank
        assertTrue(card.isFinishing());
        assertEquals("简述正数和负数的意义。", text(page(answering), R.id.tv1));
        EditText score = page(answering).findViewById(R.id.wdET2);
        score.setText("99999999999999999999");   // longer than a long: still over the total
        // The over-total score is refused with a toast and the field is cleared.
        assertEquals("分数不能超过总分数", ShadowToast.getTextOfLatestToast());
        assertEquals("", score.getText().toString());
        // Two steps back from question 3 reach question 1 again, where option row 2 replaces the
        // earlier A.
        content(answering).findViewById(R.id.leftImgView).performClick();
        content(answering).findViewById(R.id.leftImgView).performClick();
        row(list(page(answering)), 2).performClick(); // question 1 again, now C: right
        content(answering).findViewById(R.id.rightImgView).performClick();
        row(list(page(answering)), 0).performClick(); // question 2 (multiple, AC): A only, wrong
        // Submitting asks for confirmation in an AlertDialog; its positive button plus an idle
        // ends AnswerActivity and opens the result.
        content(answering).findViewById(R.id.tjTv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answering.isFinishing());

        AnswerResultActivity result = next(answering, AnswerResultActivity.class);
        View summary = row(rows(list(result), 6), 0);
        // Question 1 right, 2 wrong and 3 blank give 1 right and 1 wrong out of 3, the blank one
        // counted in neither.
        assertEquals("总计3题 做对1题 做错1题", text(summary, R.id.tv2) + " " + text(summary, R.id.tv3) + " " + text(summary, R.id.tv4));
        // The result navigation's tv2 opens the analysis of wrong answers only, which holds
        // question 2 alone ("1/1").
        find(content(result), AnswerResultNavigation.class).findViewById(R.id.tv2).performClick();
        AnswerAnalysisActivity wrong = next(result, AnswerAnalysisActivity.class);
        waitFor("the wrong ones", () -> text(content(wrong), R.id.tv3).equals("1/1"));
        assertEquals("下列各数中，是正数的有（ ）", text(page(wrong), R.id.tv1));
    }

    @Test
    public void collectingAQuestionPutsItInMyCollectionAndUncollectingTakesItOut() {
        AnswerActivity answering = Robolectric.buildActivity(AnswerActivity.class,
                AnswerActivity.getIntent(RuntimeEnvironment.getApplication(), 0, 1, 2)).setup().get();
        // getIntent(app, 0, 1, 2) opens a chapter with two questions.
        waitFor("the questions", () -> text(content(answering), R.id.tv3).equals("1/2"));
        TextView collect = content(answering).findViewById(R.id.scTv);
        collect.performClick();
        // The collected state is read from the resource that the collect button's top compound
        // drawable was created from.
        waitFor("collected", () -> shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.icon_answer_sc_true);
        // A new MyCollectionActivity is built after each change so its list reflects the server's
        // current collection.
        MyCollectionActivity mine = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        assertEquals("(-3)+5 的结果是（ ）", text(row(rows(list(mine), 1), 0), R.id.tv1));
        collect.performClick();
        waitFor("uncollected", () -> shadowOf(collect.getCompoundDrawables()[1]).getCreatedFromResId() == R.drawable.icon_answer_sc_false);
        MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // After uncollecting, the new list shows only its empty state.
        empty(list(again));
    }

    @Test
    public void errorFeedbackIsSentAndAnEmptyOneRefused() {
        AnswerActivity answering = Robolectric.buildActivity(AnswerActivity.class,
                AnswerActivity.getIntent(RuntimeEnvironment.getApplication(), 0, 1, 2)).setup().get();
        waitFor("the questions", () -> text(content(answering), R.id.tv3).equals("1/2"));
        content(answering).findViewById(R.id.rightTV).performClick();
        ErrorFeedbackActivity feedback = next(answering, ErrorFeedbackActivity.class);
        feedback.findViewById(R.id.confirmButton).performClick();
        // Without text the submit is refused by a toast and the screen stays open; with text it
        // finishes and toasts success.
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editText1)).setText("选项B应为2");
        feedback.findViewById(R.id.confirmButton).performClick();
        waitFor("sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongLogCountsAndListsTheWrongAnswerAndRemovingItTakesItOff() throws Exception {
        ItembankErrorLogActivity log = Robolectric.buildActivity(ItembankErrorLogActivity.class).setup().get();
        // The log lists three rows; row 2 is the chapter bank summary with one wrong question.
        View chapters = row(rows(list(log), 3), 2);
        assertEquals("章节题库 做错1题", text(chapters, R.id.tv1) + " " + text(chapters, R.id.tv2));
        chapters.performClick();
        // Built from the started Intent through a controller so it can be paused and resumed at
        // the end to reload.
        ActivityController<ItembankErrorLogDetailsActivity> details = Robolectric.buildActivity(
                ItembankErrorLogDetailsActivity.class, shadowOf(log).getNextStartedActivity()).setup();
        View wrong = row(rows(list(details.get()), 1), 0);
        assertEquals("(-4)+(-6) 的结果是（ ）", text(wrong, R.id.tv2));
        // One more wrong answer, A on single question 1 of detail 1, is posted so the analysis
        // opened next holds two wrong questions.
        post("api/question/commit_question", "detail_id", "1", "content", "[{\"single_id\":1,\"answer\":\"A\"}]");
        wrong.performClick();
        AnswerAnalysisActivity analysis = next(details.get(), AnswerAnalysisActivity.class);
        waitFor("the two wrong questions", () -> text(content(analysis), R.id.tv3).endsWith("/2"));
        // Removing the shown question from the log cuts the counter from 2 to 1.
        content(analysis).findViewById(R.id.scjlTv).performClick();
        waitFor("one left", () -> text(content(analysis), R.id.tv3).equals("1/1"));
        content(analysis).findViewById(R.id.dtkTv).performClick();
        rows(list(next(analysis, AnswerCardActivity.class)), 2);
        // Removing the last one brings an AlertDialog, and confirming it finishes the analysis
        // screen.
        content(analysis).findViewById(R.id.scjlTv).performClick();
        waitFor("the all-removed dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(analysis.isFinishing());
        // Pausing and resuming the details screen reloads it, and its list must then be empty.
        details.pause().resume();
        empty(list(details.get()));
    }

    @Test
    public void itembankRecordsListTheSubmissionAndDeletingItRemovesIt() {
        ItembankRecordManageActivity records = Robolectric.buildActivity(ItembankRecordManageActivity.class).setup().get();
        ViewPager pager = records.findViewById(R.id.ViewPager);
        // The chapter records page holds one record, the seeded submission for "1.2 有理数的加法" with
        // one right answer.
        RecyclerView chapterRecords = rows(list(pager.getChildAt(0)), 1);
        assertEquals("1.2 有理数的加法 对题数：1", text(row(chapterRecords, 0), R.id.tv1) + " " + text(row(chapterRecords, 0), R.id.tv3));
        records.findViewById(R.id.deleteButton).performClick();
        // The delete button makes the rows' check boxes visible; after checking row 0 and
        // confirming, the list empties and the button reads "编辑" again.
        waitFor("the check box", () -> row(chapterRecords, 0).findViewById(R.id.CheckBox).getVisibility() == View.VISIBLE);
        row(chapterRecords, 0).findViewById(R.id.CheckBox).performClick();
        records.findViewById(R.id.confirmButton).performClick();
        empty(chapterRecords);
        assertEquals("编辑", text(content(records), R.id.deleteButton));
    }

    /** The answer page on screen. */
    private static View page(FragmentActivity activity) {
        // One second of looper time lets the pager settle after a page change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = find(content(activity), ViewPager.class);
        pager.computeScroll(); // what a device's frames do: the pager's scroll ends, far pages are dropped
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The page on screen is the attached fragment whose user-visible hint is true;
            // fragments with no view are skipped.
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no answer page");
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search in which the view itself counts; the first match wins, or
        // null if none.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static RecyclerView list(View view) {
        // A one-element array carries the result out because the lambda may only capture
        // effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("a list", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: pagers lay out, pages attach
            return (list[0] = find(view, RecyclerView.class)) != null;
        });
        return list[0];
    }

    private static RecyclerView list(Activity activity) {
        return list(content(activity));
    }

    private static RecyclerView rows(RecyclerView list, int count) {
        // The adapter may be set only once loading is done, so null is checked first, and the
        // count must match exactly rather than at least.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Waits for the list page's empty state (its one error row). */
    private static void empty(RecyclerView list) {
        waitFor("an empty list", () -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == ListPage.TYPE_ERROR);
    }


}
