/*
 * Drives MainActivity's home tab and the screens it opens under Robolectric, checking the Intents
 * started, the rows shown and the data the test server has stored. AppTestSupport.logIn runs
 * before each test. Data is seeded by posting to the server's API before a screen is built, so the
 * screen's first load already sees it. Rows are found by adapter view type with position or by
 * their text with rowWith. row scrolls a position into view and idles the main looper so its
 * ViewHolder exists before it is clicked. text flattens every TextView under a view into one
 * string, which the tests search with contains. getNextStartedActivity pops the oldest started
 * Intent, so each click that opens a screen is read back right after it.
 */
package com.jalreria.manfenxuetang.home;

import static com.jalreria.manfenxuetang.AppTestSupport.PHONE;
import static com.jalreria.manfenxuetang.AppTestSupport.post;
import static com.jalreria.manfenxuetang.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrirex.ui_mvplibrary.ui.listener.MyItemTouchHelp;
import com.facebook.drawee.view.SimpleDraweeView;

import com.jalreria.manfenxuetang.AppTestSupport;
import com.jalreria.manfenxuetang.R;
import com.jalreria.manfenxuetang.app.manage.UserInfoManage;
import com.jalreria.manfenxuetang.ui.activity.ImgActivity;
import com.jalreria.manfenxuetang.ui.activity.MainActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerActivity;
import com.jalreria.manfenxuetang.ui.activity.curriculum.AnswerResultActivity;
import com.jalreria.manfenxuetang.ui.activity.home.AgreementInfoActivity;
import com.jalreria.manfenxuetang.ui.activity.home.AskActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyAgreementActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCurriculumActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyCurriculumListActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyNoteActivity;
import com.jalreria.manfenxuetang.ui.activity.home.MyNoteDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.PlayerActivity;
import com.jalreria.manfenxuetang.ui.activity.itembank.TestpaperDetailsActivity;
import com.jalreria.manfenxuetang.ui.activity.home.QuestionsRecordManageActivity;
import com.jalreria.manfenxuetang.ui.activity.home.WatchRecordActivity;
import com.jalreria.manfenxuetang.ui.fragment.home.QuestionsRecordCompleteFragment;
import com.jalreria.manfenxuetang.ui.fragment.home.QuestionsRecordIngFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Comparator;


