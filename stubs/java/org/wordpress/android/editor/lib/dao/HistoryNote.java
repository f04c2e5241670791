/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.dao.HistoryNote: one
 * saved version of a note (localId is the id of the note it belongs to).
 */
package org.wordpress.android.editor.lib.dao;

public class HistoryNote {
    private long id;
    private long localId;
    private String html;
    private String title;
    private long updateTime;

    HistoryNote(long id, long localId, String html, String title, long updateTime) {
        this.id = id;
        this.localId = localId;
        this.html = html;
        this.title = title;
        this.updateTime = updateTime;
    }

    public long getId() {
        return id;
    }

    public long getLocalId() {
        return localId;
    }

    public String getHtml() {
        return html;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
