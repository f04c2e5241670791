package cn.sylatia.wordhandle.word;

import android.util.Base64;

import cn.sylatia.wordhandle.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML中的图片处理
 */
public class HtmlImgUtil {

    private static final String TAG = "HtmlImgUtil";
    /**
     * Group 1 is the tag up to and including the equals sign, group 2 the opening quote, and group
     * 3 the value up to the same quote, so single- and double-quoted src both match while unquoted
     * ones are left alone.
     */
    private static final Pattern IMG_SRC = Pattern.compile("(<img\\b[^>]*?\\bsrc\\s*=\\s*)([\"'])(.*?)\\2",
            Pattern.CASE_INSENSITIVE);

    private HtmlImgUtil() {
    }

    /**
     * 把指向本机文件的图片(路径或 file:// 地址)换成内嵌的 data: 地址, 使HTML离开本机(上传转换)后仍带着图片;
     * 网络图片、已内嵌的图片和找不到的文件不变
     */
    public static String replaceImg(String html) {
        Matcher matcher = IMG_SRC.matcher(html);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            String src = matcher.group(3);
            String replaced = src;
            String path = src.startsWith("file://") ? src.substring("file://".length()) : src;
            File file = new File(path);
            // Only values starting with / are read, so http:, data: and relative values fall
            // through unchanged; a read error also leaves the value as it was.
            if (path.startsWith("/") && file.isFile()) {
                try {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    replaced = "data:" + mimeType(file.getName()) + ";base64,"
                            + Base64.encodeToString(bytes, Base64.NO_WRAP);
                } catch (IOException e) {
                    LogUtil.e(TAG, e);
                }
            }
            // quoteReplacement keeps any $ or \ in a path literal; appendReplacement would
            // otherwise read them as group references.
            matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(1) + matcher.group(2)
                    + replaced + matcher.group(2)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".bmp")) {
            return "image/bmp";
        }
        if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        // Unknown or missing extensions fall back to PNG.
        return "image/png";
    }
}
