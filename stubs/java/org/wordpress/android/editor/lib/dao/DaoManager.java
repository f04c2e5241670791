/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.dao.DaoManager: the
 * notes store on SQLite (SQLiteOpenHelper). Table notes holds each document's current HTML, its
 * contents (folder) id and the file it is linked to; table history_notes keeps one row per saved
 * version. All values go into the SQL as parameters.
 */
package org.wordpress.android.editor.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import org.wordpress.android.editor.lib.event.NoteEventMsg;
import org.wordpress.android.editor.lib.utils.HtmlUtils;

import java.util.ArrayList;
import java.util.List;

public class DaoManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "editor_notes.db";
    private static final int DB_VERSION = 1;
    private static final String NOTES = "notes";
    private static final String HISTORY = "history_notes";
    /**
     * Contents id of the midden (waste) folder that setMiddenContents moves a note into.
     */
    private static final long MIDDEN_CONTENTS_ID = -1;
    private static final int TITLE_LENGTH = 20;

    private static DaoManager instance;

    public static synchronized DaoManager getInstance(Context context) {
        if (instance == null) {
            instance = new DaoManager(context.getApplicationContext());
        }
        return instance;
    }

    private DaoManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + NOTES + " (id INTEGER PRIMARY KEY AUTOINCREMENT, html TEXT,"
                + " title TEXT, contents_id INTEGER, file_path TEXT, update_time INTEGER, sync_id TEXT)");
        db.execSQL("CREATE TABLE " + HISTORY + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " local_id INTEGER, contents_id INTEGER, html TEXT, title TEXT, update_time INTEGER,"
                + " sync_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a note with the given HTML to the contents (folder) and returns it.
     */
    public synchronized Note createNote(String html, long contentsId) {
        ContentValues values = new ContentValues();
        values.put("html", html == null ? "" : html);
        values.put("title", titleOf(html));
        values.put("contents_id", contentsId);
        values.put("update_time", System.currentTimeMillis());
        long id = getWritableDatabase().insert(NOTES, null, values);
        return id > 0 ? findNote(id) : null;
    }

    public synchronized Note findNote(long id) {
        return queryNote("id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * The note linked to the file, the most recently updated one if several are.
     */
    public synchronized Note findNoteByFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        return queryNote("file_path = ?", new String[]{filePath});
    }

    public synchronized HistoryNote findHistoryNote(long id) {
        List<HistoryNote> list = queryHistory("id = ?", new String[]{String.valueOf(id)});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The saved versions of a note, newest first.
     */
    public synchronized List<HistoryNote> findHistoryNotes(long noteId) {
        return queryHistory("local_id = ?", new String[]{String.valueOf(noteId)});
    }

    /**
     * Stores the HTML (and the linked file, when the message names one) as the note's content. A
     * changed HTML also gets its new update time and is kept as a version.
     */
    public synchronized void updateNote(NoteEventMsg msg) {
        Note note = findNote(msg.getNoteId());
        if (note == null) {
            return;
        }
        String html = msg.getHtml() == null ? "" : msg.getHtml();
        boolean changed = !html.equals(note.getHtml());
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(msg.getFilePath())) {
            values.put("file_path", msg.getFilePath());
        }
        if (changed) {
            values.put("html", html);
            values.put("title", titleOf(html));
            values.put("update_time", System.currentTimeMillis());
        }
        if (values.size() > 0) {
            updateNoteRow(note.getId(), values);
        }
        if (changed) {
            saveHistoryNote(note.getId(), note.getSyncId());
        }
    }

    /**
     * Brings the HTML of the version back into the note and keeps the result as a new version.
     */
    public synchronized void recoveryNote(long historyId, long noteId) {
        HistoryNote historyNote = findHistoryNote(historyId);
        Note note = findNote(noteId);
        if (historyNote == null || note == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("html", historyNote.getHtml());
        values.put("title", historyNote.getTitle());
        values.put("update_time", System.currentTimeMillis());
        updateNoteRow(noteId, values);
        saveHistoryNote(noteId, note.getSyncId());
    }

    /**
     * Moves the note and its versions into the midden folder.
     */
    public synchronized void setMiddenContents(NoteEventMsg msg) {
        Note note = findNote(msg.getNoteId());
        if (note == null) {
            return;
        }
        setNoteContents(note, MIDDEN_CONTENTS_ID, System.currentTimeMillis());
        setHistoryNoteContentIdbyLocalId(note.getId(), MIDDEN_CONTENTS_ID);
    }

    /**
     * Drops the note the editor gave up (with its versions).
     */
    public synchronized void giveUp(NoteEventMsg msg) {
        deleteNote(msg.getNoteId());
    }

    public synchronized void deleteNote(long noteId) {
        String[] args = {String.valueOf(noteId)};
        SQLiteDatabase db = getWritableDatabase();
        db.delete(HISTORY, "local_id = ?", args);
        db.delete(NOTES, "id = ?", args);
    }

    /**
     * Links the note to its file (a new file, or the new name after a rename).
     */
    public synchronized void updateNoteFilePath(long noteId, String filePath) {
        ContentValues values = new ContentValues();
        values.put("file_path", filePath);
        updateNoteRow(noteId, values);
    }

    /**
     * Moves the versions kept under localId to the note noteId.
     */
    public synchronized void setHistoryNoteLocalId(long localId, long noteId) {
        ContentValues values = new ContentValues();
        values.put("local_id", noteId);
        getWritableDatabase().update(HISTORY, values, "local_id = ?", new String[]{String.valueOf(localId)});
    }

    public synchronized void setHistoryNoteContentIdbyLocalId(long noteId, long contentsId) {
        ContentValues values = new ContentValues();
        values.put("contents_id", contentsId);
        getWritableDatabase().update(HISTORY, values, "local_id = ?", new String[]{String.valueOf(noteId)});
    }

    public synchronized void setNoteContents(Note note, long contentsId, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("contents_id", contentsId);
        values.put("update_time", updateTime);
        updateNoteRow(note.getId(), values);
    }

    /**
     * Keeps the note's current content as a version.
     */
    public synchronized void saveHistoryNote(long noteId, String syncId) {
        Note note = findNote(noteId);
        if (note == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("local_id", noteId);
        values.put("contents_id", note.getContentsId());
        values.put("html", note.getHtml());
        values.put("title", note.getTitle());
        values.put("update_time", System.currentTimeMillis());
        values.put("sync_id", syncId);
        getWritableDatabase().insert(HISTORY, null, values);
    }

    private void updateNoteRow(long noteId, ContentValues values) {
        getWritableDatabase().update(NOTES, values, "id = ?", new String[]{String.valueOf(noteId)});
    }

    private Note queryNote(String selection, String[] args) {
        Cursor cursor = getReadableDatabase().query(NOTES, null, selection, args, null, null,
                "update_time DESC, id DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new Note(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("html")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("contents_id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("file_path")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("update_time")),
                    cursor.getString(cursor.getColumnIndexOrThrow("sync_id")));
        } finally {
            cursor.close();
        }
    }

    private List<HistoryNote> queryHistory(String selection, String[] args) {
        List<HistoryNote> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(HISTORY, null, selection, args, null, null,
                "update_time DESC, id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new HistoryNote(cursor.getLong(cursor.getColumnIndexOrThrow("id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("local_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("html")),
                        cursor.getString(cursor.getColumnIndexOrThrow("title")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("update_time"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first line of the note's text, at most TITLE_LENGTH characters.
     */
    private static String titleOf(String html) {
        String text = HtmlUtils.HtmlToStr(html);
        for (String line : text.split("\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                return line.length() > TITLE_LENGTH ? line.substring(0, TITLE_LENGTH) : line;
            }
        }
        return "无标题文档";
    }
}
