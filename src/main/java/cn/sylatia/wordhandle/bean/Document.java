package cn.sylatia.wordhandle.bean;

import cn.sylatia.wordhandle.R;
import cn.sylatia.wordhandle.util.file.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A .doc or .docx file of the documents list: its name, path, modification date and size, and the
 * id of the note linked to it (0 when none).
 */
public class Document {

    private final String fileName;
    private final String filePath;
    private final long fileDate;
    private final long fileSize;
    private long noteId;

    public Document(File file) {
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.fileDate = file.lastModified();
        this.fileSize = file.length();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * 文件最后修改时间(毫秒)
     */
    public long getFileDate() {
        return fileDate;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * 列表上显示的修改时间, 例如 2024-05-01 09:30
     */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(fileDate));
    }

    /**
     * 按扩展名给出类型图标: docx 一种, 其余(doc)一种
     */
    public int getTypeDrawable() {
        if ("docx".equals(FileUtil.getFileExtension(filePath))) {
            return R.drawable.ic_file_docx;
        }
        return R.drawable.ic_file_doc;
    }

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
    }

    /**
     * 从磁盘上的文件重新生成一份(名称、大小、时间取当前值), 关联的笔记id随之带上
     */
    public Document generateBaseFile() {
        Document baseFile = new Document(new File(filePath));
        baseFile.setNoteId(noteId);
        return baseFile;
    }
}
