package cn.sylatia.wordhandle.ui.activity;

import static cn.sylatia.wordhandle.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.fileop.ui.dialogs.GeneralDialogCreation;
import cn.sylatia.wordhandle.fileop.util.ShareUtils;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.util.file.ScanFileCountUtil;
import cn.sylatia.wordhandle.word.HtmlFileUtil;
import cn.sylatia.wordhandle.word.WordToHtml;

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
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DocsSmokeTmpTest {

    @Test
    public void editSaveToolbar() throws Exception {
        String root = FileUtil.getRootPath();
        System.out.println("root " + root);
        String path = root + "/demo.doc";
        WordToHtml.getInstance().writeWordDoc(null, path, "<p dir=\"ltr\">Hello <b>bold</b> world</p>\n");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WordEditActivity.class).putExtra("path", path);
        WordEditActivity a = Robolectric.buildActivity(WordEditActivity.class, in).setup().get();
        assertTrue(waitFor(() -> a.richEditText.getText().toString().contains("Hello"), 5000));
        System.out.println("text [" + a.richEditText.getText() + "] spans " + a.richEditText.getText().getSpans(0, 99, StyleSpan.class).length);
        System.out.println("html " + a.richEditText.getHtml());
        LinearLayout row = (LinearLayout) a.areToolbar.getChildAt(0);
        System.out.println("buttons " + row.getChildCount());
        a.richEditText.setSelection(0, 5);
        row.getChildAt(4).performClick(); // italic
        row.getChildAt(7).performClick(); // center
        System.out.println("after italic+center " + a.richEditText.getHtml());
        row.getChildAt(4).performClick(); // italic off
        System.out.println("after italic off " + a.richEditText.getHtml());
        a.richEditText.getText().append(" more");
        a.richEditText.setSelection(0, 5);
        for (int i : new int[]{1, 2, 12, 15, 16, 17}) row.getChildAt(i).performClick();
        System.out.println("chars " + a.richEditText.getHtml());
        a.richEditText.setSelection(0, 20);
        row.getChildAt(9).performClick();
        System.out.println("numbered [" + a.richEditText.getText() + "]");
        row.getChildAt(9).performClick();
        row.getChildAt(10).performClick();
        row.getChildAt(14).performClick();
        System.out.println("bullet+quote " + a.richEditText.getHtml());
        a.richEditText.setSelection(a.richEditText.length());
        row.getChildAt(13).performClick();
        row.getChildAt(18).performClick();
        java.io.File png = new java.io.File(root, "p.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(png)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        a.richEditText.insertImage(png.getAbsolutePath());
        System.out.println("hr+at+img [" + a.richEditText.getText() + "] " + a.richEditText.getHtml());
        System.out.println("replaced " + cn.sylatia.wordhandle.word.HtmlImgUtil.replaceImg(a.richEditText.getHtml()).replaceAll("base64,(.{10})[^\"]*", "base64,$1..."));
        a.richEditText.fromHtml(a.richEditText.getHtml());
        System.out.println("reloaded " + a.richEditText.getHtml());
        assertTrue(waitFor(() -> "自动保存成功".equals(a.btn_right.getText().toString()), 3000));
        System.out.println("now [" + a.richEditText.getText() + "] " + a.richEditText.getHtml());
        System.out.println("raw " + new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        System.out.println("saved " + HtmlFileUtil.readDocFile(path));
        List<Document> docs = ScanFileCountUtil.GetDocFileName(root);
        System.out.println("docs " + docs.size() + " " + docs.get(0).getFileName() + " " + docs.get(0).getTime());

        // rename: empty refused, then real rename with note following
        DaoManager dm = DaoManager.getInstance(a);
        Note note = dm.createNote("<p>x</p>", 1);
        dm.updateNoteFilePath(note.getId(), path);
        Document d = docs.get(0);
        d.setNoteId(dm.findNoteByFilePath(path).getId());
        ShareUtils.rename(a, dm, d.generateBaseFile());
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dlg).getView();
        input.setText("  ");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        ShareUtils.rename(a, dm, d.generateBaseFile());
        dlg = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dlg).getView()).setText("新名字");
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " exists " + new File(root, "新名字.doc").exists()
                + " note " + dm.findNoteByFilePath(new File(root, "新名字.doc").getAbsolutePath()));
        Document renamed = new Document(new File(root, "新名字.doc"));
        renamed.setNoteId(note.getId());
        GeneralDialogCreation.showPropertiesDialogWithPermissions(renamed.generateBaseFile(), 10, 1, a);
        waitFor(() -> false, 100);
        System.out.println("props " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ArrayList<Document> list = new ArrayList<>();
        list.add(renamed);
        GeneralDialogCreation.deleteFilesDialog(a, list);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 100);
        System.out.println("deleted " + !new File(root, "新名字.doc").exists() + " note " + dm.findNote(note.getId()));

        File share = new File(FileUtil.createCachePath("share"), "x.pdf");
        share.createNewFile();
        ShareUtils.shareFiles(share, a);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("share " + chooser.getAction() + " " + send.getAction() + " " + send.getType() + " " + send.getParcelableExtra(Intent.EXTRA_STREAM) + " flags " + send.getFlags());
    }
}
