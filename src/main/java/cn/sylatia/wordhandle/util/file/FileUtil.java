/*
 * Builds paths under the app's external files directory and its cache directory, both reached
 * through the application context, and creates each directory on demand. It also reads the
 * extension and the base name from the last dot in a path's final segment. createCacheFile goes
 * through createCachePath, so the subdirectory exists before the file is written.
 */
package cn.sylatia.wordhandle.util.file;

import android.content.Context;

import cn.sylatia.wordhandle.MyApplication;
import cn.sylatia.wordhandle.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 文档目录与缓存文件
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final String ROOT_DIR = "WordHandle";

    private FileUtil() {
    }

    /**
     * 文档存放目录: 应用外部存储目录下的 WordHandle, 不存在时创建
     */
    public static String getRootPath() {
        Context context = MyApplication.getAppContext();
        // getExternalFilesDir returns null when storage is unavailable; a null parent makes this
        // the relative path WordHandle.
        File root = new File(context.getExternalFilesDir(null), ROOT_DIR);
        if (!root.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * 小写的扩展名, 例如 /a/b/文档.DOCX 得 docx; 没有扩展名时为空串
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        // Only the name's last dot counts, and dots in directory names are ignored: "a.tar.gz"
        // gives "gz", and ".nomedia" gives "nomedia" because its dot is at index 0.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * 去掉目录和扩展名的文件名, 例如 /a/b/文档.doc 得 文档
     */
    public static String getMainName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // A name like ".nomedia" gives an empty main name.
        return dot < 0 ? name : name.substring(0, dot);
    }

    /**
     * 缓存目录下的子目录(不存在时创建), 返回其路径
     */
    public static String createCachePath(String dir) {
        File path = new File(MyApplication.getAppContext().getCacheDir(), dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        return path.getAbsolutePath();
    }

    /**
     * 把内容以UTF-8写入缓存子目录下的文件, 返回文件路径
     */
    public static String createCacheFile(String dir, String name, String content) {
        File file = new File(createCachePath(dir), name);
        // An existing file with this name is overwritten. If writing fails, the error is logged
        // and the path is still returned, so it may point to a missing or partly written file.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
        return file.getAbsolutePath();
    }
}
