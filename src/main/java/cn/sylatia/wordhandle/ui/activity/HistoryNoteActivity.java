/*
 * Lists one note's stored versions so the user can preview one and bring it back.
 * WebBaseActivity's onCreate drives it: initViews binds the views, initDatas reads the extras and
 * hands the historyNotes list to the adapter, and setDatas fills that list from DaoManager.
 * Picking a row or its more button opens the preview with this screen's type. Only a preview
 * result of 2002 with data is acted on. That data is passed back unchanged with setResult, and the
 * screen then closes.
 */
package cn.sylatia.wordhandle.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.ui.adapter.HistoryNoteAdapter;
import cn.sylatia.wordhandle.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.wordpress.android.editor.lib.dao.DaoManager;
import org.wordpress.android.editor.lib.dao.HistoryNote;
import org.wordpress.android.editor.lib.dao.Note;
import org.wordpress.android.editor.lib.event.NoteEventMsg;
import org.wordpress.android.editor.lib.listener.OnRecyclerViewItemClickListener;
import org.wordpress.android.editor.view.HeaderActionBarView;

/**
 * Lists the saved versions of the note "noteId", newest first. A version opens
 * HistoryPreviewActivity with the same "type": type 1 (file menu) recovers the version here after
 * the preview's result 2002, type 2 (editor) hands the result 2002 with "historyNoteId" back to the
 * editor, which recovers it.
 */
public class HistoryNoteActivity extends WebBaseActivity implements OnRecyclerViewItemClickListener {

    private static final String TAG = "HistoryNoteActivity";
    /**
     * Request code for the preview; onActivityResult ignores results that come back under any
     * other code.
     */
    private static final int PREVIEW_REQUEST = 2003;

    private HeaderActionBarView headerActionBarView;
    private RecyclerView rvHistory;
    private TextView tvEmpty;
    private HistoryNoteAdapter adapter;
    /**
     * One list instance, given to the adapter in initDatas and refilled in place by setDatas, so
     * the positions the adapter reports index straight into it.
     */
    private final List<HistoryNote> historyNotes = new ArrayList<>();
    private DaoManager daoManager;
    private long noteId;
    private int type;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_history_note);
    }

    @Override
    public void initViews() {
        rvHistory = findViewById(R.id.rvHistory);
        tvEmpty = findViewById(R.id.tvEmpty);
        // The right-action text is empty; the bar only appears once initDatas passes it to setBar.
        headerActionBarView = new HeaderActionBarView(this, getString(R.string.title_history_note), "");
    }

    @Override
    public void initDatas() {
        // setBar wraps the layout already placed under android.R.id.content, so it relies on
        // setContentView having run first in onCreate.
        setBar(headerActionBarView);
        noteId = getIntent().getLongExtra("noteId", 0);
        // Without a "type" extra the screen acts for the file menu (1) and recovers the chosen
        // version itself.
        type = getIntent().getIntExtra("type", 1);
        daoManager = DaoManager.getInstance(this);
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryNoteAdapter(historyNotes, this, this);
        rvHistory.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        headerActionBarView.setBarListener(new HeaderActionBarView.HeaderActionBarCallback() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onRight() {
            }
        });
    }

    @Override
    public void setDatas() {
        historyNotes.clear();
        historyNotes.addAll(daoManager.findHistoryNotes(noteId));
        adapter.notifyDataSetChanged();
        // The empty message shows only when the reload found no versions.
        tvEmpty.setVisibility(historyNotes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnItemClick(View view, int position) {
        openPreview(historyNotes.get(position));
    }

    @Override
    public void OnItemLongClick(View view, int position) {

    }

    @Override
    public void onClickMore(View view, int position) {
        // The more button does the same as tapping the row.
        openPreview(historyNotes.get(position));
    }

    private void openPreview(HistoryNote historyNote) {
        // Reuses the inherited intent field, replacing whatever it held.
        intent = new Intent(this, HistoryPreviewActivity.class);
        intent.putExtra("historyNoteId", historyNote.getId());
        intent.putExtra("type", type);
        startActivityForResult(intent, PREVIEW_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A preview left with back, or with any other result, keeps this list open.
        if (requestCode != PREVIEW_REQUEST || resultCode != 2002 || data == null) {
            return;
        }
        // For type 2 nothing is recovered here; the editor reads historyNoteId from the same data
        // passed on below.
        if (type == 1) {
            recovery(data.getLongExtra("historyNoteId", 0));
        }
        setResult(2002, data);
        finish();
    }

    /**
     * Brings the version back into its note (through the host's 80005 event) and into the note's
     * file. The preview may have moved the version to a new note, so the note is the version's.
     */
    private void recovery(long historyNoteId) {
        // A missing id arrives as 0; when no version is found nothing is recovered, but the screen
        // still forwards the result and closes.
        final HistoryNote historyNote = daoManager.findHistoryNote(historyNoteId);
        if (historyNote == null) {
            return;
        }
        NoteEventMsg msg = new NoteEventMsg();
        msg.setType(80005);
        msg.setHistoryNoteId(historyNoteId);
        // The version's own local id is used rather than this screen's noteId.
        msg.setNoteId(historyNote.getLocalId());
        EventBus.getDefault().post(msg);

        Note note = daoManager.findNote(historyNote.getLocalId());
        // Only a note already linked to a file gets that file rewritten. The write runs on its own
        // thread so the screen can finish at once, and a failure is only logged.
        if (note != null && !TextUtils.isEmpty(note.getFilePath())) {
            final String filePath = note.getFilePath();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        WordWebEditActivity.writeDocx(filePath, historyNote.getHtml());
                    } catch (Exception e) {
                        LogUtil.e(TAG, e);
                    }
                }
            }).start();
        }
    }
}
