/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.dao.Note: one row of
 * DaoManager's notes table (a document's current HTML and the .docx file it is linked to).
 */
package org.wordpress.android.editor.lib.dao;

public class Note {
    private long id;
    private String html;
    private String title;
    private long contentsId;
    private String filePath;
    private long updateTime;
    private String syncId;

    Note(long id, String html, String title, long contentsId, String filePath, long updateTime,
         String syncId) {
        this.id = id;
        this.html = html;
        this.title = title;
        this.contentsId = contentsId;
        this.filePath = filePath;
        this.updateTime = updateTime;
        this.syncId = syncId;
    }

    public long getId() {
        return id;
    }

    public String getHtml() {
        return html;
    }

    public String getTitle() {
        return title;
    }

    public long getContentsId() {
        return contentsId;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getSyncId() {
        return syncId;
    }
}
