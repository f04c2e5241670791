/*
 * Robolectric tests that drive MainActivity's documents tab, the WebView note editor, the history
 * list and preview screens, and the table editor. No page actually runs, so the ScriptLog shadow
 * records every script a screen sends to its WebView. Each test checks that recorded script and
 * then plays the page's reply through the JavaScript interfaces the screens registered ("EQ" and
 * "TableJS"). setUp gives each test a new notes store and storage permissions. startMain fills the
 * shared mainController and main fields, which tearDown later settles and destroys.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import org.wordpress.android.editor.lib.dao.*;
import org.wordpress.android.editor.lib.event.*;
import org.wordpress.android.editor.utils.TableJSUtils;
import org.wordpress.android.editor.web.listener.JsCallbackReceiver;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;

import cn.sylatia.wordhandle.ui.activity.*;
import cn.sylatia.wordhandle.ui.base.BaseActivity;
import cn.sylatia.wordhandle.ui.fragment.DocFragment;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.word.HtmlFileUtil;

/** The notes editor, its saves through MainActivity, history and table editing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotesEditorTest.ScriptLog.class)
public class NotesEditorTest {

    /** Keeps every script a WebView was asked to evaluate, in order. */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * One list per WebView shadow, so each screen's scripts stay apart; scripts() reaches a
         * screen's list through its WebView.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recording happens before delegating, so a script is logged even if the base handling
            // throws.
            scripts.add(script);
            // Forwarding to the base shadow keeps its own bookkeeping of evaluated scripts intact.
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * EventBus subscriber that gathers the NoteSaveEventMsg answers MainActivity posts back, so a
     * test can count them after waiting.
     */
    public static class Answers {
        final List<NoteSaveEventMsg> got = new ArrayList<>();

        @Subscribe
        public synchronized void on(NoteSaveEventMsg msg) {
            // synchronized keeps appends one at a time if answers are posted from more than one
            // thread.
            got.add(msg);
        }
    }

    /**
     * The exact request every screen here sends before saving or publishing; its callback name
     * 'saveHtml' is the key pageAnswers answers under.
     */
    private static final String GET_HTML = "RICHEditor.getHtml('saveHtml')";
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    private DaoManager dao;

    @Before
    public void setUp() throws Exception {
        freshApp();
        // The notes store is a process singleton: a fresh one for each test's app.
        Field f = DaoManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Both storage permissions are granted up front; the permission test then denies write on
        // top of this.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dao = DaoManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Pending work is settled before MainActivity is torn down, and only tests that called
        // startMain have a controller to destroy.
        settle();
        if (mainController != null) {
            mainController.pause().stop().destroy();
        }
    }

    @Test
    public void newDocumentFromDocumentsTabIsSavedAsDocxListedAndReopened() {
        // Clicking the documents-tab title creates an empty note and starts the editor with its
        // id, which the editor shows as setHtml('').
        login();
        View docs = startMain();
        docs.findViewById(R.id.lly_word_title).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        long noteId = open.getLongExtra("noteId", 0);
        assertEquals("", dao.findNote(noteId).getHtml());
        WordWebEditActivity editor = open(WordWebEditActivity.class, open);
        assertTrue(scripts(editor).contains("RICHEditor.setHtml('')"));

        // Back sends GET_HTML; the page's answer becomes an 8001 save whose 8003 reply finishes
        // the editor, writing a .docx named after the note into the root folder.
        editor.onBackPressed();
        String html = "<p>会议纪要</p><p>第二行</p>";
        pageAnswers(editor, html);
        assertTrue("8003 closes the editor", waitFor(editor::isFinishing, 10000));
        Note note = dao.findNote(noteId);
        assertEquals(html, note.getHtml());
        File docx = new File(note.getFilePath());
        assertEquals(FileUtil.getRootPath(), docx.getParent());
        assertTrue(HtmlFileUtil.readDocFile(docx.getPath()).contains("会议纪要"));

        // MainActivity is paused and resumed before the new file is looked for in the list, for up
        // to 5 s.
        mainController.pause().resume();
        assertTrue("listed", waitFor(() -> findText(docs, docx.getName()) != null, 5000));
        // Reopening the listed file passes its path, not a note id, and the editor shows the
        // stored html unchanged.
        row(docs, docx.getName()).findViewById(R.id.ll_file_title).performClick();
        Intent reopen = shadowOf(main).getNextStartedActivity();
        assertEquals(docx.getPath(), reopen.getStringExtra("path"));
        assertTrue(scripts(open(WordWebEditActivity.class, reopen)).contains("RICHEditor.setHtml('" + html + "')"));
    }

    @Test
    public void newDocumentWaitsForEveryStoragePermission() {
        login();
        // Read stays granted while write is denied, so the request result below reports one grant
        // and one denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View docs = startMain();
        docs.findViewById(R.id.lly_word_title).performClick();
        main.onRequestPermissionsResult(BaseActivity.REQ_PERM_CODE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Drains every started intent; intents with no component cannot be the editor and pass,
        // but any intent for WordWebEditActivity fails the test.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue("no editor without write access", next.getComponent() == null
                    || !next.getComponent().getClassName().equals(WordWebEditActivity.class.getName()));
        }
    }

    @Test
    public void emptyNewNoteIsGivenUp() {
        startMain();
        Note note = dao.createNote("", 1);
        WordWebEditActivity editor = editNote(note);
        editor.onBackPressed();
        // "<p><br></p>" counts as empty: the editor finishes at once, without waiting for a reply
        // from MainActivity.
        pageAnswers(editor, "<p><br></p>");
        assertTrue(editor.isFinishing());
        // The 8005 removal runs asynchronously, and afterwards the root folder must hold no file
        // at all.
        assertTrue("8005 drops the note", waitFor(() -> dao.findNote(note.getId()) == null, 5000));
        assertEquals(0, new File(FileUtil.getRootPath()).list().length);
    }

    @Test
    public void openingDocxFromListShowsItsContentAndSavesEdits() throws Exception {
        login();
        String path = writeDocx("季度报告");
        // The source file gets a bold first run, a right-aligned paragraph and a 2x2 table with
        // only two cells filled, so the round trip checks formatting as well as text.
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(path))) {
            doc.getParagraphs().get(0).getRuns().get(0).setBold(true);
            XWPFParagraph right = doc.createParagraph();
            right.setAlignment(ParagraphAlignment.RIGHT);
            right.createRun().setText("二〇二四年");
            XWPFTable table = doc.createTable(2, 2);
            table.getRow(0).getCell(0).setText("甲");
            table.getRow(1).getCell(1).setText("丁");
            try (FileOutputStream out = new FileOutputStream(path)) {
                doc.write(out);
            }
        }
        // Left before the file was shown: the read that comes back later is not shown.
        ActivityController<WordWebEditActivity> early = Robolectric.buildActivity(WordWebEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WordWebEditActivity.class).putExtra("path", path)).create();
        early.get().finish();
        early.destroy();
        // The note for the path still appears, so the import finishes even though its screen was
        // destroyed.
        assertTrue(waitFor(() -> dao.findNoteByFilePath(path) != null, 10000));
        View docs = startMain();
        assertTrue(waitFor(() -> findText(docs, "季度报告.docx") != null, 5000));
        row(docs, "季度报告.docx").findViewById(R.id.ll_file_title).performClick();
        WordWebEditActivity editor = open(WordWebEditActivity.class, shadowOf(main).getNextStartedActivity());
        // The bold run must reach the page as <b>季度报告</b>, and the stored html must contain the
        // table as paragraphs inside cells.
        assertTrue("read from the file", waitFor(() -> scripts(editor).stream()
                .anyMatch(s -> s.startsWith("RICHEditor.setHtml(") && s.contains("<b>季度报告</b>")), 10000));
        String html = dao.findNoteByFilePath(path).getHtml();
        assertTrue(html, html.contains("<table><tbody><tr><td><p>甲</p>"));

        editor.onBackPressed();
        // Only the title text changes, e.g. "季度报告" becomes "季度报告（修订）", so everything else must
        // survive the write back.
        String edited = html.replace("季度报告", "季度报告（修订）");
        pageAnswers(editor, edited);
        assertTrue(waitFor(editor::isFinishing, 10000));
        assertEquals(edited, dao.findNoteByFilePath(path).getHtml());
        try (XWPFDocument saved = new XWPFDocument(new FileInputStream(path))) {
            XWPFRun title = saved.getParagraphs().get(0).getRuns().get(0);
            assertEquals("季度报告（修订）", title.text());
            assertTrue(title.isBold());
            assertEquals("二〇二四年", saved.getParagraphs().get(1).getText());
            // The paragraph written as RIGHT is expected to read back as END after the save.
            assertEquals(ParagraphAlignment.END, saved.getParagraphs().get(1).getAlignment());
            XWPFTable table = saved.getTables().get(0);
            // The table keeps both rows even though only the diagonal cells "甲" and "丁" hold text.
            assertEquals(2, table.getNumberOfRows());
            assertEquals("甲", table.getRow(0).getCell(0).getText());
            assertEquals("丁", table.getRow(1).getCell(1).getText());
        }
    }

    @Test
    public void fileMenuHistoryListsNewestFirstPreviewsAndRecoversType1() throws Exception {
        login();
        String path = writeDocx("计划");
        Note note = dao.createNote("", 1);
        // Both versions point at the .docx, so the history's file menu finds this note; the first
        // version holds an apostrophe and a newline to test escaping.
        store(note.getId(), "<p>It's 第一版\n</p>", path);
        store(note.getId(), "<p>第二版</p>", path);
        View docs = startMain();
        assertTrue(waitFor(() -> findText(docs, "计划.docx") != null, 5000));
        // The row's properties button opens a bottom sheet whose "历史版本" item starts the history
        // list with the note id and type 1.
        row(docs, "计划.docx").findViewById(R.id.properties).performClick();
        chooseMenu("历史版本");
        Intent history = shadowOf(main).getNextStartedActivity();
        assertEquals(note.getId(), history.getLongExtra("noteId", 0));
        assertEquals(1, history.getIntExtra("type", 0));

        HistoryNoteActivity list = build(HistoryNoteActivity.class, history);
        List<String> shown = texts(root(list));
        // indexOf matches whole strings, so the older entry must read exactly "It's 第一版", without
        // tags or newline, and appear after "第二版".
        assertTrue(shown.toString(), shown.indexOf("第二版") >= 0 && shown.indexOf("第二版") < shown.indexOf("It's 第一版"));
        // A version with no title shown in a reused holder leaves no earlier title behind.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rvHistory);
        // The holder at position 0 already shows a title, so binding an untitled version into it
        // tests that the old text is overwritten with "".
        RecyclerView.ViewHolder reused = rv.findViewHolderForAdapterPosition(0);
        List<HistoryNote> versions = ReflectionHelpers.getField(list, "historyNotes");
        ReflectionHelpers.setField(versions.get(1), "title", "");
        rv.getAdapter().onBindViewHolder(reused, 1);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.tvTitle)).getText().toString());
        // Rebinding position 0 puts the holder back as it was before the version at position 1 is
        // opened.
        rv.getAdapter().onBindViewHolder(reused, 0);
        HistoryPreviewActivity preview = openVersion(list, 1);
        // The preview escapes for a single-quoted JS string: It's becomes It\'s and the newline
        // becomes backslash-n.
        assertTrue(waitFor(() -> scripts(preview).contains(
                "javascript:RICHEditor.setHtml('<p>It\\'s 第一版\\n</p>')"), 3000));
        WebSettings settings = web(preview).getSettings();
        assertFalse("file pages reach no other files or origins",
                settings.getAllowUniversalAccessFromFileURLs() || settings.getAllowFileAccessFromFileURLs());

        // Confirming recovery finishes the preview with result 2002, which the list receives along
        // with the intent it started.
        recover(preview);
        assertEquals(2002, shadowOf(preview).getResultCode());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 2002, shadowOf(preview).getResultIntent());
        // For type 1 the list itself writes the old version back into the store and into the
        // .docx, then passes 2002 on.
        assertTrue(waitFor(() -> dao.findNote(note.getId()).getHtml().equals("<p>It's 第一版\n</p>"), 5000));
        assertEquals(2002, shadowOf(list).getResultCode());
        assertTrue(waitFor(() -> HtmlFileUtil.readDocFile(path).contains("第一版"), 5000));
    }

    @Test
    public void editorHistoryRecoversType2AndMissingVersionIsReported() {
        startMain();
        Note note = dao.createNote("", 1);
        store(note.getId(), "<p>旧稿</p>", null);
        store(note.getId(), "<p>新稿</p>", null);
        WordWebEditActivity editor = editNote(note);
        // The editor's "历史" button starts the same list, but with type 2.
        findText(root(editor), "历史").performClick();
        Intent history = shadowOf(editor).getNextStartedActivity();
        assertEquals(2, history.getIntExtra("type", 0));

        HistoryNoteActivity list = build(HistoryNoteActivity.class, history);
        HistoryPreviewActivity preview = openVersion(list, 1);
        recover(preview);
        // With type 2 the list only passes the choice on and finishes; the store keeps the newest
        // version until the editor acts.
        assertEquals("type 2 leaves the store", "<p>新稿</p>", dao.findNote(note.getId()).getHtml());
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), 2002, shadowOf(preview).getResultIntent());
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(history, 2002, shadowOf(list).getResultIntent());
        // Receiving 2002 makes the editor show the old version, and its following save then stores
        // it.
        assertEquals("RICHEditor.setHtml('<p>旧稿</p>')", last(editor));
        assertTrue(waitFor(() -> "<p>旧稿</p>".equals(dao.findNote(note.getId()).getHtml()), 5000));

        // Id 999 matches no stored version, so "恢复" reports the missing version instead of asking
        // for confirmation.
        HistoryPreviewActivity missing = build(HistoryPreviewActivity.class, new Intent().putExtra("historyNoteId", 999L));
        findText(root(missing), "恢复").performClick();
        assertEquals("历史文档不存在！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tableButtonEditsTableAndEditorInsertsIt() {
        startMain();
        Note note = dao.createNote("<p>正文</p>", 1);
        WordWebEditActivity editor = editNote(note);
        // With no table at the caret, the request goes out with type "0" and a starting table in
        // currentTable.
        findText(root(editor), "表格").performClick();
        Intent tableIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals("0", tableIntent.getStringExtra("currentType"));
        String table = tableIntent.getStringExtra("currentTable");

        EditTableViewActivity tables = open(EditTableViewActivity.class, tableIntent);
        assertTrue(scripts(tables).contains("RICHEditor.setHtml('" + table + "')"));
        for (int id : new int[]{R.id.add_row, R.id.del_row, R.id.add_column, R.id.del_column}) {
            tables.findViewById(id).performClick();
            // Each of the four buttons loads a javascript: URL naming its action, such as
            // javascript:addRow().
            assertTrue(shadowOf(web(tables)).getLastLoadedUrl().matches("javascript:(add|del)(Row|Column)\\(\\)"));
        }
        String bigger = table.replace("</tbody>", "<tr><td>3</td><td>3</td></tr></tbody>");
        // TableJS reports the edited table with a third row, just as the page would after a
        // button.
        tableJs(tables).success(bigger, "");
        tables.findViewById(R.id.txt_publish).performClick();
        pageAnswers(tables, bigger);
        // Publishing returns code 2 with the new table and the type it came in with.
        assertEquals(2, shadowOf(tables).getResultCode());
        Intent result = shadowOf(tables).getResultIntent();
        assertEquals(bigger, result.getStringExtra("resultHtml"));
        assertEquals("0", result.getStringExtra("currentType"));

        shadowOf(editor).receiveResult(tableIntent, 2, result);
        // The insert is second to last because the editor follows it with GET_HTML, which the next
        // call answers to save the note.
        assertEquals("RICHEditor.insertHtml('" + bigger + "')", scripts(editor).get(scripts(editor).size() - 2));
        pageAnswers(editor, "<p>正文</p>" + bigger);
        assertTrue(waitFor(() -> dao.findNote(note.getId()).getHtml().contains("<td>3</td>"), 5000));
    }

    @Test
    public void tableResultRules() {
        String t = "<table><tbody><tr><td>a</td></tr></tbody></table>";
        String c = "<table><tbody><tr><td>c</td></tr></tbody></table>";
        Intent in = new Intent().putExtra("currentTable", t).putExtra("currentType", "1");
        EditTableViewActivity tables = open(EditTableViewActivity.class, in);
        // After an edit button, a page answer equal to the incoming table t brings up the
        // "请对内容进行编辑" dialog and the screen stays open.
        tables.findViewById(R.id.add_row).performClick();
        tables.findViewById(R.id.txt_publish).performClick();
        pageAnswers(tables, t);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("请对内容进行编辑"));
        assertFalse(tables.isFinishing());
        tableJs(tables).success(c, "");
        tables.findViewById(R.id.txt_publish).performClick();
        // Once TableJS has reported c, the result carries c although the page still answers with
        // t.
        pageAnswers(tables, t);
        assertEquals(c, shadowOf(tables).getResultIntent().getStringExtra("resultHtml"));

        EditTableViewActivity untouched = open(EditTableViewActivity.class, in);
        // With no button pressed, the page's answer c is returned as it is, along with the
        // incoming type "1".
        untouched.findViewById(R.id.txt_publish).performClick();
        pageAnswers(untouched, c);
        Intent result = shadowOf(untouched).getResultIntent();
        assertEquals(c, result.getStringExtra("resultHtml"));
        assertEquals("1", result.getStringExtra("currentType"));

        // The table the caret is in goes out as type "1" and comes back in its place.
        WordWebEditActivity editor = editNote(dao.createNote("<p>x</p>" + t, 1));
        // Telling the editor through TableJS that the caret is in table t makes the next table
        // request send t with type "1".
        tableJs(editor).html(t);
        findText(root(editor), "表格").performClick();
        Intent tableIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(t, tableIntent.getStringExtra("currentTable"));
        assertEquals("1", tableIntent.getStringExtra("currentType"));
        shadowOf(editor).receiveResult(tableIntent, 2, result);
        // A type "1" result replaces the caret's table instead of inserting a new one.
        assertEquals("RICHEditor.replaceTable('" + c + "')", scripts(editor).get(scripts(editor).size() - 2));
    }

    @Test
    public void mainActivityAppliesEditorEvents() {
        startMain();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        Note note = dao.createNote("", 1);
        // Two 8001 saves that differ only in saveType; exactly one of them draws an answer, of
        // type 8003 for this note.
        post(8001, note.getId(), 0, "<p>一</p>", 0);
        post(8001, note.getId(), 1, "<p>二</p>", 0);
        assertTrue(waitFor(() -> answers.got.size() > 0, 5000));
        assertEquals("only the save on Back is answered", 1, answers.got.size());
        assertEquals(8003, answers.got.get(0).getType());
        assertEquals(note.getId(), answers.got.get(0).getNoteId());

        // Each save added a version, listed newest first, so position 1 holds "<p>一</p>".
        long first = dao.findHistoryNotes(note.getId()).get(1).getId();
        post(80005, note.getId(), 0, null, 0);
        // The 80005 post with history id 0 changes nothing; the one with the real id restores
        // "<p>一</p>" and adds a third version, giving 3.
        post(80005, note.getId(), 0, null, first);
        assertTrue(waitFor(() -> "<p>一</p>".equals(dao.findNote(note.getId()).getHtml()), 5000));
        assertEquals("history id 0 is ignored", 3, dao.findHistoryNotes(note.getId()).size());
    }

    private View startMain() {
        // The "keyword" extra is passed as "2"; setup runs the full start-up, and idling the main
        // looper lets the tab fragments attach.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("keyword", "2");
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DocFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no documents tab");
    }

    private static View row(View docs, String name) {
        // findContainingItemView climbs from the matching TextView to its list row, so clicks
        // reach that row's own buttons.
        return ((RecyclerView) docs.findViewById(R.id.recycler)).findContainingItemView(findText(docs, name));
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setClass points intents captured from other screens at the wanted activity, and setup
        // brings it all the way to resumed.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Builds the screen and lets its page finish loading. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = build(type, intent);
        // Each screen must have asked for its asset page; since no page runs, the test marks the
        // load finished itself.
        String url = a instanceof HistoryPreviewActivity ? "file:///android_asset/preview.html"
                : "file:///android_asset/editor.html";
        assertEquals(url, shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), url);
        return a;
    }

    private static WordWebEditActivity editNote(Note note) {
        return open(WordWebEditActivity.class, new Intent().putExtra("noteId", note.getId()));
    }

    private static WebView web(Activity a) {
        // The three screens give their WebView different ids; any other activity is treated as the
        // note editor.
        return a.findViewById(a instanceof EditTableViewActivity ? R.id.rich_Editor
                : a instanceof HistoryPreviewActivity ? R.id.webPreview : R.id.webEditor);
    }

    private static List<String> scripts(Activity a) {
        // The shadow config makes every WebView's shadow a ScriptLog, so the cast holds for any
        // screen here.
        return ((ScriptLog) Shadow.extract(web(a))).scripts;
    }

    private static String last(Activity a) {
        return scripts(a).get(scripts(a).size() - 1);
    }

    /** The page answers the getHtml request just sent, as editor.html does through window.EQ. */
    private static void pageAnswers(Activity a, String html) {
        // The last script must be GET_HTML, so the reply always answers a pending request and not
        // a stale one.
        assertEquals(GET_HTML, last(a));
        ((JsCallbackReceiver) shadowOf(web(a)).getJavascriptInterface("EQ")).executeCallback("saveHtml", html);
    }

    private static TableJSUtils tableJs(Activity a) {
        // The page reports table edits through this interface, which the tests call directly in
        // place of the page.
        return (TableJSUtils) shadowOf(web(a)).getJavascriptInterface("TableJS");
    }

    private static HistoryPreviewActivity openVersion(HistoryNoteActivity list, int position) {
        // Idling lets the RecyclerView lay out its holders, or the lookup by position would find
        // none.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list.findViewById(R.id.rvHistory);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rlNote).performClick();
        // peek leaves the started intent queued for the later receiveResult, and the copy keeps
        // build's setClass from changing it.
        return open(HistoryPreviewActivity.class, new Intent(shadowOf(list).peekNextStartedActivity()));
    }

    private static void recover(HistoryPreviewActivity preview) {
        findText(root(preview), "恢复").performClick();
        // "恢复" asks for confirmation; the positive button confirms, and idling runs whatever the
        // click posted before the finish is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
    }

    /** Picks the item of the bottom sheet the file menu shows. */
    private static void chooseMenu(String title) {
        // Items are matched by MenuItem title with contentEquals, since titles are CharSequences;
        // a missing title fails the test.
        AbsListView menu = listIn(latestDialog().getWindow().getDecorView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object item = menu.getAdapter().getItem(i);
            if (item instanceof MenuItem && title.contentEquals(((MenuItem) item).getTitle())) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static AbsListView listIn(View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        // Depth-first search that checks a view before its children; the loop stops at once for
        // views that are not ViewGroups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AbsListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What MainActivity's 8001 handler stores. */
    private void store(long noteId, String html, String path) {
        // Writes straight to the store, with no event or file write, and each call adds one
        // history version, as the history tests count on.
        NoteEventMsg msg = new NoteEventMsg();
        msg.setNoteId(noteId);
        msg.setHtml(html);
        msg.setFilePath(path);
        dao.updateNote(msg);
    }

    /**
     * Goes through the default EventBus, so MainActivity's subscriber handles it, along with any
     * other subscriber registered at the time.
     */
    private static void post(int type, long noteId, int saveType, String html, long historyNoteId) {
        NoteEventMsg msg = new NoteEventMsg();
        msg.setType(type);
        msg.setNoteId(noteId);
        msg.setSaveType(saveType);
        msg.setHtml(html);
        msg.setHistoryNoteId(historyNoteId);
        EventBus.getDefault().post(msg);
    }

    private static String writeDocx(String text) throws Exception {
        // The file name is the text plus ".docx" in the root folder, which is the name the
        // documents list shows.
        File file = new File(FileUtil.getRootPath(), text + ".docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        // The absolute path is what the store records, so lookups by this path match the notes it
        // creates.
        return file.getAbsolutePath();
    }

    private static void login() {
        signInAtBackend("13800000010");
    }
}