/** The home tab and the learning-record screens (J12-J18), run as the app joins them, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test runs logged in unless it logs out itself.
        AppTestSupport.logIn();
    }

    @Test
    public void homeTabShowsRecordsAndOpensPlayerAnsweringAndResult() throws Exception {
        // Posted before MainActivity is built so the tab's first load includes a paper record for
        // detail 5, which the click on the first view-type 7 row must then open.
        post("api/question/commit_question", "detail_id", "5", "content", "[]");   // a past paper record, the latest
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        // The first view-type 3 row shows the study progress text, and clicking it later opens the
        // player.
        assertTrue(text(row(list, position(list, 3))).contains("学习进度："));
        row(list, position(list, 7)).findViewById(R.id.button1).performClick();   // a paper record: its details
        Intent paper = shadowOf(main).getNextStartedActivity();
        assertEquals(TestpaperDetailsActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(5, paper.getIntExtra("id", 0));
        // The row right after the first view-type 7 row is a chapter record, which shows a score.
        View chapter = row(list, position(list, 7) + 1);
        assertTrue(text(chapter).contains("得分："));

        row(list, position(list, 3)).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The expected cid comes from the server: the cid of the user's stored scan with the
        // largest "at" value.
        assertEquals(lastWatchedCourse(), player.getIntExtra("cid", 0));

        chapter.findViewById(R.id.button1).performClick();   // a chapter record: straight to answering
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(1, answer.getIntExtra("chapter_type", 0));

        chapter.findViewById(R.id.button2).performClick();
        // The chapter row's second button opens the result for the same record, so its detail_id
        // must equal the id the first button passed to AnswerActivity.
        assertEquals(answer.getIntExtra("id", 0),
                AppTestSupport.next(main, AnswerResultActivity.class).getIntent().getIntExtra("detail_id", -1));
    }

    @Test
    public void homeTabLoggedOutShowsThePlaceholders() {
        // Logging out before the activity is built makes its first load run logged out; home still
        // waits for a view-type 8 row, so that row shows either way.
        UserInfoManage.getInstance().logOut();
        RecyclerView list = home().findViewById(R.id.RecyclerView);
        // Logged out, rows of types 5 and 9 appear past position 0 while types 3 and 7 are absent,
        // and the type 5 row carries the empty watch-record text.
        assertTrue(position(list, 5) > 0 && position(list, 9) > 0 && position(list, 3) < 0 && position(list, 7) < 0);
        assertTrue(text(row(list, position(list, 5))).contains("暂无听课记录"));
    }

    @Test
    public void homeTabDropsTheChapterRecordsWhenShownAgainAfterALogOut() throws Exception {
        post("api/question/commit_question", "detail_id", "1", "content", "[]");
        // Built through a controller rather than home() so the same activity can later be taken
        // through stop and restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.RecyclerView);
        waitFor("the chapter records", () -> position(list, 7) >= 0);
        UserInfoManage.getInstance().logOut();
        // Leaving and returning to the screen after the logout reloads the tab, and the idle runs
        // that reload; afterwards the type 7 rows must be gone and the type 9 row still present.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(position(list, 9) > 0 && position(list, 7) < 0);
    }

    @Test
    public void myCoursesSignedClassOpensItsCourseListAndThePlayer() {
        MyCurriculumActivity courses = fromHome(R.id.tab1Button, MyCurriculumActivity.class);
        RecyclerView list = courses.findViewById(R.id.RecyclerView);
        // Exactly two classes are expected, one signed and one not, and each is picked by its
        // status text.
        waitFor("my courses", () -> list.getAdapter().getItemCount() == 2);
        rowWith(list, "已签署").performClick();
        MyCurriculumListActivity classList = AppTestSupport.next(courses, MyCurriculumListActivity.class);
        RecyclerView menus = classList.findViewById(R.id.RecyclerView);
        waitFor("the class's courses", () -> position(menus, 3) >= 0);
        // The class's course list starts with a "基础课程" row at position 0, and the first view-type
        // 3 row starts the player with cid 1.
        assertTrue(text(row(menus, 0)).contains("基础课程"));
        row(menus, position(menus, 3)).performClick();
        assertEquals(1, shadowOf(classList).getNextStartedActivity().getIntExtra("cid", 0));
    }

    @Test
    public void unsignedClassLeadsToTheAgreementWhichSignsOnTheStandIn() {
        MyCurriculumActivity courses = fromHome(R.id.tab1Button, MyCurriculumActivity.class);
        RecyclerView list = courses.findViewById(R.id.RecyclerView);
        waitFor("my courses", () -> list.getAdapter().getItemCount() == 2);
        // The unsigned class opens a popup window rather than a screen; it is read as the
        // application's latest popup, and its confirm button leads to MyAgreementActivity.
        rowWith(list, "未签署").performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(text(window).contains("签署本协议后方可观看"));
        window.findViewById(R.id.confirmTV).performClick();

        MyAgreementActivity agreements = AppTestSupport.next(courses, MyAgreementActivity.class);
        RecyclerView rows = agreements.findViewById(R.id.RecyclerView);
        waitFor("my agreements", () -> rows.getAdapter().getItemCount() == 2);
        rowWith(rows, "数学专项班").performClick();
        AgreementInfoActivity info = AppTestSupport.next(agreements, AgreementInfoActivity.class);
        TextView sign = info.findViewById(R.id.tv1);
        // The agreement starts unsigned with the label "签署"; clicking it must turn the label to
        // "已签署" and leave every stored order of the user with signed = 1.
        assertEquals("签署", sign.getText().toString());
        sign.performClick();
        waitFor("已签署", () -> "已签署".equals(sign.getText().toString()));
        assertTrue(AppTestSupport.server().stored("orders", PHONE).stream().allMatch(o -> o.get("signed").getAsInt() == 1));
    }

    @Test
    public void notesReorderedEditedAndDeletedAreSoOnTheStandIn() throws Exception {
        // Two notes on the same course item, posted in this order; the list shows the later one,
        // 笔记乙, at row 0, as the details check confirms.
        post("api/member/courseNote", "cmid", "101", "cm_time", "00:10", "content", "笔记甲");
        post("api/member/courseNote", "cmid", "101", "cm_time", "00:20", "content", "笔记乙");
        MyNoteActivity notes = fromHome(R.id.tab3Button, MyNoteActivity.class);
        RecyclerView list = notes.findViewById(R.id.RecyclerView);
        waitFor("my notes", () -> list.getAdapter().getItemCount() >= 4);
        row(list, 0).performClick();
        MyNoteDetailsActivity details = AppTestSupport.next(notes, MyNoteDetailsActivity.class);
        assertEquals("笔记乙", ((TextView) details.findViewById(R.id.tv1)).getText().toString());
        // The "编辑" text is searched for in the whole window because it is not inside the list;
        // tapping it comes before the drag, edit and delete steps below.
        withText(notes.getWindow().getDecorView(), "编辑").performClick();

        // The screen's private drag helper is read by reflection so a drag from row 0 to row 1 can
        // be fed straight to onMove.
        MyItemTouchHelp drag = field(notes, "mMyItemTouchHelp");
        drag.onMove(list, list.getChildViewHolder(row(list, 0)), list.getChildViewHolder(row(list, 1)));
        // Moving 笔记乙 from row 0 to below 笔记甲 must store sort 1 for 笔记甲 and 2 for 笔记乙, so stored
        // sorts rise from the top row down.
        waitFor("the new order", () -> sortOf("笔记甲") == 1 && sortOf("笔记乙") == 2);

        // Row 1 now holds 笔记乙; its edit popup changes the content to 笔记乙改, and the sort must stay
        // 2.
        row(list, 1).findViewById(R.id.contentButton).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.input1)).setText("笔记乙改");
        window.findViewById(R.id.confirmTV).performClick();
        waitFor("the edit", () -> sortOf("笔记乙改") == 2);

        // Row 0 now holds 笔记甲; after the delete it is gone from the server (-1) and the edited
        // note keeps sort 2.
        View delete = row(list, 0).findViewById(R.id.deleteButton);
        delete.performClick();
        delete.performClick();   // a second tap on the row being removed deletes nothing more
        waitFor("the delete", () -> ShadowToast.showedToast("删除成功"));
        assertEquals(-1, sortOf("笔记甲"));
        assertEquals(2, sortOf("笔记乙改"));
    }

    @Test
    public void watchRecordOpensThePlayer() {
        WatchRecordActivity records = fromHome(R.id.tab4Button, WatchRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.RecyclerView);
        // The first view-type 1 row marks the records as loaded; the record at row 0 must open the
        // player on the most recently watched course.
        waitFor("the watch records", () -> position(list, 1) >= 0);
        row(list, 0).performClick();
        Intent player = shadowOf(records).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(lastWatchedCourse(), player.getIntExtra("cid", 0));
    }

    @Test
    public void questionsRecordShowsBothTabsOpensPicturesAndReloadsOnReturn() throws Exception {
        // The image URL points at the server's own files, and the post joins two copies with "|"
        // so the question carries two pictures.
        String img = AppTestSupport.server().baseUrl() + "files/img/q.png";
        post("api/member/addQuestion", "cmid", "101", "content", "未答的问题", "image", img + "|" + img);
        MainActivity main = home();
        // Only the started Intent is taken from this click; the screen is then built from it
        // through a controller so its lifecycle can be driven later.
        row(main.findViewById(R.id.RecyclerView), 0).findViewById(R.id.tab5Button).performClick();
        ActivityController<QuestionsRecordManageActivity> controller =
                Robolectric.buildActivity(QuestionsRecordManageActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        QuestionsRecordManageActivity manage = controller.get();
        // Each tab is a fragment with its own list, found by fragment class; the wait needs the
        // question posted above in one tab and a reply in the other.
        RecyclerView unanswered = listOf(manage, QuestionsRecordIngFragment.class);
        RecyclerView answered = listOf(manage, QuestionsRecordCompleteFragment.class);
        waitFor("both tabs", () -> text(unanswered).contains("未答的问题") && text(answered).contains("回复: 不一定"));

        RecyclerView pictures = row(unanswered, 0).findViewById(R.id.recyclerView1);
        // Clicking the second picture opens ImgActivity with that picture's URL in data1 and a
        // pager holding both pictures.
        row(pictures, 1).performClick();
        ImgActivity viewer = AppTestSupport.next(manage, ImgActivity.class);
        assertEquals(img, viewer.getIntent().getStringExtra("data1"));
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.ViewPager)).getAdapter().getCount());

        // Posted while the screen is open, so only the lifecycle round trip below can bring it
        // into the unanswered tab.
        post("api/member/addQuestion", "cmid", "101", "content", "又一个问题");
        controller.pause().stop().restart().start().resume();
        waitFor("the reload on return", () -> text(unanswered).contains("又一个问题"));
    }

    @Test
    public void askingWithAPictureAddsTheQuestionToThePlayersQAndAList() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                PlayerActivity.getIntent(RuntimeEnvironment.getApplication(), 1, 1)).setup().get();
        // PlayerActivity is opened for course 1, item 1, and the tab layout is awaited because it
        // appears only after loading.
        waitFor("the catalogue", () -> player.findViewById(R.id.CommonTabLayout) != null);
        // The tab strip is the layout's first child, and its third tab shows the Q&A list in
        // RecyclerView3.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) player.findViewById(R.id.CommonTabLayout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        RecyclerView qa = player.findViewById(R.id.RecyclerView3);
        waitFor("the Q&A list", () -> text(qa).contains("中心句一定在第一段吗"));
        player.findViewById(R.id.jumPbutton).performClick();
        AskActivity ask = AppTestSupport.next(player, AskActivity.class);

        ask.findViewById(R.id.confirmButton).performClick();
        // Submitting with no text is refused with a toast whose text is the edit field's hint.
        assertEquals(((EditText) ask.findViewById(R.id.editText)).getHint().toString(), ShadowToast.getTextOfLatestToast());
        ask.findViewById(R.id.imgView2).performClick();   // picker cancelled: the slot must not block the submit
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ask.findViewById(R.id.imgView1).performClick();
        // The picked file is a temporary one holding only the four bytes that begin a PNG
        // signature, deleted on exit and returned as a file Uri.
        File png = File.createTempFile("ask", ".png");
        png.deleteOnExit();
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(ask).receiveResult(shadowOf(ask).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        SimpleDraweeView slot = ask.findViewById(R.id.imgView1);
        // A controller set on the slot's drawee view is taken as the sign that the picture was
        // uploaded and shown.
        waitFor("the upload", () -> slot.getController() != null);
        ((EditText) ask.findViewById(R.id.editText)).setText("带图的问题");
        ask.findViewById(R.id.confirmButton).performClick();
        // Submitting must both finish AskActivity and make the player's Q&A list, still open
        // underneath, show the new question.
        waitFor("the Q&A reload", () -> ask.isFinishing() && text(qa).contains("带图的问题"));
        // The stored question's image must be a path under files/upload/ on the server, not the
        // local file Uri.
        assertTrue(AppTestSupport.server().stored("asks", PHONE).stream()
                .anyMatch(a -> a.get("image").getAsString().contains("files/upload/")));
    }

    // ---- helpers

    private static MainActivity home() {
        // Waits for a view-type 8 row, taken as the sign that the home list has loaded, logged in
        // or not.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        waitFor("the home tab", () -> position(list, 8) >= 0);
        return main;
    }

    /** Opens a screen from the home tab's quick-entry row. */
    private static <T extends Activity> T fromHome(int tab, Class<T> type) {
        MainActivity main = home();
        // Row 0 of the home list holds the quick-entry buttons, each found by its view id.
        row(main.findViewById(R.id.RecyclerView), 0).findViewById(tab).performClick();
        return AppTestSupport.next(main, type);
    }

    /** The list of one of the screen's tab fragments. */
    private static RecyclerView listOf(AppCompatActivity activity, Class<?> fragment) {
        // Returns the list of the first attached fragment of the given class; that fragment's view
        // must already exist.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) return f.getView().findViewById(R.id.RecyclerView);
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static View rowWith(RecyclerView list, String text) {
        // Each position is scrolled into view before its text is read, since off-screen rows have
        // no view; the first matching row wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i)).contains(text)) return row(list, i);
        }
        throw new AssertionError("no row with " + text);
    }

    private static int lastWatchedCourse() {
        // get() throws if the user has no stored scans.
        return AppTestSupport.server().stored("scans", PHONE).stream().max(Comparator.comparingLong(s -> s.get("at").getAsLong()))
                .get().get("cid").getAsInt();
    }

    /** The stand-in's sort of the user's note with this content, -1 if there is none. */
    private static int sortOf(String content) {
        // If several notes share the content, the first one stored decides.
        return AppTestSupport.server().stored("notes", PHONE).stream().filter(n -> content.equals(n.get("content").getAsString()))
                .mapToInt(n -> n.get("sort").getAsInt()).findFirst().orElse(-1);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object screen, String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, so the field must be declared
        // there and not in a superclass.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    /** First position of a row of the given view type, -1 if none. */
    private static int position(RecyclerView list, int viewType) {
        // Reads adapter item types, so it also finds rows that are not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) return i;
        }
        return -1;
    }

    /** The row view at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // If the position still has no ViewHolder after the scroll and idle, this throws a
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View withText(View view, String text) {
        // Depth-first search for the first TextView whose whole text equals the argument, or null
        // if none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View view) {
        // Each TextView's text is followed by "|", so a row with "a" and "b" flattens to "a|b|"
        // and neighbouring texts cannot run together into a false match.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
