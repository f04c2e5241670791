/*
 * Edits a note's HTML in a WebView and keeps it both in the host's store and in a .docx. loadNote
 * picks the HTML from a note or a file, and showHtml puts it in the page and records it as
 * savedHtml. save queues a save type and asks the page for its HTML. The page answers through the
 * "EQ" interface into executeHtml, which decides whether to write, writes the .docx with
 * DocxWriter on a worker thread, and posts 8001. The saveTypes queue pairs each answer with its
 * request, and savedHtml is the baseline for spotting changes. Table editing and version history
 * run in other screens and return through onActivityResult.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.ToastUtils;
import cn.sylatia.wordhandle.util.file.FileUtil;
import cn.sylatia.wordhandle.util.newutil.DateUtils;
import cn.sylatia.wordhandle.word.HtmlFileUtil;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.HistoryNote;
import org.wordpress.android.editor.lib.dao.Note;
import org.wordpress.android.editor.lib.event.NoteEventMsg;
import org.wordpress.android.editor.lib.event.NoteSaveEventMsg;
import org.wordpress.android.editor.lib.utils.HtmlUtils;
import org.wordpress.android.editor.utils.TableJSUtils;
import org.wordpress.android.editor.view.HeaderActionBarView;
import org.wordpress.android.editor.web.EditorFooterView;
import org.wordpress.android.editor.web.EditorWebView;
import org.wordpress.android.editor.web.bean.ImgEditBean;
import org.wordpress.android.editor.web.listener.EditCallback;
import org.wordpress.android.editor.web.listener.JsCallbackReceiver;

/**
 * Web editor of a note, opened with "noteId" (a note, new or not) or "path" (a .docx; its linked
 * note, else a new note made from the file). The note is saved as a .docx under
 * FileUtil.getRootPath() and stored through the host's EventBus events: 8001 with the HTML and the
 * file (saveType 1 when leaving, answered by 8003, which closes the editor), 8005 for a new note
 * left empty, 80005 to recover a version.
 */
public class WordWebEditActivity extends AppCompatActivity implements EditCallback {

    private static final String TAG = "WordWebEditActivity";
    /**
     * Request codes that onActivityResult uses to tell the table screen's result from the history
     * screen's.
     */
    private static final int TABLE_REQUEST = 2001;
    private static final int HISTORY_REQUEST = 2004;
    /**
     * The table a new table starts from: two rows of two empty cells.
     */
    private static final String NEW_TABLE = "<table><tbody><tr><td><br></td><td><br></td></tr>"
            + "<tr><td><br></td><td><br></td></tr></tbody></table>";

    LinearLayout layoutWeb;
    EditText etRequ;
    EditorWebView webEditor;
    EditorFooterView editorFooter;
    FloatingActionButton ivTopOrBotton;

