/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.event.NoteSaveEventMsg:
 * the host's answer to the editor (type 8003: the note noteId is stored as sent).
 */
package org.wordpress.android.editor.lib.event;

public class NoteSaveEventMsg {
    private long noteId;
    private int type;

    public NoteSaveEventMsg() {
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
