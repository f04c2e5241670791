/*
 * Static helpers that build file dialogs for the documents list. The delete dialog lists the
 * chosen names and, on confirm, removes each file and any linked note, then sends the update_list
 * broadcast. The properties dialog formats a file's details and shows them on the UI thread, so
 * callers may compute word and image counts off it.
 */
package cn.sylatia.wordhandle.fileop.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.format.Formatter;

import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.wordpress.android.editor.lib.dao.DaoManager;

/**
 * 文件删除确认框与属性框
 */
public class GeneralDialogCreation {

    private GeneralDialogCreation() {
    }

    /**
     * 确认后删除文件及其关联的笔记, 并通知列表刷新
     */
    public static void deleteFilesDialog(final Activity activity, final ArrayList<Document> files) {
        StringBuilder names = new StringBuilder();
        // Each name goes on its own line: for a.doc and b.docx the message ends with two lines
        // below the question.
        for (Document document : files) {
            names.append('\n').append(document.getFileName());
        }
        new AlertDialog.Builder(activity)
                .setTitle("删除文件")
                .setMessage("确定删除以下文件吗？" + names)
                .setPositiveButton("删除", (dialog, which) -> {
                    DaoManager daoManager = DaoManager.getInstance(activity);
                    for (Document document : files) {
                        new File(document.getFilePath()).delete();
                        // A note id of 0 means no linked note, so only positive ids reach
                        // deleteNote.
                        if (document.getNoteId() > 0) {
                            daoManager.deleteNote(document.getNoteId());
                        }
                    }
                    activity.sendBroadcast(new Intent("update_list"));
                    ToastUtils.showShort("删除成功");
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 文件属性: 名称、大小、修改时间、字数、图片数、读写权限; 可在工作线程调用, 对话框在界面线程显示
     */
    public static void showPropertiesDialogWithPermissions(final Document baseFile, final int textLen, final int imgCount,
                                                           final Activity activity) {
        // Size and time come from the Document snapshot, while the read/write flags and the folder
        // come from the file as it is on disk now.
        File file = new File(baseFile.getFilePath());
        final String message = "名称：" + baseFile.getFileName()
                + "\n大小：" + Formatter.formatFileSize(activity, baseFile.getFileSize())
                + "\n修改时间：" + baseFile.getTime()
                + "\n字数：" + textLen
                + "\n图片：" + imgCount
                + "\n权限：" + (file.canRead() ? "可读" : "不可读") + "、" + (file.canWrite() ? "可写" : "不可写")
                + "\n位置：" + file.getParent();
        // Only showing the dialog is posted to the UI thread; the message string is built on the
        // calling thread.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("文件属性")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show());
    }
}