    private Unbinder unbinder;
    private DaoManager daoManager;
    private JsCallbackReceiver jsCallbackReceiver;
    /**
     * 0 or less means no stored note, for example while a file is still loading; executeHtml then
     * stores nothing.
     */
    private long noteId;
    /**
     * The .docx the note is saved as; null until a new note is first saved.
     */
    private String filePath;
    /**
     * The HTML last loaded or saved.
     */
    private String savedHtml = "";
    /**
     * Save type of each getHtml request not yet answered, in request order.
     */
    private final ArrayDeque<Integer> saveTypes = new ArrayDeque<>();
    /**
     * The table the caret is in, as the page reports it through TableJS.html ("" for none).
     */
    private String currentTable = "";
    /**
     * Which way the floating button jumps next. It flips on each tap and does not follow scrolling
     * done by hand.
     */
    private boolean atBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_web_edit);
        // Binding comes before initBar and initEditor, which use layoutWeb, webEditor,
        // editorFooter and ivTopOrBotton.
        unbinder = ButterKnife.bind(this);
        // Needed for onNoteSaved to receive 8003; onDestroy unregisters.
        EventBus.getDefault().register(this);
        daoManager = DaoManager.getInstance(this);
        initBar();
        initEditor();
        loadNote();
    }

    private void initBar() {
        HeaderActionBarView headerActionBarView = new HeaderActionBarView(this, getString(R.string.title_word_web_edit), getString(R.string.action_history));
        // Index 0 puts the bar above the editor inside layoutWeb.
        layoutWeb.addView(headerActionBarView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        headerActionBarView.setBarListener(new HeaderActionBarView.HeaderActionBarCallback() {
            @Override
            public void onBack() {
                // The bar's back saves and closes, like the system back key.
                save(1);
            }

            @Override
            public void onRight() {
                openHistory();
            }
        });
    }

    private void initEditor() {
        jsCallbackReceiver = new JsCallbackReceiver();
        jsCallbackReceiver.setEditCallback(this);
        // "EQ" is the name the page's script calls; the receiver forwards to this activity's
        // EditCallback methods, executeHtml among them.
        webEditor.addJavascriptInterface(jsCallbackReceiver, "EQ");
        TableJSUtils tableJSUtils = new TableJSUtils(this, new TableJSUtils.TableListener() {
            @Override
            public void success(String html, String id) {

            }

            @Override
            public void error(String html, String id) {

            }

            @Override
            public void html(String html) {
                // A null report counts as no table, so openTable then starts a new one.
                currentTable = html == null ? "" : html;
            }
        });
        webEditor.addJavascriptInterface(tableJSUtils, "TableJS");
        webEditor.setFontSize(18);
        webEditor.setTextColor("#1b1b1b");

        editorFooter.setEditorWebView(webEditor);
        editorFooter.setOnTableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTable();
            }
        });
        ivTopOrBotton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atBottom) {
                    webEditor.pageUp(true);
                } else {
                    webEditor.pageDown(true);
                }
                atBottom = !atBottom;
            }
        });
    }

    private void loadNote() {
        // A missing "noteId" gives 0. Loading then falls to the path branch; with neither extra,
        // noteId stays 0, saves store nothing and back simply closes.
        noteId = getIntent().getLongExtra("noteId", 0);
        final String path = getIntent().getStringExtra("path");
        if (noteId > 0) {
            Note note = daoManager.findNote(noteId);
            if (note == null) {
                ToastUtils.showShort("文档不存在");
                finish();
                return;
            }
            // The note may have no file yet; executeHtml then makes a new file name.
            filePath = note.getFilePath();
            showHtml(note.getHtml());
        } else if (path != null) {
            filePath = path;
            // A file already linked to a note opens that note's stored HTML, not the file's
            // content.
            Note note = daoManager.findNoteByFilePath(path);
            if (note != null) {
                noteId = note.getId();
                showHtml(note.getHtml());
                return;
            }
            // No note for this file yet: read it off the main thread and keep it as a new note
            // linked to the file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String html = HtmlFileUtil.readDocFile(path);
                    final String content = html == null ? "" : html;
                    // The path is linked to the new note at once, so opening the same file again
                    // finds this note instead of making another.
                    final Note created = daoManager.createNote(content, 1);
                    daoManager.updateNoteFilePath(created.getId(), path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Until this runs noteId is 0, so a save asked for while the file
                            // loads stores nothing.
                            noteId = created.getId();
                            showHtml(content);
                        }
                    });
                }
            }).start();
        }
    }

    private void showHtml(String html) {
        // A file read off the main thread may come back after the editor was left.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Loaded HTML becomes the baseline, so an untouched page counts as unchanged on its first
        // save.
        savedHtml = html == null ? "" : html;
        webEditor.setHTML(savedHtml);
    }

    /**
     * Asks the page for its HTML; executeHtml saves it.
     *
     * @param saveType 0 a plain save, 1 save and close
     */
    private void save(int saveType) {
        // One entry per request; executeHtml takes one per answer in order, so a pause save
        // followed by a back save each keep their own type.
        saveTypes.add(saveType);
        webEditor.getHtml("saveHtml");
    }

    @Override
    public void executeHtml(String html) {
        // An answer with no request waiting is treated as a plain save.
        Integer type = saveTypes.poll();
        final int saveType = type == null ? 0 : type;
        final String content = html == null ? "" : html;
        // With no note yet, nothing is stored; a close request still closes.
        if (noteId <= 0) {
            if (saveType == 1) {
                finish();
            }
            return;
        }
        // A new note nothing was written into is given up when the editor closes.
        if (TextUtils.isEmpty(filePath) && isEmptyHtml(content)) {
            // A plain save of an empty new note is simply dropped. Only closing posts 8005 so the
            // host can give the note up.
            if (saveType == 1) {
                NoteEventMsg msg = new NoteEventMsg();
                msg.setType(8005);
                msg.setNoteId(noteId);
                EventBus.getDefault().post(msg);
                finish();
            }
            return;
        }
        // A note without a file always counts as changed, so its first real save creates the file.
        // Example: if "<p>a</p>" was loaded and the page returns the same, a plain save returns
        // here. A close save goes on and posts 8001 without rewriting the file, so the host can
        // still answer with 8003.
        final boolean changed = TextUtils.isEmpty(filePath) || !HtmlUtils.equalHtml(content, savedHtml);
        if (!changed && saveType == 0) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtil.getRootPath() + "/word_" + DateUtils.getDataTime() + ".docx";
        }
        // The baseline moves before the write finishes, so the next save compares against this
        // content even if the write fails.
        savedHtml = content;
        final String path = filePath;
        // Copied into finals for the thread, so later changes to the fields do not alter this
        // save.
        final long id = noteId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (changed) {
                    try {
                        // A failed write is only logged; 8001 still goes out with the path.
                        writeDocx(path, content);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
                NoteEventMsg msg = new NoteEventMsg();
                msg.setType(8001);
                msg.setSaveType(saveType);
                msg.setNoteId(id);
                msg.setHtml(content);
                msg.setFilePath(path);
                // Posted from the worker thread; each subscriber's thread mode decides where it
                // runs.
                EventBus.getDefault().post(msg);
            }
        }).start();
    }

    /**
     * The host's answer to a save with saveType 1: the note is stored, the editor closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoteSaved(NoteSaveEventMsg msg) {
        // Answers for other notes are ignored.
        if (msg.getType() == 8003 && msg.getNoteId() == noteId) {
            finish();
        }
    }

    private static boolean isEmptyHtml(String html) {
        // Empty means no text and no image as HtmlUtils reads them, and no table. A page whose
        // only content is an empty "<table>" still counts as written.
        return HtmlUtils.HtmlToStr(html).isEmpty() && HtmlUtils.getImgStr(html).isEmpty()
                && !html.toLowerCase(Locale.ROOT).contains("<table");
    }

    private void openTable() {
        Intent intent = new Intent(this, EditTableViewActivity.class);
        // Outside a table the new NEW_TABLE goes with currentType "0"; inside one, the caret's
        // table goes with "1". The currentType returned in the result picks replace or insert.
        if (TextUtils.isEmpty(currentTable)) {
            intent.putExtra("currentTable", NEW_TABLE);
            intent.putExtra("currentType", "0");
        } else {
            intent.putExtra("currentTable", currentTable);
            intent.putExtra("currentType", "1");
        }
        startActivityForResult(intent, TABLE_REQUEST);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryNoteActivity.class);
        intent.putExtra("noteId", noteId);
        // Type 2 makes the history screen hand the pick back here with 2002 instead of recovering
        // it itself.
        intent.putExtra("type", 2);
        startActivityForResult(intent, HISTORY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen left without a result returns no data, and nothing happens.
        if (data == null) {
            return;
        }
        if (requestCode == TABLE_REQUEST && resultCode == 2) {
            // Type "1" edited the table the caret is in, "0" made a new one.
            String resultHtml = data.getStringExtra("resultHtml");
            if ("1".equals(data.getStringExtra("currentType"))) {
                webEditor.replaceTable(resultHtml);
            } else {
                webEditor.insertHtml(resultHtml);
            }
            // Saved at once so the table change reaches the note and its file.
            save(0);
        } else if (requestCode == HISTORY_REQUEST && resultCode == 2002) {
            // A missing id arrives as 0, and recovery returns early when no version is found.
            recovery(data.getLongExtra("historyNoteId", 0));
        }
    }

    /**
     * Brings the version back: the host stores it (80005), the page shows it and the file gets it.
     */
    private void recovery(long historyNoteId) {
        final HistoryNote historyNote = daoManager.findHistoryNote(historyNoteId);
        if (historyNote == null) {
            return;
        }
        NoteEventMsg msg = new NoteEventMsg();
        msg.setType(80005);
        msg.setHistoryNoteId(historyNoteId);
        // The editor's own noteId is used here, not the version's local id.
        msg.setNoteId(noteId);
        EventBus.getDefault().post(msg);
        // showHtml also resets savedHtml to the version, so the next save sees no change unless
        // the user edits again.
        showHtml(historyNote.getHtml());
        // A new note without a file only shows and stores the version; a file is made by a later
        // save.
        if (!TextUtils.isEmpty(filePath)) {
            final String path = filePath;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        writeDocx(path, historyNote.getHtml());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly. Closing waits for executeHtml, which finishes for no note or
        // an empty new note, or for the host's 8003.
        save(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped once the editor is finishing, so leaving does not queue another save. Any other
        // pause, such as opening the table or history screens, stores the page.
        if (!isFinishing()) {
            save(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void executeCallback(String data) {

    }

    @Override
    public void executeDelImg(String src) {

    }

    @Override
    public void executeEditImg(ImgEditBean bean) {

    }

    @Override
    public void executeUploadImg(String data) {

    }

    @Override
    public void inputHtml(String html) {

    }

    @Override
    public void setHtmlSuccess(String html) {

    }

    /**
     * Writes the HTML as a .docx: paragraphs (p, div, headings, li, br) with bold, italic,
     * underline, strike-through and alignment, lists with their numbers or bullets, and tables
     * with the text of their cells.
     */
    static void writeDocx(String path, String html) throws IOException {
        // Static so HistoryNoteActivity can write a recovered version without an editor.
        // Exceptions reach the caller, and the document is closed in finally even when conversion
        // or writing fails.
        XWPFDocument document = new XWPFDocument();
        try {
            // Null HTML writes an empty document.
            new DocxWriter(document).write(html == null ? "" : html);
            File file = new File(path);
            File dir = file.getParentFile();
            // Missing parent folders are made first. If that fails, the FileOutputStream below
            // throws.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                document.write(out);
            }
        } finally {
            document.close();
        }
    }

    /**
     * A single-pass converter. It splits the HTML into comments, tags and text with regexes, keeps
     * depth counters for inline styles, and opens paragraphs only when text arrives, so empty
     * blocks produce nothing. Tables are buffered as rows of cell strings and written when they
     * close.
     */
    private static class DocxWriter {
        /**
         * A token is a comment, a whole tag, or the text up to the next "<"; DOTALL lets comments
         * span lines. Example: "<p>Hi&amp;</p>" gives "<p>", "Hi&amp;" and "</p>".
         */
        private static final Pattern TOKEN = Pattern.compile("<!--.*?-->|<[^>]*>|[^<]+", Pattern.DOTALL);
        /**
         * Takes the name after "<" or "</", allowing spaces; tokens such as "<!DOCTYPE html>" do
         * not match and are ignored.
         */
        private static final Pattern TAG_NAME = Pattern.compile("^</?\\s*([a-zA-Z][a-zA-Z0-9]*)");
        /**
         * The matched value is upper-cased into a ParagraphAlignment name; values not listed, such
         * as "justify", leave the default alignment.
         */
        private static final Pattern ALIGN = Pattern.compile("text-align\\s*:\\s*(left|center|right|end)", Pattern.CASE_INSENSITIVE);
        /**
         * Only decimal entities of up to six digits; hex forms stay as written.
         */
        private static final Pattern NUMERIC_ENTITY = Pattern.compile("&#(\\d{1,6});");

        private final XWPFDocument document;
        /**
         * Null means the next text starts a new paragraph.
         */
        private XWPFParagraph paragraph;
        private ParagraphAlignment alignment;
        /**
         * A list marker waiting for the item's first paragraph.
         */
        private String prefix;
        /**
         * Nesting depths of the inline styles; a style applies while its count is above zero.
         */
        private int bold;
        private int italic;
        private int underline;
        private int strike;
        /**
         * Depth inside script, style or title, whose text is dropped.
         */
        private int skip;
        /**
         * Number of the last item of each open list, -1 for a bullet list.
         */
        private final ArrayDeque<int[]> lists = new ArrayDeque<>();
        /**
         * Non-null while inside a table; text outside cells is dropped until the table ends.
         */
        private List<List<String>> table;
        private StringBuilder cell;

        DocxWriter(XWPFDocument document) {
            this.document = document;
        }

        void write(String html) {
            Matcher matcher = TOKEN.matcher(html);
            // Comments are skipped before the "<" check because they also start with "<".
            while (matcher.find()) {
                String token = matcher.group();
                if (token.startsWith("<!--")) {
                    continue;
                }
                if (token.startsWith("<")) {
                    tag(token);
                } else if (skip == 0) {
                    text(decode(token));
                }
            }
            // A table still open at the end is written too.
            endTable();
        }

        private void tag(String token) {
            Matcher matcher = TAG_NAME.matcher(token);
            if (!matcher.find()) {
                return;
            }
            String name = matcher.group(1).toLowerCase(Locale.ROOT);
            boolean close = token.startsWith("</");
            int step = close ? -1 : 1;
            switch (name) {
                case "script":
                case "style":
                case "title":
                    // Clamped at zero, so a stray closing tag cannot push skip below zero.
                    skip = Math.max(0, skip + step);
                    break;
                case "b":
                case "strong":
                    bold += step;
                    break;
                case "i":
                case "em":
                    italic += step;
                    break;
                case "u":
                    underline += step;
                    break;
                case "s":
                case "strike":
                case "del":
                    strike += step;
                    break;
                case "h1":
                case "h2":
                case "h3":
                case "h4":
                case "h5":
                case "h6":
                    // Headings are both bold and blocks.
                    bold += step;
                    block(token, close);
                    break;
                case "p":
                case "div":
                case "blockquote":
                    block(token, close);
                    break;
                case "ol":
                case "ul":
                    if (close) {
                        // push and poll both work on the head, so this removes the innermost list.
                        lists.poll();
                    } else {
                        // A numbered list starts at 0, so its first item becomes "1. ".
                        lists.push(new int[]{"ol".equals(name) ? 0 : -1});
                    }
                    // A list boundary ends the current paragraph.
                    paragraph = null;
                    break;
                case "li":
                    // block clears the prefix first, then an opening li sets the marker. Example:
                    // "<ol><li>a<li>b" gives "1. a" and "2. b"; an ul gives "• ".
                    block(token, close);
                    if (!close && !lists.isEmpty()) {
                        int[] list = lists.peek();
                        prefix = list[0] < 0 ? "• " : (++list[0]) + ". ";
                    }
                    break;
                case "br":
                    if (cell != null) {
                        // Added straight to the cell, not through text, so the whitespace
                        // collapsing does not remove it; trim drops it only at the cell's ends.
                        cell.append('\n');
                    } else if (table == null) {
                        // Two breaks in a row leave an empty paragraph for the blank line.
                        // "a<br><br>b" gives the paragraphs "a", "" and "b".
                        if (paragraph == null) {
                            newParagraph();
                        }
                        paragraph = null;
                    }
                    break;
                case "table":
                    if (close) {
                        endTable();
                    } else {
                        table = new ArrayList<>();
                        cell = null;
                        paragraph = null;
                    }
                    break;
                case "tr":
                    if (table != null && !close) {
                        // Rows are added only on "<tr>"; cells before any row get one made when
                        // they close.
                        table.add(new ArrayList<String>());
                    }
                    break;
                case "td":
                case "th":
                    if (table == null) {
                        break;
                    }
                    if (!close) {
                        cell = new StringBuilder();
                    } else if (cell != null) {
                        if (table.isEmpty()) {
                            table.add(new ArrayList<String>());
                        }
                        // Each cell's text is trimmed and added to the last row.
                        table.get(table.size() - 1).add(cell.toString().trim());
                        cell = null;
                    }
                    break;
                default:
                    break;
            }
        }

        private void block(String token, boolean close) {
            // Every block boundary, opening or closing, ends the paragraph and clears the marker
            // and alignment, so they do not carry past the block.
            paragraph = null;
            prefix = null;
            alignment = null;
            if (!close) {
                Matcher matcher = ALIGN.matcher(token);
                if (matcher.find()) {
                    // Example: style="text-align: center" gives CENTER.
                    alignment = ParagraphAlignment.valueOf(matcher.group(1).toUpperCase(Locale.ROOT));
                }
            }
        }

        private void newParagraph() {
            paragraph = document.createParagraph();
            if (alignment != null) {
                paragraph.setAlignment(alignment);
            }
            if (prefix != null) {
                // The marker goes in its own unstyled run before the item's first text run.
                paragraph.createRun().setText(prefix);
                prefix = null;
            }
        }

        private void text(String text) {
            // Whitespace runs collapse as in HTML: "a \n  b" becomes "a b".
            text = text.replaceAll("[ \\t\\r\\n]+", " ");
            if (cell != null) {
                cell.append(text);
                return;
            }
            if (table != null) {
                // Text in a table but outside a cell is dropped.
                return;
            }
            if (paragraph == null) {
                // Leading spaces are dropped only when a paragraph would start, so whitespace
                // between tags opens no paragraph.
                text = text.replaceAll("^ +", "");
                if (text.isEmpty()) {
                    return;
                }
                newParagraph();
            }
            XWPFRun run = paragraph.createRun();
            run.setText(text);
            run.setBold(bold > 0);
            run.setItalic(italic > 0);
            // Underline is only set when on; bold, italic and strike-through are always set.
            if (underline > 0) {
                run.setUnderline(UnderlinePatterns.SINGLE);
            }
            run.setStrikeThrough(strike > 0);
        }

        private void endTable() {
            if (table == null) {
                return;
            }
            List<List<String>> rows = table;
            // The table state is cleared first, so it ends even when nothing is written.
            table = null;
            cell = null;
            paragraph = null;
            int columns = 0;
            for (List<String> row : rows) {
                // The widest row sets the column count and shorter rows are padded with "". Rows
                // [a, b] and [c] give a 2 by 2 table with "" in the last cell.
                columns = Math.max(columns, row.size());
            }
            if (rows.isEmpty() || columns == 0) {
                return;
            }
            XWPFTable docTable = document.createTable(rows.size(), columns);
            for (int r = 0; r < rows.size(); r++) {
                List<String> row = rows.get(r);
                for (int c = 0; c < columns; c++) {
                    docTable.getRow(r).getCell(c).setText(c < row.size() ? row.get(c) : "");
                }
            }
        }

        private static String decode(String text) {
            // Named entities come first and "&amp;" comes last, so "&amp;lt;" becomes "&lt;" and
            // not "<", and "&amp;#39;" stays "&#39;".
            text = text.replace("&nbsp;", " ")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&quot;", "\"")
                    .replace("&#39;", "'");
            Matcher matcher = NUMERIC_ENTITY.matcher(text);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                int codePoint = Integer.parseInt(matcher.group(1));
                // Numbers above the Unicode range, such as "&#999999;", stay as written.
                String decoded = Character.isValidCodePoint(codePoint)
                        ? new String(Character.toChars(codePoint)) : matcher.group();
                // quoteReplacement keeps a decoded "$" or "\" from being read as a group
                // reference.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(decoded));
            }
            matcher.appendTail(sb);
            return sb.toString().replace("&amp;", "&");
        }
    }
}
