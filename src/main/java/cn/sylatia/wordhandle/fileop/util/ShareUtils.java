/*
 * Renames a listed document in place and shares a file through the system chooser. rename keeps
 * the old extension and checks the new name. It then renames the file on disk, points any linked
 * note at the new path and broadcasts update_list. shareFiles wraps the file in a content URI from
 * the app's FileProvider and picks a MIME type from its extension.
 */
package cn.sylatia.wordhandle.fileop.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import cn.sylatia.wordhandle.bean.Document;
import cn.sylatia.wordhandle.util.ToastUtils;
import cn.sylatia.wordhandle.util.file.FileUtil;

import java.io.File;

import org.wordpress.android.editor.lib.dao.DaoManager;

/**
 * 文件重命名与分享
 */
public class ShareUtils {

    /**
     * Must match the authority the FileProvider is declared with, or getUriForFile cannot build
     * the URI.
     */
    private static final String AUTHORITY = "cn.sylatia.wordhandle.fileprovider";

    private ShareUtils() {
    }

    /**
     * 重命名对话框: 名称为空或与已有文件重名时不改; 改名后关联的笔记跟随新路径, 列表刷新
     */
    public static void rename(final Activity activity, final DaoManager daoManager, final Document baseFile) {
        final File file = new File(baseFile.getFilePath());
        String name = file.getName();
        // The suffix is everything from the last dot, dot included: report.v2.docx gives .docx,
        // and a name with no dot gets no suffix.
        final String suffix = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        final EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(FileUtil.getMainName(name));
        input.setSelectAllOnFocus(true);
        new AlertDialog.Builder(activity)
                .setTitle("重命名")
                .setView(input)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Surrounding spaces are dropped, so input made only of spaces counts as
                    // empty.
                    String newName = input.getText().toString().trim();
                    if (newName.isEmpty()) {
                        ToastUtils.showShort("文件名不能为空");
                        return;
                    }
                    // The new file stays in the same folder and keeps the old extension: typing
                    // notes while renaming a.doc gives notes.doc.
                    File newFile = new File(file.getParentFile(), newName + suffix);
                    if (newFile.exists()) {
                        ToastUtils.showShort("该文件名已存在");
                        return;
                    }
                    if (!file.renameTo(newFile)) {
                        ToastUtils.showShort("重命名失败");
                        return;
                    }
                    // The note path changes only after the rename succeeded, so an early return
                    // leaves both file and note as they were.
                    if (baseFile.getNoteId() > 0) {
                        daoManager.updateNoteFilePath(baseFile.getNoteId(), newFile.getAbsolutePath());
                    }
                    activity.sendBroadcast(new Intent("update_list"));
                    ToastUtils.showShort("重命名成功");
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 以系统分享面板发送文件, 对方经本应用的 FileProvider 取得读取授权
     */
    public static void shareFiles(File file, Activity activity) {
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app read access to this content URI for the sent intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享文件"));
    }

    private static String mimeType(String name) {
        String extension = FileUtil.getFileExtension(name);
        if ("doc".equals(extension)) {
            return "application/msword";
        }
        if ("docx".equals(extension)) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        if ("pdf".equals(extension)) {
            return "application/pdf";
        }
        return "*/*";
    }
}
