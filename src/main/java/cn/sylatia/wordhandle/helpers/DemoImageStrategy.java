/*
 * Copies an image picked in the rich text editor into an images folder under the documents root
 * and gives the editor the copy's absolute path. The callback runs only after the whole stream is
 * copied. On an I/O error it is never called and the failure is only logged.
 */
package cn.sylatia.wordhandle.helpers;

import android.app.Activity;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import cn.sylatia.wordhandle.util.LogUtil;
import cn.sylatia.wordhandle.util.file.FileUtil;

import com.chinalwb.are.strategies.ImageStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 编辑器插入图片的存放方式: 把选中的图片复制到文档目录下的 images 中, 以本地路径插入
 */
public class DemoImageStrategy implements ImageStrategy {

    private static final String TAG = "DemoImageStrategy";
    private final Activity activity;

    public DemoImageStrategy(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uploadAndInsertImage(Uri uri, ImageStrategy.Callback callback) {
        // The extension comes from the content's MIME type, so image/jpeg gives jpg. When no
        // extension is found, the copy is named with png.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        File dir = new File(FileUtil.getRootPath(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is img_ followed by the current time in milliseconds and the extension.
        File image = new File(dir, "img_" + System.currentTimeMillis() + "." + (extension == null ? "png" : extension));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(image)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "图片复制失败: " + e.getMessage());
            return;
        }
        callback.onImageReady(image.getAbsolutePath());
    }
}
