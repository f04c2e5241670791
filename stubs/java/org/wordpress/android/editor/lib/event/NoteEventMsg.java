/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.event.NoteEventMsg:
 * what the editor posts on EventBus for the host to apply to the notes store. Types: 8001 save the
 * HTML (saveType 1 when leaving the editor), 80005 recover a version, 8004 move to the midden
 * folder, 8005 give the note up.
 */
package org.wordpress.android.editor.lib.event;

public class NoteEventMsg {
    private int type;
    private int saveType;
    private long noteId;
    private String html;
    private long historyNoteId;
    private String filePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public long getHistoryNoteId() {
        return historyNoteId;
    }

    public void setHistoryNoteId(long historyNoteId) {
        this.historyNoteId = historyNoteId;
    }

    /**
     * The file the note is saved as; DaoManager.updateNote links the note to it.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
