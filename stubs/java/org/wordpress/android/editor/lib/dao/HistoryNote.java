/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.dao.HistoryNote: one
 * saved version of a note (localId is the id of the note it belongs to).
 */
package org.wordpress.android.editor.lib.dao;

public class HistoryNote {
    private long id;
    private long localId;
    private long contentsId;
    private String html;
    private String title;
    private long updateTime;
    private String syncId;

    HistoryNote(long id, long localId, long contentsId, String html, String title, long updateTime,
                String syncId) {
        this.id = id;
        this.localId = localId;
        this.contentsId = contentsId;
        this.html = html;
        this.title = title;
        this.updateTime = updateTime;
        this.syncId = syncId;
    }

    public long getId() {
        return id;
    }

    public long getLocalId() {
        return localId;
    }

    public long getContentsId() {
        return contentsId;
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

    public String getSyncId() {
        return syncId;
    }
}
