/*
 * Robolectric tests of the documents tab and Word editing, driven through the real activities and
 * fragments. Each test begins with freshApp and writes sample Word files into FileUtil.getRootPath
 * through WordToHtml. It then opens MainActivity on tab 2 and reads the document list by laying
 * out its RecyclerView and reading row texts. The helpers at the end find rows, open a row's
 * bottom-sheet menu, click dialog buttons, wait for titled dialogs and take started intents in
 * order. Export tests grant VIP by writing session keys directly and check the converted files
 * under the cache share folder.
 */
package cn.sylatia.wordhandle;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;

import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.Note;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import cn.sylatia.wordhandle.auth.LoginUtils;
import cn.sylatia.wordhandle.ui.activity.MainActivity;
import cn.sylatia.wordhandle.ui.activity.RechargeActivity;
import cn.sylatia.wordhandle.ui.activity.WordEditActivity;
import cn.sylatia.wordhandle.ui.activity.WordWebEditActivity;
import cn.sylatia.wordhandle.ui.fragment.DocFragment;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.util.newutil.DateUtils;
import cn.sylatia.wordhandle.word.HtmlFileUtil;
import cn.sylatia.wordhandle.word.WordToHtml;
import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

/** The documents tab, Word editing, the file menu and export. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * Base64 PNG used as an inline picture, so the properties dialog has one image to count.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private String root;

    @Before
    public void setUp() {
        freshApp();
        root = FileUtil.getRootPath();
    }

    @After
    public void answered() {
        settle();
    }

    @Test
    public void listIsNewestFirstWithEmptyViewRefreshAndBroadcast() throws Exception {
        MainActivity main = main();
        // With no files the list shows a single placeholder row, which names reads just like a
        // file row.
        assertEquals(Arrays.asList("暂无文档"), names(main));
        // The minutes-ago argument sets modification times, so the order check tests newest-first
        // sorting: 新 at 1 minute comes before 旧 at 3.
        doc("旧.doc", "<p>a</p>", 3);
        doc("新.docx", "<p>b</p>", 1);
        // A .txt file in the same folder must not appear in the list.
        Files.write(new File(root, "说明.txt").toPath(), new byte[]{1});
        // The update_list broadcast makes the tab reload, and waitFor polls until the new names
        // show.
        main.sendBroadcast(new Intent("update_list"));
        assertTrue(waitFor(() -> names(main).equals(Arrays.asList("新.docx", "旧.doc")), 3000));
        // The second text of a row is the modified time in yyyy-MM-dd HH:mm form.
        assertTrue(texts(rows(main).get(0)).get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // This file is added without a broadcast, so only the pull-to-refresh started next can
        // bring it into the list.
        doc("最新.doc", "<p>c</p>", 0);
        ((MaterialSmoothRefreshLayout) docs(main).getView().findViewById(R.id.smoothRefreshLayout)).autoRefresh();
        assertTrue(waitFor(() -> names(main).equals(Arrays.asList("最新.doc", "新.docx", "旧.doc")), 3000));
    }

    @Test
    public void docOpensInEditorTypingSavesAndReopens() throws Exception {
        login();
        // The bold text in the saved HTML must come back as a bold span over the first two
        // characters.
        File file = doc("周报.doc", "<p><b>粗体</b>正文</p>", 0);
        MainActivity main = main();
        tap(main, "周报.doc");
        Intent open = next(main, WordEditActivity.class.getName());
        assertEquals(file.getAbsolutePath(), open.getStringExtra("path"));
        WordEditActivity edit = Robolectric.buildActivity(WordEditActivity.class, open).setup().get();
        EditText editor = edit.findViewById(R.id.richEditText);
        assertTrue(waitFor(() -> editor.getText().toString().startsWith("粗体正文"), 5000));
        assertEquals(Typeface.BOLD, editor.getText().getSpans(0, 2, StyleSpan.class)[0].getStyle());
        // Appending text triggers auto-save, and the right-hand button's text reports the result.
        editor.getText().append("补充");
        assertTrue(waitFor(() -> "自动保存成功".equals(((TextView) edit.findViewById(R.id.btn_right)).getText().toString()), 3000));
        // A second editor opened from the same intent reads the file back, proving the typed text
        // was written.
        EditText reopened = Robolectric.buildActivity(WordEditActivity.class, open).setup().get().findViewById(R.id.richEditText);
        assertTrue(waitFor(() -> reopened.getText().toString().contains("补充"), 5000));
        // The editor must already have written picTextDoc.html in the root for delete to succeed;
        // a folder of that name then makes the next save fail, and it is removed afterwards so
        // later saves work.
        File blocked = new File(root, "picTextDoc.html");
        assertTrue(blocked.delete() && blocked.mkdir());
        editor.getText().append("未存");
        // Checked at once, unlike the success message above, which is polled for.
        assertEquals("保存失败", ((TextView) edit.findViewById(R.id.btn_right)).getText().toString());
        assertTrue(blocked.delete());

        ARE_ToolbarDefault bar = edit.findViewById(R.id.areToolbar);
        // The arrow button must scroll the formatting toolbar to its right end; the root is drawn
        // on each poll before the scroll position is read.
        edit.findViewById(R.id.arrow).performClick();
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        assertTrue(waitFor(() -> {
            root(edit).draw(frame);
            return bar.getScrollX() == bar.getChildAt(0).getWidth() - bar.getWidth();
        }, 2000));
        edit.findViewById(R.id.iv_back).performClick();
        // Back returns to MainActivity with keyword 2, the documents tab that main() also opens.
        assertEquals("2", next(edit, MainActivity.class.getName()).getStringExtra("keyword"));

        // An editor with no path creates a file named word_ plus a 14-digit timestamp on its first
        // edit.
        EditText blank = Robolectric.buildActivity(WordEditActivity.class).setup().get().findViewById(R.id.richEditText);
        FilenameFilter words = (dir, name) -> name.matches("word_\\d{14}\\.doc");
        blank.getText().append("第一段");
        String made = new File(root).list(words)[0];
        // Waits until word_ plus DateUtils.getDataTime() no longer names the created file, so a
        // file newly made by the second edit would get a different name; the listing after it must
        // still hold only the first file.
        assertTrue(waitFor(() -> !made.equals("word_" + DateUtils.getDataTime() + ".doc"), 3000));
        blank.getText().append("第二段");
        assertArrayEquals(new String[]{made}, new File(root).list(words));
        // Both edits end up in the one created file.
        assertTrue(HtmlFileUtil.readDocFile(new File(root, made).getPath()).contains("第一段第二段"));
    }

    @Test
    public void extensionChoosesEditorAndIcon() throws Exception {
        login();
        doc("草稿.doc", "<p>a</p>", 1);
        File docx = doc("方案.docx", "<p>b</p>", 0);
        MainActivity main = main();
        // A .docx row gets the docx icon and a .doc row the doc icon, and tapping a .docx opens
        // WordWebEditActivity instead of WordEditActivity.
        assertEquals(R.drawable.ic_file_docx, icon(row(main, "方案.docx")));
        assertEquals(R.drawable.ic_file_doc, icon(row(main, "草稿.doc")));
        tap(main, "方案.docx");
        Intent open = next(main, WordWebEditActivity.class.getName());
        assertEquals(docx.getAbsolutePath(), open.getStringExtra("path"));
    }

    @Test
    public void fileMenuShowsPropertiesRenamesAndDeletes() throws Exception {
        File file = doc("计划.doc", "<p>四个汉字<img src=\"data:image/png;base64," + PNG + "\"></p>", 0);
        MainActivity main = main();
        menu(main, "计划.doc", "属性");
        String about = shadowOf(awaitDialog("文件属性")).getMessage().toString();
        // 字数 counts the four text characters and 图片 the single inline image.
        assertTrue(about, about.contains("名称：计划.doc") && about.contains("字数：4") && about.contains("图片：1"));

        DaoManager dao = DaoManager.getInstance(main);
        // A note linked to the file path checks that renaming moves the link to the new path and
        // that deleting removes the note.
        Note note = dao.createNote("<p>笔记</p>", 1);
        dao.updateNoteFilePath(note.getId(), file.getAbsolutePath());
        // The new name is given without an extension, and .doc is kept.
        rename(main, "计划.doc", "总结");
        assertTrue(waitFor(() -> names(main).equals(Arrays.asList("总结.doc")), 3000));
        File renamed = new File(root, "总结.doc");
        assertEquals(note.getId(), dao.findNoteByFilePath(renamed.getAbsolutePath()).getId());

        menu(main, "总结.doc", "删除");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(waitFor(() -> names(main).equals(Arrays.asList("暂无文档")), 3000));
        assertFalse(renamed.exists());
        assertNull(dao.findNote(note.getId()));
    }

    @Test
    public void renameRefusesEmptyAndTakenNames() throws Exception {
        File first = doc("甲.doc", "<p>a</p>", 1);
        doc("乙.doc", "<p>b</p>", 0);
        MainActivity main = main();
        // A whitespace-only name is refused as empty and a name held by another file is refused;
        // both files and the list order stay as they were.
        rename(main, "甲.doc", "  ");
        assertEquals("文件名不能为空", ShadowToast.getTextOfLatestToast());
        rename(main, "甲.doc", "乙");
        assertEquals("该文件名已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(first.exists());
        assertEquals(Arrays.asList("乙.doc", "甲.doc"), names(main));
    }

    @Test
    public void vipExportConvertsEachFormatAndSharesIt() throws Exception {
        login();
        doc("报告.doc", "<p>季度报告</p>", 0);
        MainActivity main = main();
        vip();
        menu(main, "报告.doc", "导出DOCX");
        awaitDialog("导出成功").dismiss();
        // The DOCX export must be a real OOXML file that holds the text, the PDF must begin with
        // the %PDF header, and the DOC share must contain the text.
        try (XWPFDocument docx = new XWPFDocument(new FileInputStream(shared(main, "报告.docx")))) {
            assertTrue(new XWPFWordExtractor(docx).getText().contains("季度报告"));
        }
        menu(main, "报告.doc", "导出PDF");
        awaitDialog("导出成功").dismiss();
        assertEquals("%PDF", read(shared(main, "报告.pdf")).substring(0, 4));
        menu(main, "报告.doc", "分享DOC");
        AlertDialog done = awaitDialog("导出成功");
        assertTrue(read(shared(main, "报告.doc")).contains("季度报告"));
        // Confirming the success dialog shares the file through a chooser wrapping ACTION_SEND,
        // with a FileProvider content URI and read permission granted.
        click(done, DialogInterface.BUTTON_POSITIVE);
        Intent send = next(main, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cn.sylatia.wordhandle.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void exportGateAsksLoginThenRechargeAndFailureShowsExportFailed() throws Exception {
        doc("合同.doc", "<p>a</p>", 0);
        MainActivity main = main();
        // Without a login, exporting first shows the phone login dialog.
        menu(main, "合同.doc", "导出PDF");
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "手机号登录"));
        login();
        // With app.pay.switch set to "0", a logged-in user who is not VIP is sent to
        // RechargeActivity and nothing is created under share.
        SPUtils.getInstance().put("app.pay.switch", "0");
        menu(main, "合同.doc", "分享DOC");
        assertNotNull(next(main, RechargeActivity.class.getName()));
        assertFalse(shared(main, "").exists());
        vip();
        // The converted file can't be stored where a folder of its name stands.
        shared(main, "合同.doc").mkdirs();
        menu(main, "合同.doc", "分享DOC");
        assertEquals("分享DOC文件", shadowOf(awaitDialog("导出失败")).getMessage().toString());
    }

    @Test
    public void docWrittenThenReadBackKeepsFormattingAndText() throws Exception {
        String path = new File(root, "往返.doc").getPath();
        // The input has the shape of android.text.Html output: a p with dir, numeric references
        // for non-ASCII letters and escaped ASCII. Reading it back must give decoded characters
        // while &lt; and &amp; stay escaped.
        WordToHtml.getInstance().writeWordDoc(RuntimeEnvironment.getApplication(), path,
                "<html><body><p dir=\"ltr\"><b>&#31895;</b><i>&#26012;</i><u>x</u> a&lt;b&amp;c</p></body></html>");
        String html = HtmlFileUtil.readDocFile(path);
        assertTrue(html, html.contains("<b>粗</b><i>斜</i><u>x</u> a&lt;b&amp;c"));
    }

    // ---- helpers ----

    private File doc(String name, String html, int minutesAgo) throws Exception {
        File file = new File(root, name);
        WordToHtml.getInstance().writeWordDoc(RuntimeEnvironment.getApplication(), file.getPath(), html);
        // Backdating lets tests fix the list order, and setLastModified must report success.
        assertTrue(file.setLastModified(System.currentTimeMillis() - minutesAgo * 60000L));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void login() {
        signInAtBackend("13800000009");
    }

    /** VIP in test code only: set after the start's user refresh has stored the server's "0". */
    private static void vip() {
        SPUtils.getInstance().put("user_type", "1");
        SPUtils.getInstance().put("expires_date", "2099-01-01 00:00:00");
    }

    private static MainActivity main() {
        // keyword 2 selects the documents tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("keyword", "2")).setup().get();
        // Waits for a DocFragment with a view and at least one row; the empty placeholder also
        // counts as a row.
        assertTrue(waitFor(() -> docs(main) != null && !rows(main).isEmpty(), 5000));
        // When signed in, waits until the start's user refresh has stored user_type, so that later
        // writes to the session keys come after it.
        if (LoginUtils.isLogin()) {
            assertTrue(waitFor(() -> SPUtils.getInstance().contains("user_type"), 10000));
        }
        return main;
    }

    private static void tap(MainActivity main, String name) {
        row(main, name).findViewById(R.id.ll_file_title).performClick();
    }

    private static DocFragment docs(MainActivity main) {
        // Picks the first DocFragment that already has a view, skipping instances whose view is
        // not created.
        return (DocFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DocFragment && f.getView() != null).findFirst().orElse(null);
    }

    private static List<View> rows(MainActivity main) {
        RecyclerView list = docs(main).getView().findViewById(R.id.recycler);
        // The list is measured and laid out at 360x3000 px by hand so its rows become attached
        // children without a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 3000);
        return IntStream.range(0, list.getChildCount()).mapToObj(list::getChildAt).collect(Collectors.toList());
    }

    private static List<String> names(MainActivity main) {
        // The first text of each row is its file name.
        return rows(main).stream().map(row -> texts(row).get(0)).collect(Collectors.toList());
    }

    private static View row(MainActivity main, String name) {
        // Throws NoSuchElementException when no row has that name.
        return rows(main).stream().filter(row -> texts(row).get(0).equals(name)).findFirst().get();
    }

    private static int icon(View row) {
        // Reads the resource id the icon drawable was created from through its shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_file_icon)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the row's file menu (bottom sheet) and picks the item with the given title. */
    private static void menu(MainActivity main, String name, String item) {
        // The row's properties view opens the menu dialog, whose GridView adapter items are
        // MenuItems matched by title.
        row(main, name).findViewById(R.id.properties).performClick();
        GridView grid = find(latestDialog().getWindow().getDecorView(), GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object entry = grid.getAdapter().getItem(i);
            if (entry instanceof MenuItem && item.equals(((MenuItem) entry).getTitle().toString())) {
                grid.performItemClick(null, i, grid.getAdapter().getItemId(i));
                // Idling the main looper runs whatever the click posted before the caller checks
                // the results.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + item);
    }

    private static void rename(MainActivity main, String name, String newName) {
        menu(main, name, "重命名");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first EditText in the rename dialog takes the new name.
        find(dialog.getWindow().getDecorView(), EditText.class).setText(newName);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog awaitDialog(String title) {
        // Allows up to 30 s for conversions to finish; the latest dialog must be showing and carry
        // the exact title.
        assertTrue("dialog " + title, waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        }, 30000));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next started intent for the given activity class name or action; others before it are skipped. */
    private static Intent next(Activity activity, String what) {
        Intent i;
        // Started intents are consumed in order, so any intent skipped here is gone for later
        // calls.
        while ((i = shadowOf(activity).getNextStartedActivity()) != null) {
            if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + what);
    }

    private static File shared(Activity activity, String name) {
        // Converted files are placed under the cache share folder; an empty name gives the folder
        // itself.
        return new File(activity.getCacheDir(), "share/" + name);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, starting with the view
        // itself, or null if none is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
